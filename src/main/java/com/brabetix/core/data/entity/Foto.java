package com.brabetix.core.data.entity;

import com.google.gson.annotations.SerializedName;
import com.brabetix.core.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class Foto extends BasicActionData {

    /**
     * Where the photo came from. The comments on each constant give its meaning.
     */
    public enum EntryType {
        foto, // fotografiranje
        anketaFoto, // foto dodan na listi pitanja na anketi
        signaturePoll, // potpis pitanja na anketi
        signatureDocument, // potpis na dokumentima
        documentFoto, // foto dodan na dokumentima
        multiPhoto, // more than 1 photo
        imageAI
    }

    public enum DataType {
        foto
    }

    public String realPhotoName;
    public String filePath;
    public String thumbFilePath;
    public String originalFilePath; // if new filepath is created (it is transformed filepath)
    public EntryType entryType;
    public DataType dataType;
    public boolean fromGallery;
    public double overlayLeftPercentage;

    public boolean edited;
    public String fileUrl;
    public int photoOrder;
    public String photoGroupID;
    public int photoGroupCount;
    public int photoGroupSequence;
    public String storePositionId;
    public List<String> tags;
    /**
     * Starts as an empty list, so it is never null unless it is reassigned.
     */
    public List<Integer> areaOfInterestValues = new ArrayList<>();
    @SerializedName("teamIds")
    public List<String> teamIds;

    /**
     * Call before use. Without it, entryType and dataType stay null and datum is unset.
     */
    public void init() {
        datum = DateTimeUtil.getDate(null);
        entryType = EntryType.foto;
        dataType = DataType.foto;
    }

    /**
     * Equality uses id only. A Foto with a null id is never equal to anything, not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Foto && id != null && id.equals(((Foto) obj).id);
    }

    public String vezanoDogadjajId;
    public String napomena;
}

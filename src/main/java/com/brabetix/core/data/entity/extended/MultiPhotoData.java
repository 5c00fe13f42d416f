/*
 * Photo record that Android can pass between components as a Parcel. writeToParcel flattens the
 * fields, and CREATOR rebuilds an instance through the protected Parcel constructor, so adding a
 * field means changing both sides together. The public constructors each set a different subset of
 * fields and leave the rest at Java defaults.
 */
package com.brabetix.core.data.entity.extended;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MultiPhotoData implements Parcelable {

    public String photoGuid;
    public int order;
    public String localImagePath;
    public double overlayLeftPercentage;
    /**
     * Initialised here because the Parcel constructor fills this existing list through readList
     * rather than assigning a new one; every public constructor leaves it empty.
     */
    public List<Integer> areaOfInterestValues = new ArrayList<Integer>();
    /**
     * Only the boolean constructor sets this; the other two leave it false.
     */
    public boolean isContentURI;

    public MultiPhotoData(String photoGuid, int order, String localImagePath)
    {
        super();

        this.photoGuid = photoGuid;
        this.order = order;
        this.localImagePath = localImagePath;
    }

    public MultiPhotoData(String photoGuid, int order, String localImagePath, double overlayLeftPercentage)
    {
        super();

        this.photoGuid = photoGuid;
        this.order = order;
        this.localImagePath = localImagePath;
        this.overlayLeftPercentage = overlayLeftPercentage;
    }

    public MultiPhotoData(String photoGuid, int order, String localImagePath, boolean isContentURI)
    {
        super();
        this.photoGuid = photoGuid;
        this.order = order;
        this.localImagePath = localImagePath;
        this.isContentURI = isContentURI;
    }

    @Override
    public int describeContents() {
        // Zero tells Parcelable that none of the written fields are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoGuid);
        dest.writeInt(this.order);
        dest.writeString(this.localImagePath);
        dest.writeDouble(this.overlayLeftPercentage);
        // The flag travels as one byte, 1 or 0, and reading treats any non-zero byte as true.
        dest.writeByte((byte) (this.isContentURI ? 1 : 0));
        // The list is written last, so it must also be read last.
        dest.writeList(this.areaOfInterestValues);
    }

    /**
     * The reads follow the same sequence as writeToParcel: string, int, string, double, byte, list.
     */
    protected MultiPhotoData(Parcel in) {
        this.photoGuid = in.readString();
        this.order = in.readInt();
        this.localImagePath = in.readString();
        this.overlayLeftPercentage = in.readDouble();
        this.isContentURI = in.readByte() != 0;
        // readList appends to the list created by the field initialiser, using Integer's class
        // loader to resolve the stored elements.
        in.readList(this.areaOfInterestValues, Integer.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel delegates to the Parcel
     * constructor and newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<MultiPhotoData> CREATOR = new Parcelable.Creator<MultiPhotoData>() {
        @Override
        public MultiPhotoData createFromParcel(Parcel source) {
            return new MultiPhotoData(source);
        }

        @Override
        public MultiPhotoData[] newArray(int size) {
            return new MultiPhotoData[size];
        }
    };
}

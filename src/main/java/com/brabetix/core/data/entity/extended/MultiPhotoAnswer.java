/*
 * Serializable record of one photo answer: an id, its position, a local file path, a horizontal
 * overlay percentage, an optional remote URL and a list of integer area values. The three
 * constructors each set a larger subset of these fields.
 */
package com.brabetix.core.data.entity.extended;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiPhotoAnswer implements Serializable {
    public String id;
    public int order;
    public String localImagePath;
    public double overlayLeftPercentage;
    public String fileUrl;
    /**
     * No constructor assigns extension, so it stays ".jpg" unless a caller sets it directly.
     */
    public String extension = ".jpg";
    /**
     * Starts as an empty list, so the four-argument constructor leaves it non-null; the longer
     * constructors replace it with the caller's own list reference, which may be null.
     */
    public List<Integer> areaOfInterestValues = new ArrayList<Integer>();

    public MultiPhotoAnswer(String id, int order, String localImagePath, double overlayLeftPercentage)
    {
        super();

        this.id = id;
        this.order = order;
        this.localImagePath = localImagePath;
        this.overlayLeftPercentage = overlayLeftPercentage;
    }

    public MultiPhotoAnswer(String id, int order, String localImagePath, double overlayLeftPercentage, List<Integer> areaOfInterestValues) {
        super();

        this.id = id;
        this.order = order;
        this.localImagePath = localImagePath;
        this.overlayLeftPercentage = overlayLeftPercentage;
        this.areaOfInterestValues = areaOfInterestValues;
    }

    public MultiPhotoAnswer(String id, int order, String localImagePath, double overlayLeftPercentage, List<Integer> areaOfInterestValues, String fileUrl) {
        super();

        this.id = id;
        this.order = order;
        this.localImagePath = localImagePath;
        this.overlayLeftPercentage = overlayLeftPercentage;
        this.areaOfInterestValues = areaOfInterestValues;
        this.fileUrl = fileUrl;
    }
}

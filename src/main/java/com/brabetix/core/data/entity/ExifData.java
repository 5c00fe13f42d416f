/*
 * Copies a fixed set of EXIF tags from an ExifInterface into fields and can write the same tags
 * back to another ExifInterface, carrying camera, exposure, GPS and image-size metadata from one
 * image to another. The constructor reads; saveExif applies the stored values through setExif and
 * then saves them. A null ExifInterface is ignored at both ends, which leaves null strings and
 * zero integers.
 */
package com.brabetix.core.data.entity;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public class ExifData {
    private String FNumber;
    private String ExposureTime;
    private String ISOSpeedRatings;
    private String GPSAltitude;
    private int GPSAltitudeRef;
    private String FocalLength;
    private String GPSDateStamp;
    private String GPSProcessingMethod;
    private String GPSTimeStamp;
    private String DateTime;
    private int Flash;
    private String GPSLatitude;
    private String GPSLatitudeRef;
    private String GPSLongitude;
    private String GPSLongitudeRef;
    /**
     * ImageLength, ImageWidth and Orientation are public so callers can read image dimensions and
     * rotation; the other fields only take part in the read-and-write round trip.
     */
    public int ImageLength;
    public int ImageWidth;
    private String Make;
    private String Model;
    private int WhiteBalance;
    public int Orientation;

    public ExifData(ExifInterface exif) {
        if (exif != null) {
            FNumber = getExifValue(exif, ExifInterface.TAG_F_NUMBER);
            ExposureTime = getExifValue(exif, ExifInterface.TAG_EXPOSURE_TIME);
            ISOSpeedRatings = getExifValue(exif, ExifInterface.TAG_ISO_SPEED_RATINGS);
            GPSAltitude = getExifValue(exif, ExifInterface.TAG_GPS_ALTITUDE);
            // Integer tags fall back to the given default when the tag is absent, so 0 read here
            // cannot be told apart from a missing tag.
            GPSAltitudeRef = getExifInt(exif, ExifInterface.TAG_GPS_ALTITUDE_REF, 0);
            FocalLength = getExifValue(exif, ExifInterface.TAG_FOCAL_LENGTH);
            GPSDateStamp = getExifValue(exif, ExifInterface.TAG_GPS_DATESTAMP);
            GPSProcessingMethod = getExifValue(exif, ExifInterface.TAG_GPS_PROCESSING_METHOD);
            GPSTimeStamp = "" + exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
            DateTime = getExifValue(exif, ExifInterface.TAG_DATETIME);
            Flash = getExifInt(exif, ExifInterface.TAG_FLASH, 0);
            GPSLatitude = getExifValue(exif, ExifInterface.TAG_GPS_LATITUDE);
            GPSLatitudeRef = getExifValue(exif, ExifInterface.TAG_GPS_LATITUDE_REF);
            GPSLongitude = getExifValue(exif, ExifInterface.TAG_GPS_LONGITUDE);
            GPSLongitudeRef = getExifValue(exif, ExifInterface.TAG_GPS_LONGITUDE_REF);
            ImageLength = getExifInt(exif, ExifInterface.TAG_IMAGE_LENGTH, 0);
            ImageWidth = getExifInt(exif, ExifInterface.TAG_IMAGE_WIDTH, 0);
            Make = getExifValue(exif, ExifInterface.TAG_MAKE);
            Model = getExifValue(exif, ExifInterface.TAG_MODEL);
            // Orientation defaults to ExifInterface.ORIENTATION_NORMAL rather than 0 when the tag
            // is missing.
            Orientation = getExifInt(exif, ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            WhiteBalance = getExifInt(exif, ExifInterface.TAG_WHITE_BALANCE, 0);
        }
    }

    private String getExifValue(ExifInterface exif, String name) {
        String value = exif.getAttribute(name);

        if (value != null)
            return value;
        return null;
    }

    private int getExifInt(ExifInterface exif, String name, int defaultValue) {
        return  exif.getAttributeInt(name, defaultValue);
    }

    /**
     * Null strings are skipped, so tags that were absent at read time are not written and the
     * target keeps whatever it already holds.
     */
    private void setExifValue(ExifInterface exif, String name, String val) {
        if (val != null) {
            exif.setAttribute(name, val);
        }
    }

    /**
     * Integers are always written as their decimal text, including defaulted zeros, since a
     * primitive int is never null.
     */
    private void setExifValue(ExifInterface exif, String name, int val) {
        setExifValue(exif, name, String.valueOf(val));
    }

    private void setExif(ExifInterface exif) {
        if (exif != null) {
            setExifValue(exif, ExifInterface.TAG_F_NUMBER, FNumber);
            setExifValue(exif, ExifInterface.TAG_EXPOSURE_TIME, ExposureTime);
            setExifValue(exif, ExifInterface.TAG_ISO_SPEED_RATINGS, ISOSpeedRatings);
            setExifValue(exif, ExifInterface.TAG_GPS_ALTITUDE, GPSAltitude);
            setExifValue(exif, ExifInterface.TAG_GPS_ALTITUDE_REF, GPSAltitudeRef);
            setExifValue(exif, ExifInterface.TAG_FOCAL_LENGTH, FocalLength);
            setExifValue(exif, ExifInterface.TAG_GPS_DATESTAMP, GPSDateStamp);
            setExifValue(exif, ExifInterface.TAG_GPS_PROCESSING_METHOD, GPSProcessingMethod);
            setExifValue(exif, ExifInterface.TAG_GPS_TIMESTAMP, GPSTimeStamp);
            setExifValue(exif, ExifInterface.TAG_DATETIME, DateTime);
            setExifValue(exif, ExifInterface.TAG_FLASH, Flash);
            setExifValue(exif, ExifInterface.TAG_GPS_LATITUDE, GPSLatitude);
            setExifValue(exif, ExifInterface.TAG_GPS_LATITUDE_REF, GPSLatitudeRef);
            setExifValue(exif, ExifInterface.TAG_GPS_LONGITUDE, GPSLongitude);
            setExifValue(exif, ExifInterface.TAG_GPS_LONGITUDE_REF, GPSLongitudeRef);
            setExifValue(exif, ExifInterface.TAG_IMAGE_LENGTH, ImageLength);
            setExifValue(exif, ExifInterface.TAG_IMAGE_WIDTH, ImageWidth);
            setExifValue(exif, ExifInterface.TAG_MAKE, Make);
            setExifValue(exif, ExifInterface.TAG_MODEL, Model);
            setExifValue(exif, ExifInterface.TAG_ORIENTATION, Orientation);
            setExifValue(exif, ExifInterface.TAG_WHITE_BALANCE, WhiteBalance);
        }
    }

    /**
     * Attributes are applied first and then persisted with saveAttributes, which can throw
     * IOException; with a null ExifInterface nothing is written and no exception is raised.
     */
    public void saveExif(ExifInterface exif) throws IOException {
        if (exif != null) {
            setExif(exif);
            exif.saveAttributes();
        }
    }
}

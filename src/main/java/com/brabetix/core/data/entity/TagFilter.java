/*
 * Tag filter entry that can be parcelled and is compared by name. equals ignores case, and
 * hashCode folds each character the same way, so names that are equal under equals also hash alike
 * and can serve as case-insensitive set or map keys.
 */
package com.brabetix.core.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TagFilter implements Parcelable {

    public String naziv;
    public boolean selected;

    public boolean newItem;

    public TagFilter() {
    }

    public TagFilter(String name) {
        this.naziv = name;
    }

    private TagFilter(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(naziv);
        dest.writeByte((byte) (selected ? 1 : 0));
        // Written in the same order readFromParcel reads them; both booleans go as single bytes.
        dest.writeByte((byte) (newItem ? 1 : 0));
    }

    private void readFromParcel(Parcel in) {
        naziv = in.readString();
        selected = in.readByte() == 1;
        newItem = in.readByte() == 1;
    }

    public static final Parcelable.Creator<TagFilter> CREATOR = new Parcelable.Creator<TagFilter>() {
        @Override
        public TagFilter createFromParcel(Parcel in) {
            return new TagFilter(in);
        }

        @Override
        public TagFilter[] newArray(int size) {
            return new TagFilter[size];
        }
    };

    @Override
    public String toString() {
        return naziv;
    }

    @Override
    public boolean equals(Object o) {
        // Two null names are equal; a null name never equals a non-null one, because
        // equalsIgnoreCase returns false for null.
        return (o instanceof TagFilter) && (naziv == null ? ((TagFilter)o).naziv == null : naziv.equalsIgnoreCase(((TagFilter)o).naziv));
    }

    @Override
    public int hashCode() {
        int h = 0;
        if (naziv != null) {
            for (int i = 0; i < naziv.length(); i++) {
                // Upper- then lower-casing each char matches the per-char test of
                // equalsIgnoreCase, so "Tag" and "TAG" get the same hash; 31 is the multiplier
                // String uses.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(naziv.charAt(i)));
            }
        }
        return h;
    }
}

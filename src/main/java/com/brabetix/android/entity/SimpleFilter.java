/*
 * A named, selectable filter entry that can be passed in a Parcel; the public constructor sets
 * only the name, leaving id null and selected false.
 */
package com.brabetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleFilter implements Parcelable {

    public String id;
    public String naziv;
    public boolean selected;

    public SimpleFilter(String naziv){
        this.naziv = naziv;
    }

    public static final Parcelable.Creator<SimpleFilter> CREATOR = new Parcelable.Creator<SimpleFilter>(){

        public SimpleFilter[] newArray(int size) {
            return new SimpleFilter[size];
        }

        public SimpleFilter createFromParcel(Parcel in) {
            return new SimpleFilter(in);
        }
    };

    private SimpleFilter(Parcel in){
        readFromParcel(in);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name, then selected as one byte (1 or 0); readFromParcel reads them back in this
     * same order.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(naziv);
        out.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        naziv = in.readString();
        // Any byte other than 1 reads back as false.
        selected = in.readByte() == 1;
    }

}

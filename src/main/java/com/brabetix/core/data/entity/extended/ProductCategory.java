/*
 * Category entry with an id, display name and checked flag that can travel either as a Parcel or
 * through Java serialization. writeToParcel writes two strings then a byte; both the protected
 * constructor used by CREATOR and readFromParcel read back in that same order. The two-argument
 * constructor leaves checked false.
 */
package com.brabetix.core.data.entity.extended;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ProductCategory implements Parcelable, Serializable {

    public String id;
    public String displayName;
    public boolean checked;
    public ProductCategory(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }
    public ProductCategory(String id, String displayName, boolean checked) {
        this.id = id;
        this.displayName = displayName;
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.displayName);
        // The flag is written as one byte, 1 or 0; both readers treat any non-zero byte as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    /**
     * Unlike the Parcel constructor, this overwrites the fields of an existing instance in place,
     * so it must keep the same read order: id, displayName, then the flag byte.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.displayName = source.readString();
        this.checked = source.readByte() != 0;
    }

    protected ProductCategory(Parcel in) {
        this.id = in.readString();
        this.displayName = in.readString();
        this.checked = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; createFromParcel builds a fresh instance through the protected
     * constructor and newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<ProductCategory> CREATOR = new Parcelable.Creator<ProductCategory>() {
        @Override
        public ProductCategory createFromParcel(Parcel source) {
            return new ProductCategory(source);
        }

        @Override
        public ProductCategory[] newArray(int size) {
            return new ProductCategory[size];
        }
    };

}

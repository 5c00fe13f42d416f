/*
 * Selectable feed filter entry that can be passed between Android components in a Parcel.
 * writeToParcel and readFromParcel must handle the fields in the same order, or every later field
 * is read from the wrong bytes. CREATOR rebuilds an instance through the private Parcel
 * constructor.
 */
package com.brabetix.core.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;

public class SimpleFeedFilter implements Parcelable {

    public String id;
    public String naziv;
    public int iconResourceId;
    public boolean selected;
    public DogadjajTypeEnum typeId;

    public SimpleFeedFilter() {
    }

    public SimpleFeedFilter(String id, String name, DogadjajTypeEnum typeId, int icon) {
        this.id = id;
        this.naziv = name;
        this.typeId = typeId;
        this.iconResourceId = icon;
    }

    private SimpleFeedFilter(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(naziv);
        dest.writeInt(iconResourceId);
        // writeValue tags the enum with its type so readValue can restore it, and a null typeId
        // comes back as null.
        dest.writeValue(typeId);
        // Stored as one byte, 1 for true; on reading only 1 gives true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        naziv = in.readString();
        iconResourceId = in.readInt();
        // The enum's class loader is passed so readValue can resolve the stored enum type.
        typeId = (DogadjajTypeEnum) in.readValue(DogadjajTypeEnum.class.getClassLoader());
        selected = in.readByte() == 1;
    }

    public static final Parcelable.Creator<SimpleFeedFilter> CREATOR = new Parcelable.Creator<SimpleFeedFilter>() {
        @Override
        public SimpleFeedFilter createFromParcel(Parcel in) {
            return new SimpleFeedFilter(in);
        }

        @Override
        public SimpleFeedFilter[] newArray(int size) {
            return new SimpleFeedFilter[size];
        }
    };
}

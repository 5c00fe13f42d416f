/*
 * Holds a comment count for one fiaId and can be passed between components in a Parcel.
 */
package com.brabetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedIdCommentEntity implements Parcelable {

    public int numberOfComments;
    public final String fiaId;

    public FeedIdCommentEntity(int numberOfComments, String fiaId){
        this.numberOfComments = numberOfComments;
        this.fiaId = fiaId;
    }

    public static final Parcelable.Creator<FeedIdCommentEntity> CREATOR
            = new Parcelable.Creator<FeedIdCommentEntity>() {
        public FeedIdCommentEntity createFromParcel(Parcel in) {
            return new FeedIdCommentEntity(in);
        }

        public FeedIdCommentEntity[] newArray(int size) {
            return new FeedIdCommentEntity[size];
        }
    };

    /**
     * Writes the count and then the id; the Parcel constructor must read them back in this same
     * order, or the values come out shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numberOfComments);
        dest.writeString(fiaId);
    }

    /**
     * Used only by CREATOR, so parcelled objects come back through createFromParcel.
     */
    private FeedIdCommentEntity(Parcel in) {
        numberOfComments = in.readInt();
        fiaId = in.readString();
    }

    /**
     * Returns 0 because only an int and a String are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

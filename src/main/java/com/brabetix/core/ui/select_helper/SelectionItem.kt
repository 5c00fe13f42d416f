/*
 * Holds one selectable entry and writes it to a Parcel by hand, and the nested Creator reads the
 * fields back in the same order. EMPTY is a blank placeholder with no selection and a sort of 0.
 */
package com.brabetix.core.ui.select_helper

import android.os.Parcel
import android.os.Parcelable

data class SelectionItem(
    val itemId: String,
    val name: String,
    val iconUrl: String = "",
    val isSelected: Boolean = false,
    val sort: Int? = 0,
    val barcode: String = "",
    val productKey: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(itemId)
            writeString(name)
            writeString(iconUrl)
            // Selection is written as 1 or 0 and read back as true for any nonzero value.
            writeInt(
                if (isSelected) {
                    1
                } else {
                    0
                }
            )
            // A leading 0/1 flag marks whether sort is present
            if (sort == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(sort)
            }
            writeString(barcode)
            writeString(productKey)
        }
    }

    class Creator : Parcelable.Creator<SelectionItem> {

        /**
         * Each read must follow writeToParcel's order exactly; the !! calls hold because every
         * string field is non-null when written.
         */
        override fun createFromParcel(parcel: Parcel): SelectionItem = parcel.run {
            SelectionItem(
                itemId = readString()!!,
                name = readString()!!,
                iconUrl = readString()!!,
                isSelected = readInt() != 0,
                sort =
                if (readInt() == 0) {
                    null
                } else {
                    readInt()
                },
                barcode = readString()!!,
                productKey = readString()!!
            )
        }

        override fun newArray(size: Int): Array<SelectionItem?> = arrayOfNulls(size)
    }

    companion object {

        /**
         * Android looks up the parcel creator through this static CREATOR field, and JvmField
         * exposes it without a getter.
         */
        @JvmField val CREATOR: Parcelable.Creator<SelectionItem> = Creator()

        val EMPTY = SelectionItem("", "", "", false, 0, "", "")
    }
}

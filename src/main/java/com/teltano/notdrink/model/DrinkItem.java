/*
 * Holds a drink quantity and type as plain ints and makes them Parcelable, so a Parcel can carry
 * them between Android components and CREATOR can rebuild them.
 */
package com.teltano.notdrink.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DrinkItem implements Parcelable {
    public int quantity;
    public int type;

    public DrinkItem(int quantity, int type) {
        this.quantity = quantity;
        this.type = type;
    }

    private DrinkItem(Parcel parcel) {
        quantity = parcel.readInt();
        type = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order must match the read order in the Parcel constructor, quantity then
        // type; swapping one side silently exchanges the two values.
        parcel.writeInt(quantity);
        parcel.writeInt(type);
    }

    public static final Creator<DrinkItem> CREATOR = new Creator<DrinkItem>() {
        @Override
        public DrinkItem createFromParcel(Parcel in) {
            return new DrinkItem(in);
        }

        @Override
        public DrinkItem[] newArray(int size) {
            return new DrinkItem[size];
        }
    };
}

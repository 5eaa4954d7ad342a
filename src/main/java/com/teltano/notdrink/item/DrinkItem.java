/*
 * Pairs an integer alcohol amount with an integer volume and is Parcelable so it can be passed
 * between Android components.
 */
package com.teltano.notdrink.item;

import android.os.Parcel;
import android.os.Parcelable;

public class DrinkItem implements Parcelable {
    public int alcohol;
    public int volume;

    public DrinkItem(int alcohol, int volume){
        this.alcohol = alcohol;
        this.volume = volume;
    }

    /**
     * Reads alcohol and then volume, the same order writeToParcel uses; swapping the order on one
     * side silently exchanges the two values.
     */
    private DrinkItem(Parcel in) {
        this.alcohol = in.readInt();
        this.volume = in.readInt();
    }

    /**
     * Android looks up this field by name during unparceling.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alcohol);
        dest.writeInt(volume);
    }
}

package com.teltano.notdrink.item;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultItem implements Parcelable {
    public int type;
    public String parameter;
    public String value;

    public ResultItem(int type, String parameter, String value){
        this.type = type;
        this.parameter = parameter;
        this.value = value;
    }

    /**
     * Reads type, parameter, then value, matching writeToParcel; the two must always change
     * together.
     */
    private ResultItem(Parcel in) {
        this.type = in.readInt();
        this.parameter = in.readString();
        this.value = in.readString();
    }

    /**
     * Lets Android rebuild one ResultItem, or an array of them, from a Parcel.
     */
    public static final Creator<ResultItem> CREATOR = new Creator<ResultItem>() {
        @Override
        public ResultItem createFromParcel(Parcel in) {
            return new ResultItem(in);
        }

        @Override
        public ResultItem[] newArray(int size) {
            return new ResultItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(parameter);
        dest.writeString(value);
    }
}

package com.teltano.notdrink.item;

import android.os.Parcel;
import android.os.Parcelable;

public class MotivationItem implements Parcelable {
    public int type;
    public int num;
    public String title;
    public String text;
    public String author;

    public MotivationItem(int type, int num, String title, String text, String author){
        this.type = type;
        this.num = num;
        this.title = title;
        this.text = text;
        this.author = author;
    }

    /**
     * Must read type, num, title, text and author in exactly the order writeToParcel writes them;
     * any mismatch mixes up the values.
     */
    private MotivationItem(Parcel in) {
        this.type = in.readInt();
        this.num = in.readInt();
        this.title = in.readString();
        this.text = in.readString();
        this.author = in.readString();
    }

    public static final Parcelable.Creator<MotivationItem> CREATOR = new Parcelable.Creator<MotivationItem>() {
        @Override
        public MotivationItem createFromParcel(Parcel in) {
            return new MotivationItem(in);
        }

        @Override
        public MotivationItem[] newArray(int size) {
            return new MotivationItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because nothing written holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(num);
        // Null strings survive the round trip, since Parcel writes and reads null strings.
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(author);
    }
}

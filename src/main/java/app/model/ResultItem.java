/*
 * Title and value strings tagged with an integer view type, made Parcelable so an Android Parcel
 * can carry it and rebuild it.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultItem implements Parcelable {
    public int viewType;
    public String title;
    public String value;

    public ResultItem(int viewType, String title, String value){
        this.viewType = viewType;
        this.title = title;
        this.value = value;
    }

    /**
     * Reads viewType, title, then value, matching writeToParcel; the two must always change
     * together.
     */
    private ResultItem(Parcel in) {
        this.viewType = in.readInt();
        this.title = in.readString();
        this.value = in.readString();
    }

    /**
     * The framework looks up this CREATOR by name during unparceling, so it must stay public,
     * static and named exactly CREATOR.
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
        // No file descriptors are written into the Parcel, so 0 is the correct content flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewType);
        dest.writeString(title);
        dest.writeString(value);
    }
}

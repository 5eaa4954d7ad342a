/*
 * Value object for a motivation entry that keeps a view type and a number alongside title, body
 * and source text, and implements Parcelable so Android can flatten and rebuild it. writeToParcel
 * writes the five fields. CREATOR hands the Parcel to the private constructor, which reads them
 * back in the same order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MotivationItem implements Parcelable {
    public int viewType;
    public int number;
    public String title;
    public String body;
    public String source;

    public MotivationItem(int viewType, int number, String title, String body, String source){
        this.viewType = viewType;
        this.number = number;
        this.title = title;
        this.body = body;
        this.source = source;
    }

    /**
     * Must read viewType, number, title, body and source in exactly the order writeToParcel writes them;
     * any mismatch mixes up the values.
     */
    private MotivationItem(Parcel in) {
        this.viewType = in.readInt();
        this.number = in.readInt();
        this.title = in.readString();
        this.body = in.readString();
        this.source = in.readString();
    }

    /**
     * Android finds this public static field by name when it unparcels. createFromParcel delegates
     * to the private constructor, and newArray only allocates an array of nulls.
     */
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewType);
        dest.writeInt(number);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(source);
    }
}

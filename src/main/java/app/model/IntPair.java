/*
 * Two public, mutable ints that can travel through an Android Parcel. writeToParcel writes first
 * and then second, and CREATOR rebuilds an instance through the private Parcel constructor.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IntPair implements Parcelable {
    public int first;
    public int second;

    public IntPair(int first, int second){
        this.first = first;
        this.second = second;
    }

    /**
     * The reads must follow the same order as writeToParcel, or first and second come back
     * swapped.
     */
    private IntPair(Parcel parcel){
        this.first = parcel.readInt();
        this.second = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(first);
        dest.writeInt(second);
    }

    public static final Creator<IntPair> CREATOR = new Creator<IntPair>() {
        @Override
        public IntPair createFromParcel(Parcel parcel) {
            return new IntPair(parcel);
        }

        @Override
        public IntPair[] newArray(int size) {
            return new IntPair[size];
        }
    };
}

/*
 * Holds one recovery stage as plain ints so it can be passed in a Bundle or Intent. writeToParcel
 * writes id, count, unit, iconRes, infoRes, and the Parcel constructor reads them back in that
 * same order. Any field added, removed or reordered must change in both places, or values land in
 * the wrong fields.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recovery stage: its index, its count of units (unit 10 hours, 5 days, 4 weeks, 2 months,
 * 1 years), icon and text.
 */
public class HealthCategory implements Parcelable {
    public int id;
    public int count;
    public int unit;
    public int iconRes;
    public int infoRes;

    public HealthCategory(int id, int count, int unit, int iconRes, int infoRes){
        this.id = id;
        this.count = count;
        this.unit = unit;
        this.iconRes = iconRes;
        this.infoRes = infoRes;
    }

    protected HealthCategory(Parcel in) {
        // Java evaluates arguments left to right, so the five reads match the order writeToParcel
        // uses.
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(count);
        dest.writeInt(unit);
        dest.writeInt(iconRes);
        dest.writeInt(infoRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild objects from a Parcel; without it
     * unparcelling fails.
     */
    public static final Creator<HealthCategory> CREATOR = new Creator<HealthCategory>() {
        @Override
        public HealthCategory createFromParcel(Parcel in) {
            return new HealthCategory(in);
        }

        @Override
        public HealthCategory[] newArray(int size) {
            return new HealthCategory[size];
        }
    };
}

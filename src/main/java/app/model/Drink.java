/*
 * Holds one saved target (id, type, value string, date and active flag) and turns it into display
 * text. describe takes the target name from a resource array indexed by type, then formats value
 * as a duration, a currency amount or an alcohol volume. The object is passed around as a
 * Parcelable, and update replaces every field except id and type.
 */
package app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.teltano.notdrink.app.App;

import app.util.AppConstants;
import app.util.CounterUtils;

/**
 * Its type decides how value is read: a time-offset string for the time type, an integer
 * otherwise.
 */
public class Drink implements Parcelable {
    private int id;
    private int type;
    private String date;
    private String value;
    private boolean active;

    public Drink(int id, int type, String value, String date, boolean active) {
        this.id = id;
        this.type = type;
        this.value = value;
        this.date = date;
        this.active = active;
    }


    public boolean isActive() {
        return active;
    }

    private static String formatCurrency(Context context, float val) {
        // The currency index comes from the stored "valuta" preference and defaults to 0.
        return CounterUtils.formatNumber(val, 0) + " " + CounterUtils.getCurrencyName(context, App.preferences.getInt("valuta", 0));
    }

    // drops the country prefix from the currency name
    private static String formatShortCurrency(Context context, float val) {
        String currency = CounterUtils.getCurrencyName(context, App.preferences.getInt("valuta", 0));
        String prefixes[] = {"рос. ", "бел. "};
        for (String prefix : prefixes) {
            if (currency.contains(prefix)) {
                // Everything up to and including the prefix is cut, so any text before the prefix
                // is dropped as well.
                currency = currency.substring(currency.indexOf(prefix) + prefix.length());
            }
        }
        return CounterUtils.formatNumber(val, 0) + " " + currency;
    }

    private static String formatAlcohol(float val) {
        return formatVolume(val) + " алкоголя";
    }

    private static String formatVolume(float val) {
        // Only values above 1000 switch units: 1500 is divided to 1.5 for the litre form, while
        // exactly 1000 stays in millilitres.
        if (val > 1000) {
            return CounterUtils.formatNumber(val / 1000f, 3) + " л.";
        } else {
            return CounterUtils.formatNumber(val, 3) + " мл.";
        }
    }

    private static String formatDuration(int years, int months, int days) {
        // Years 1 to 4 take one suffix and all other years another. Each zero part is left out, so
        // 0,0,0 gives an empty string and only the target name remains.
        String yearsString = years == 0 ? "" : years + (years == 1 || years == 2 || years == 3 || years == 4 ? " г. " : " л. ");
        String monthsString = months == 0 ? "" : months + " мес. ";
        String daysString = days == 0 ? "" : days + " дн.";
        return yearsString + monthsString + daysString;
    }

    public void update(String value, String date, boolean active) {
        this.value = value;
        this.date = date;
        this.active = active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String describe(Context context, boolean isShort) {
        String targetName = CounterUtils.capitalize(context.getString(AppConstants.targetDescriptionResIds[type]))+" ";
        String result;
        if (CounterUtils.isTimeType(type)) {
            int[] values = CounterUtils.parseTimeOffset(value);
            result = targetName + formatDuration(values[0], values[1], values[2]);
        } else {
            // Values that are not time values must parse as integers, or describe throws
            // NumberFormatException. Type 1 shows currency, type 2 shows alcohol (without the
            // target name in the short form), and any other type shows only the name.
            int val = Integer.parseInt(value);
            result = (type == 2 && isShort ? "" : targetName) + (type == 1 ? (isShort ? formatShortCurrency(context, val) : formatCurrency(context, val)) : (type == 2 ? formatAlcohol(val) : ""));
            // A leading space is left only when the capitalized name is empty or begins with a
            // space, and this check strips it.
            if(result.substring(0,1).equals(" ")){
                result = result.substring(1);
            }
        }
        return result;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reading order in the Parcel constructor below, and
        // active is stored as 1 or 0.
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(value);
        dest.writeString(date);
        dest.writeInt(active ? 1 : 0);
    }


    private Drink(Parcel source) {
        id = source.readInt();
        type = source.readInt();
        value = source.readString();
        date = source.readString();
        active = source.readInt() == 1;
    }

    public static final Creator<Drink> CREATOR = new Creator<Drink>() {
        @Override
        public Drink createFromParcel(Parcel source) {
            return new Drink(source);
        }

        @Override
        public Drink[] newArray(int size) {
            return new Drink[size];
        }
    };
}

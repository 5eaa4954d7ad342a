/*
 * Holds one goal (number, unit type, value string, label, enabled flag) and builds its display
 * text. formatText names the goal by unitType, then reads value either as a years/months/days
 * period or as an integer amount shown as money or alcohol volume. Currency names depend on the
 * "valuta" preference. Parcel field order is shared by writeToParcel and the private constructor.
 */
package com.teltano.notdrink.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.teltano.notdrink.app.App;

import util.Constants;
import util.Utils;

public class Target implements Parcelable {
    private int number;
    private int unitType;
    private String value;
    private String label;
    private boolean enabled;

    public Target(int number, int unitType, String value, String label, boolean enabled) {
        this.number = number;
        this.unitType = unitType;
        this.value = value;
        this.label = label;
        this.enabled = enabled;
    }

    private Target(Parcel parcel) {
        this.number = parcel.readInt();
        this.unitType = parcel.readInt();
        this.value = parcel.readString();
        this.label = parcel.readString();
        // The flag travels as an int, so only 1 reads back as true.
        this.enabled = parcel.readInt() == 1;
    }

    private static String formatAlcohol(float value) {
        return formatVolume(value) + " алкоголя";
    }

    private static String formatMoney(Context context, float value) {
        // The currency index comes from the "valuta" preference, defaulting to 0.
        return Utils.formatNumber(value, 0) + " "
                + Utils.getCurrencyName(context, App.preferences.getInt("valuta", 0));
    }

    private static String formatMoneyShort(Context context, float value) {
        String valuta = Utils.getCurrencyName(context, App.preferences.getInt("valuta", 0));
        // отбрасываем префикс страны перед названием валюты
        String chunk[] = new String[]{"рос. ", "бел. "};
        // For each prefix found, only the text after it is kept, dropping any country part before
        // the currency word.
        for (String c : chunk)
            if (valuta.contains(c))
                valuta = valuta.substring(valuta.indexOf(c) + c.length());
        return Utils.formatNumber(value, 0) + " " + valuta;
    }

    private static String formatDuration(int year, int month, int day) {
        // Zero parts are omitted; years 1 to 4 get " г. " and all others " л. ", so (1, 0, 5)
        // gives "1 г. 5 дн.".
        return (year == 0 ? "" : year + (year == 1 || year == 2
                || year == 3 || year == 4 ? " г. " : " л. "))
                + (month == 0 ? "" : month + " мес. ") + (day == 0 ? "" : day
                + " дн.");
    }

    private static String formatVolume(float value) {
        // Only values strictly above 1000 switch to litres, so 1500 is formatted as 1.5 litres
        // while 1000 stays in millilitres.
        return value > 1000 ? Utils.formatNumber(value / 1000, 3) + " л."
                : Utils.formatNumber(value, 3) + " мл.";
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Number and unit type stay fixed after construction; only these three fields change.
     */
    public void update(String value, String label, boolean enabled) {
        this.value = value;
        this.label = label;
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getUnitType() {
        return unitType;
    }

    public String getLabel() {
        return label;
    }

    public int getNumber() {
        return number;
    }

    public String getValue() {
        return value;
    }

    public String formatText(Context context, boolean isShort) {
        String text = Utils.capitalize(context.getString(Constants.TARGET_NAMES[unitType])) + " ";
        if (Utils.isPeriodType(unitType)) {
            // Period types store value as text that parsePeriod splits into years, months and
            // days.
            int v[] = Utils.parsePeriod(value);
            text += formatDuration(v[0], v[1], v[2]);
        } else {
            // Other types need value to be an integer string, or parseInt throws
            // NumberFormatException.
            int v = Integer.parseInt(value);
            boolean isVolume = unitType == 2;
            // The short volume form drops the goal name and shows only the amount.
            text = isVolume & isShort ? "" : text;
            // Type 1 is money, type 2 is alcohol volume, and any other type adds nothing, leaving
            // just the name.
            text += unitType == 1 ? isShort ? formatMoneyShort(context, v) : formatMoney(context, v) : unitType == 2 ? formatAlcohol(v) : "";
            if (text.substring(0, 1).equals(" "))
                text = text.substring(1);
        }
        return text;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order the private constructor reads back.
        parcel.writeInt(number);
        parcel.writeInt(unitType);
        parcel.writeString(value);
        parcel.writeString(label);
        parcel.writeInt(enabled ? 1 : 0);
    }

    public static final Creator<Target> CREATOR = new Creator<Target>() {
        @Override
        public Target createFromParcel(Parcel in) {
            return new Target(in);
        }

        @Override
        public Target[] newArray(int size) {
            return new Target[size];
        }
    };
}

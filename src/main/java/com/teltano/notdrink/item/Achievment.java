package com.teltano.notdrink.item;

/**
 * Plain holder of four ints that AchievmentItem copies field by field.
 */
public class Achievment {
    public int value;
    public int unit;
    public int icon_id;
    public int text_id;

    public Achievment(int value, int unit, int icon_id, int text_id){
        this.value = value;
        this.unit = unit;
        this.icon_id = icon_id;
        this.text_id = text_id;
    }
}

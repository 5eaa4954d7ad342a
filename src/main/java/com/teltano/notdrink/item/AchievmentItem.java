/*
 * Copies an existing Achievment's value, unit, icon id and text id, and adds an integer type tag.
 */
package com.teltano.notdrink.item;

public class AchievmentItem extends Achievment{

    public AchievmentItem(int type, Achievment item){
        super(item.value, item.unit, item.icon_id, item.text_id);
        this.type = type;
    }

    public int type;

    public int getType() {
        return type;
    }
}

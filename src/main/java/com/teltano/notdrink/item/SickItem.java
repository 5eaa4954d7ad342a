package com.teltano.notdrink.item;

import java.util.List;

public class SickItem {
    /**
     * Never set by the constructor, so it starts null.
     */
    public List<SickItem> invisibleChildren;
    public int type;
    public int id;
    public String title;
    public int resID;

    public SickItem(int type, int id, String title, int resID){
        this.type = type;
        this.id = id;
        this.title = title;
        this.resID = resID;
    }
}

package com.teltano.notdrink.item;

public class SkinItem {
    public int skin_type;
    public int resId;
    public String file;
    /**
     * Stored as passed; nothing here clears it on other items.
     */
    public boolean check;

    public SkinItem(int skin_type, int resId, String file, boolean check){
        this.skin_type = skin_type;
        this.resId = resId;
        this.file = file;
        this.check = check;
    }

}

package com.teltano.notdrink.item;

public class LibItem {
    public int type;
    public String title;
    public String copyrighter;
    public String year;
    public String link;
    public String license_title;
    public String license_text;
    /**
     * Always false at construction; it is the only field not set from an argument.
     */
    public boolean answer_is_expand;

    public LibItem(int type, String title, String copyrighter, String year, String link, String license_title, String license_text){
        this.type = type;
        this.title = title;
        this.copyrighter = copyrighter;
        this.year = year;
        this.link = link;
        this.license_title = license_title;
        this.license_text = license_text;
        this.answer_is_expand = false;
    }
}

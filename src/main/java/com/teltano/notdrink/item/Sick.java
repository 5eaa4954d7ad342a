package com.teltano.notdrink.item;

/**
 * A sickness from the content database: its title and its text.
 */
public class Sick {
    private final String title;
    private final String text;

    public Sick(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}

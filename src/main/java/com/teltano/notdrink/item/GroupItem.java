/*
 * Pairs an integer id with a display title.
 */
package com.teltano.notdrink.item;

public class GroupItem {
    public int id;
    public String title;

    public GroupItem(int id, String title){
        this.id = id;
        this.title = title;
    }
}

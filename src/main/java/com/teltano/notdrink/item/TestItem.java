package com.teltano.notdrink.item;

/**
 * Pairs an int id with a name; neither is validated.
 */
public class TestItem {
    public int id;
    public String name;

    public TestItem(int id, String name){
        this.id = id;
        this.name = name;
    }
}

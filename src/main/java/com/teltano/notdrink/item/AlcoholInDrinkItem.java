package com.teltano.notdrink.item;

public class AlcoholInDrinkItem {

    public String name;
    /**
     * Both bounds stay strings and are never parsed here.
     */
    public String alcohol_min;
    public String alcohol_max;

    public AlcoholInDrinkItem(String name, String alcohol_min, String alcohol_max){
        this.name = name;
        this.alcohol_min = alcohol_min;
        this.alcohol_max = alcohol_max;
    }
}

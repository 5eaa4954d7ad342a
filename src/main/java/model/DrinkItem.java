package model;

public class DrinkItem {

    public String name;
    /**
     * Both bounds stay strings and are never parsed here.
     */
    public String alcoholPercent;
    public String volumePercent;

    public DrinkItem(String name, String alcoholPercent, String volumePercent){
        this.name = name;
        this.alcoholPercent = alcoholPercent;
        this.volumePercent = volumePercent;
    }
}

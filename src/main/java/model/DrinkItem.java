/*
 * Mutable holder for three public strings, a name and a minimum and maximum percent, all set by
 * the constructor.
 */
package model;

public class DrinkItem {

    public String name;
    public String minPercent;
    public String maxPercent;

    public DrinkItem(String name, String minPercent, String maxPercent){
        this.name = name;
        this.minPercent = minPercent;
        this.maxPercent = maxPercent;
    }
}

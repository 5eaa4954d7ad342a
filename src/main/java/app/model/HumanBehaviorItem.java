/*
 * Plain record that pairs a behavior text with a rank and min and max bounds, all stored as
 * strings, so callers must parse them before comparing numbers.
 */
package app.model;

public class HumanBehaviorItem {
    public String minValue;
    public String maxValue;
    public String rank;
    public String behavior;

    public HumanBehaviorItem(String minValue, String maxValue, String rank, String behavior){
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.rank = rank;
        this.behavior = behavior;
    }
}

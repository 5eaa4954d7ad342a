/*
 * Links a score range from value_min to value_max to a result text.
 */
package app.model;

public class TestResultItem {
    public int value_min;
    public int value_max;
    public String result;

    public TestResultItem(int value_min, int value_max, String result){
        this.value_min = value_min;
        this.value_max = value_max;
        this.result = result;
    }
}

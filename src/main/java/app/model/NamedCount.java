/*
 * Mutable public holder that pairs a label with an integer amount.
 */
package app.model;

public class NamedCount {
    public String label;
    public int amount;

    public NamedCount(String label, int amount){
        this.label = label;
        this.amount = amount;
    }
}

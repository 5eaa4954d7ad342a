/*
 * Mutable public holder that pairs an integer amount with a label.
 */
package app.model;

public class NamedInt {
    public int amount;
    public String label;
    public NamedInt(String label, int amount){
        this.label = label;
        this.amount = amount;
    }
}

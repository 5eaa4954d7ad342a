/*
 * Pairs a Drink with an integer count; both are set once in the constructor and are only read
 * afterwards.
 */
package app.model;

public class DrinkCount {
    private Drink drink;
    private int count;
    public DrinkCount(int count, Drink drink){
        this.count = count;
        this.drink = drink;
    }

    public Drink getDrink() {
        return drink;
    }

    public int getCount() {
        return count;
    }
}

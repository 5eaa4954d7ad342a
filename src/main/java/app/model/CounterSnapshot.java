/*
 * Bundles three Progress values and returns them by position 0 to 2.
 */
package app.model;

public class CounterSnapshot {

    private Progress time_not_drink;
    private Progress economy_money;
    private Progress not_drink_alc;

    public CounterSnapshot(Progress time_not_drink, Progress economy_money, Progress not_drink_alc){
        this.time_not_drink = time_not_drink;
        this.economy_money = economy_money;
        this.not_drink_alc = not_drink_alc;
    }

    /**
     * Positions follow the constructor's argument order; any other number, negatives included,
     * returns null rather than throwing, so callers must check the result or stay in range.
     */
    public Progress getProgress(int number){
        switch (number){
            case 0:
                return time_not_drink;
            case 1:
                return economy_money;
            case 2:
                return not_drink_alc;
            default:
                return null;
        }
    }
}

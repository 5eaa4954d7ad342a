package app.model;

/**
 * One reset from the log: its day of the month, its reason and the counters' texts it ended.
 */
public class Disruption {
    public int day;
    public String reason;
    public String notDrinkTime;
    public String economyMoney;
    public String notDrinkAlc;

    public Disruption(int day, String reason, String notDrinkTime, String economyMoney, String notDrinkAlc) {
        this.day = day;
        this.reason = reason;
        this.notDrinkTime = notDrinkTime;
        this.economyMoney = economyMoney;
        this.notDrinkAlc = notDrinkAlc;
    }
}

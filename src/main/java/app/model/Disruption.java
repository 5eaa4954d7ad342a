package app.model;

/**
 * One reset from the log: its day of the month, its reason and the counters' texts it ended.
 */
public class Disruption {
    public int day;
    public String reason;
    public String notDrinkTime;
    public String economMoney;
    public String notDrinkAlc;

    public Disruption(int day, String reason, String notDrinkTime, String economMoney, String notDrinkAlc) {
        this.day = day;
        this.reason = reason;
        this.notDrinkTime = notDrinkTime;
        this.economMoney = economMoney;
        this.notDrinkAlc = notDrinkAlc;
    }
}

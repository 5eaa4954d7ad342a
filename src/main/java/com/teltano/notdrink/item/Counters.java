package com.teltano.notdrink.item;

public class Counters {

    private CounterUnit time_not_drink;
    private CounterUnit economy_money;
    private CounterUnit not_drink_alc;

    public Counters(CounterUnit time_not_drink, CounterUnit economy_money, CounterUnit not_drink_alc){
        this.time_not_drink = time_not_drink;
        this.economy_money = economy_money;
        this.not_drink_alc = not_drink_alc;
    }

    /**
     * Only 0, 1 and 2 map to a counter; any other number gives null, so callers must check.
     */
    public CounterUnit getCounterUnit(int number){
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

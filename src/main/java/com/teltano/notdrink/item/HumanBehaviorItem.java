package com.teltano.notdrink.item;

public class HumanBehaviorItem {
    /**
     * Bounds stay strings; nothing here parses them or checks min against max.
     */
    public String promille_min;
    public String promille_max;
    public String intoxication;
    public String description;

    public HumanBehaviorItem(String promille_min, String promille_max, String intoxication, String description){
        this.promille_min = promille_min;
        this.promille_max = promille_max;
        this.intoxication = intoxication;
        this.description = description;
    }
}

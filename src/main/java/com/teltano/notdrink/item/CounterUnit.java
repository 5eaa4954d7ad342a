/*
 * Holds one or two float values with top and bottom labels and an optional title.
 */
package com.teltano.notdrink.item;

public class CounterUnit {
    private String title;
    private float value1;
    private float value2;
    private String top;
    private String bottom;

    /**
     * Single-value form: value2 keeps its default of 0 and title stays null.
     */
    public CounterUnit(float value1, String top, String bottom){
        this.value1 = value1;
        this.top = top;
        this.bottom = bottom;
    }

    public CounterUnit(float value1, float value2, String top, String bottom){
        this.value1 = value1;
        this.value2 = value2;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Copy constructor that adds a title and copies the other four fields from counterUnit; a null
     * counterUnit throws NullPointerException.
     */
    public CounterUnit(String title, CounterUnit counterUnit){
        this.title = title;
        this.value1 = counterUnit.value1;
        this.value2 = counterUnit.value2;
        this.top = counterUnit.top;
        this.bottom = counterUnit.bottom;
    }

    public String getTitle(){return title;}
    public String getTop(){return top;}
    public String getBottom(){return bottom;}
    /**
     * Joins the two labels with one space, and a null label prints as "null": top "5" with a null
     * bottom gives "5 null".
     */
    public String getText(){return top + " " + bottom;}
    public float getValue1(){return value1;}
    public float getValue2(){return value2;}

}

package com.teltano.notdrink.item;

/**
 * Question and answer text pair with a mutable expand flag that the constructor sets to false.
 */
public class HelpItem {
    public String quest;
    public String answer;
    public boolean answer_is_expand;

    public HelpItem(String quest, String answer){
        this.quest = quest;
        this.answer = answer;
        this.answer_is_expand = false;
    }
}

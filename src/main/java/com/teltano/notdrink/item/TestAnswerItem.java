/*
 * Pairs an answer text with an integer value.
 */
package com.teltano.notdrink.item;

public class TestAnswerItem {
    public String answer;
    public int value;

    public TestAnswerItem(String answer, int value){
        this.answer = answer;
        this.value = value;
    }
}

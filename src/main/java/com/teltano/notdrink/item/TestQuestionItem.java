/*
 * Pairs question text with an integer answer_id.
 */
package com.teltano.notdrink.item;

public class TestQuestionItem {
    public String question;
    public int answer_id;

    public TestQuestionItem(String question, int answer_id){
        this.question = question;
        this.answer_id = answer_id;
    }
}

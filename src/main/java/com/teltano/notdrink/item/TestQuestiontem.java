package com.teltano.notdrink.item;

public class TestQuestiontem {
    public String question;
    /**
     * An int stored as given; nothing here checks it matches an answer.
     */
    public int answer_id;

    public TestQuestiontem(String question, int answer_id){
        this.question = question;
        this.answer_id = answer_id;
    }
}

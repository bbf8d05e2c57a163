/*
 * Holds one feedback question with its id, its English and Urdu text, and its grade choices. The
 * choice list starts empty and is replaced as a whole by setAnswers, so setting null makes
 * getAnswers return null.
 */
package com.valletia.RVMS.CPR.modelentities.plsp.feedback;

import java.util.ArrayList;

public class FeedbackQuestions {
   private String id;
   private  String questions_en;
   private String questions_urdu;
   ArrayList<FeedbackAns> answers = new ArrayList<>();

    public ArrayList<FeedbackAns> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<FeedbackAns> answers) {
        this.answers = answers;
    }

    public String getQuestions_urdu() {
        return questions_urdu;
    }

    public void setQuestions_urdu(String questions_urdu) {
        this.questions_urdu = questions_urdu;
    }

    public String getQuestions_en() {
        return questions_en;
    }

    public void setQuestions_en(String questions_en) {
        this.questions_en = questions_en;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

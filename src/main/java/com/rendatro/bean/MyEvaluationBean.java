package com.rendatro.bean;

/**
 * The student's own evaluation of the school, kept in the preferences once given; null until the
 * student has evaluated.
 */
public class MyEvaluationBean {

    private long id;
    private int generalStar;
    private String evalNote;
    private String createDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getGeneralStar() {
        return generalStar;
    }

    public void setGeneralStar(int generalStar) {
        this.generalStar = generalStar;
    }

    public String getEvalNote() {
        return evalNote;
    }

    public void setEvalNote(String evalNote) {
        this.evalNote = evalNote;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}

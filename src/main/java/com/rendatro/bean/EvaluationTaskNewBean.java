/*
 * Pairs a list of EvaluationBean records with an EvaluationNum of counts; both fields are null
 * until set and are stored and returned by reference.
 */
package com.rendatro.bean;

import java.util.ArrayList;

public class EvaluationTaskNewBean {
    private ArrayList<EvaluationBean> evalList;
    private EvaluationNum evalNum;

    public ArrayList<EvaluationBean> getEvalList() {
        return this.evalList;
    }

    public EvaluationNum getEvalNum() {
        return this.evalNum;
    }

    public void setEvalList(ArrayList<EvaluationBean> evalList) {
        this.evalList = evalList;
    }

    public void setEvalNum(EvaluationNum evalNum) {
        this.evalNum = evalNum;
    }
}

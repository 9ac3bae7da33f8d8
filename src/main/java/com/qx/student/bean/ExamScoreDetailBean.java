/*
 * Holds one exam's detail: car type, area, date, an extra text field, result, Integer score, name,
 * identity card number, avatar and subject. It also holds a list of ExamHistoryVosDTO entries,
 * each pairing a date with an Integer score. Dates stay Strings, so any chart or sort over the
 * history must parse them; the class itself imposes no order.
 */
package com.qx.student.bean;

import java.util.List;

public class ExamScoreDetailBean {

    private String carType;
    private String examArea;
    /**
     * examDate is plain text, and no format is enforced here.
     */
    private String examDate;
    private String examEtc;
    private String examResult;
    /**
     * Integer, so a missing score stays null. Unboxing it for arithmetic throws
     * NullPointerException.
     */
    private Integer examScore;
    private String headImg;
    private String idCard;
    private String subject;
    private String userName;
    private List<ExamHistoryVosDTO> examHistoryVos;

    public String getCarType() {
        return carType;
    }

    public String getExamArea() {
        return examArea;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getExamEtc() {
        return examEtc;
    }

    /**
     * Returns the stored list directly, so edits made by a caller change this bean's history.
     */
    public List<ExamHistoryVosDTO> getExamHistoryVos() {
        return examHistoryVos;
    }

    public String getExamResult() {
        return examResult;
    }

    public Integer getExamScore() {
        return examScore;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getSubject() {
        return subject;
    }

    public String getUserName() {
        return userName;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setExamArea(String examArea) {
        this.examArea = examArea;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public void setExamEtc(String examEtc) {
        this.examEtc = examEtc;
    }

    public void setExamHistoryVos(List<ExamHistoryVosDTO> examHistoryVos) {
        this.examHistoryVos = examHistoryVos;
    }

    public void setExamResult(String examResult) {
        this.examResult = examResult;
    }

    public void setExamScore(Integer examScore) {
        this.examScore = examScore;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public static class ExamHistoryVosDTO {
        /**
         * examDate :
         * scores : 0
         */

        private String examDate;
        /**
         * A nullable Integer, so code that plots or sums these entries must skip or default null
         * values.
         */
        private Integer scores;

        public String getExamDate() {
            return examDate;
        }

        public Integer getScores() {
            return scores;
        }

        public void setExamDate(String examDate) {
            this.examDate = examDate;
        }

        public void setScores(Integer scores) {
            this.scores = scores;
        }
    }
}

/*
 * Holds an exam score summary: name, identity card number, avatar, update time and a list of
 * SubjectVosDTO rows. Each row has a subject name, result, score and id. The layout mirrors the
 * JSON keys listed in the field comment, and no field is parsed or checked here.
 */
package com.qx.student.bean;

import java.util.List;

/**
 * 考试成绩信息
 */
public class ExamScoreBean {
    /**
     * headImg :
     * idCard :
     * subjectVos : [{"examResult":"","id":"","score":"","subjectName":""}]
     * updateTime :
     * userName :
     */
    private String headImg;
    private String idCard;
    /**
     * Null until set, so callers iterating it must guard against null as well as an empty list.
     * The getter returns this same list, not a copy.
     */
    private List<SubjectVosDTO> subjectVos;
    private String updateTime;
    private String userName;

    public String getHeadImg() {
        return headImg;
    }

    public String getIdCard() {
        return idCard;
    }

    public List<SubjectVosDTO> getSubjectVos() {
        return subjectVos;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setSubjectVos(List<SubjectVosDTO> subjectVos) {
        this.subjectVos = subjectVos;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public static class SubjectVosDTO {
        /**
         * examResult :
         * id :
         * score :
         * subjectName :
         */

        private String examResult;
        private String  id;
        /**
         * score is a String, unlike ExamScoreDetailBean's Integer examScore, so numeric sorting or
         * sums need parsing. A blank or non-numeric value would make Integer.parseInt throw
         * NumberFormatException.
         */
        private String  score;
        private String  subjectName;

        public String getExamResult() {
            return examResult;
        }

        public String  getId() {
            return id;
        }

        public String  getScore() {
            return score;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setExamResult(String examResult) {
            this.examResult = examResult;
        }

        public void setId(String  id) {
            this.id = id;
        }

        public void setScore(String  score) {
            this.score = score;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }
}

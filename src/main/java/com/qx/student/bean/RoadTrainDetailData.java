/*
 * Summarizes road-training exams: a pass rate, counts of exam items taken and passed, an
 * accumulated time, and a history list of exam-time and score pairs held in ThroughRateVoDTO. All
 * fields are nullable boxed types or lists set through plain accessors, and throughRate is never
 * derived from examAll and examThrough here.
 */
package com.qx.student.bean;

import java.util.List;

public class RoadTrainDetailData {

    private Double throughRate; //通过率
    private Double examAll; //考试项
    private Double examThrough; //通过项
    /**
     * This is the only integer figure in the summary; this class does not fix its unit.
     */
    private Integer totalTime; //累计时间
    // 考试历史表
    private List<ThroughRateVoDTO> throughRateVo;

    public Double getExamAll() {
        return examAll;
    }

    public Double getExamThrough() {
        return examThrough;
    }

    public Double getThroughRate() {
        return throughRate;
    }

    public List<ThroughRateVoDTO> getThroughRateVo() {
        return throughRateVo;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setExamAll(Double examAll) {
        this.examAll = examAll;
    }

    public void setExamThrough(Double examThrough) {
        this.examThrough = examThrough;
    }

    public void setThroughRate(Double throughRate) {
        this.throughRate = throughRate;
    }

    public void setThroughRateVo(List<ThroughRateVoDTO> throughRateVo) {
        this.throughRateVo = throughRateVo;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * One history row. examTime stays an unparsed String and score a Double, and both are null
     * until set.
     */
    public static class ThroughRateVoDTO {
        private String examTime; // 考试时间
        private Double score; // 分数

        public String getExamTime() {
            return examTime;
        }

        public Double getScore() {
            return score;
        }

        public void setExamTime(String examTime) {
            this.examTime = examTime;
        }

        public void setScore(Double score) {
            this.score = score;
        }
    }
}

package com.qx.student.bean;

import java.util.List;

/**
 * The road mock-exam summary: counts, pass rate and the pass rate over time for the chart.
 * Numbers the server leaves out stay null.
 */
public class RoadMockExamData {

    private Integer totalTime;
    private Double examAll;
    private Double examThrough;
    private Double throughRate;
    private List<ThroughRateVo> throughRateVo;

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public Double getExamAll() {
        return examAll;
    }

    public void setExamAll(Double examAll) {
        this.examAll = examAll;
    }

    public Double getExamThrough() {
        return examThrough;
    }

    public void setExamThrough(Double examThrough) {
        this.examThrough = examThrough;
    }

    public Double getThroughRate() {
        return throughRate;
    }

    public void setThroughRate(Double throughRate) {
        this.throughRate = throughRate;
    }

    public List<ThroughRateVo> getThroughRateVo() {
        return throughRateVo;
    }

    public void setThroughRateVo(List<ThroughRateVo> throughRateVo) {
        this.throughRateVo = throughRateVo;
    }

    /**
     * One point of the pass-rate curve: the exam time and its pass rate in percent.
     */
    public static class ThroughRateVo {

        private String examTime;
        private Double examRate;

        public String getExamTime() {
            return examTime;
        }

        public void setExamTime(String examTime) {
            this.examTime = examTime;
        }

        public Double getExamRate() {
            return examRate;
        }

        public void setExamRate(Double examRate) {
            this.examRate = examRate;
        }
    }
}

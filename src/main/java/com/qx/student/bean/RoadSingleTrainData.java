/*
 * Holds pass statistics for one exam type: overall totals and a rate at the top level, plus a list
 * of per-item totals, pass counts and rates in the nested SingleTermVoDTO. Every value is a boxed
 * Double or a String with plain accessors, so any unset field reads as null and callers must check
 * it before unboxing.
 */
package com.qx.student.bean;

import java.util.List;

public class RoadSingleTrainData {

    private String examType; // 考试类型
    private Double throughRate; // 考试通过率
    /**
     * Counts are typed Double rather than integer, so a whole number such as 12 is held as 12.0
     * and needs casting or formatting before it is shown as a count.
     */
    private Double trainAllNum;  // 考试总数

    /**
     * Holds one entry per statistics item; the setter keeps the given list reference itself, so
     * later changes to that list show up here.
     */
    private List<SingleTermVoDTO> singleTermVo;
    /**
     * Holds the pass count that goes with trainAllNum; throughRate is stored separately and is
     * never computed from these two here.
     */
    private Double throughNum;

    public String getExamType() {
        return examType;
    }

    public List<SingleTermVoDTO> getSingleTermVo() {
        return singleTermVo;
    }

    public Double getThroughNum() {
        return throughNum;
    }

    public Double getThroughRate() {
        return throughRate;
    }

    public Double getTrainAllNum() {
        return trainAllNum;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public void setSingleTermVo(List<SingleTermVoDTO> singleTermVo) {
        this.singleTermVo = singleTermVo;
    }

    public void setThroughNum(Double throughNum) {
        this.throughNum = throughNum;
    }

    public void setThroughRate(Double throughRate) {
        this.throughRate = throughRate;
    }

    public void setTrainAllNum(Double trainAllNum) {
        this.trainAllNum = trainAllNum;
    }

    /**
     * Per-item counterpart of the outer totals; nothing ties singleAllNum and singleThrowNum to
     * singleRate, so the three stay consistent only if whoever sets them keeps them so.
     */
    public static class SingleTermVoDTO {

        private String itemType;  // 统计分项
        private Double singleRate;  // 单项通过率
        private Double singleAllNum;  // 单项考试总数
        private Double singleThrowNum; // 单项通过人数

        public String getItemType() {
            return itemType;
        }

        public Double getSingleAllNum() {
            return singleAllNum;
        }

        public Double getSingleRate() {
            return singleRate;
        }

        public Double getSingleThrowNum() {
            return singleThrowNum;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public void setSingleAllNum(Double singleAllNum) {
            this.singleAllNum = singleAllNum;
        }

        public void setSingleRate(Double singleRate) {
            this.singleRate = singleRate;
        }

        public void setSingleThrowNum(Double singleThrowNum) {
            this.singleThrowNum = singleThrowNum;
        }
    }
}

/*
 * Describes one road mock exam as its score, its time and a list of deductions. Each deduction is
 * a nested entry with its time, exam item, reason and points. The bean only carries the data; any
 * total or ordering of deductions is done by whoever reads it.
 */
package com.qx.student.bean;

import java.util.List;

/**
 * One road mock exam: its score (null until set), time and the points deducted.
 */
public class RoadMockExamDetailBean {

    /**
     * Integer, so a score that is not yet set stays null; check it before unboxing.
     */
    private Integer score;
    private String examTime;
    /**
     * Nothing here fills this with an empty list, so it stays null until it is set. Null-check it
     * before looping.
     */
    private List<DeductVoDTO> deductVo;

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public List<DeductVoDTO> getDeductVo() {
        return deductVo;
    }

    public void setDeductVo(List<DeductVoDTO> deductVo) {
        this.deductVo = deductVo;
    }

    /**
     * One deduction: when, in which exam item, why and how many points.
     */
    public static class DeductVoDTO {

        private String deductTime;
        private String itemType;
        private String deductReason;
        /**
         * Integer, so summing deductions must skip or handle null entries. Deductions of 10 and 5
         * sum to 15.
         */
        private Integer deductScore;

        public String getDeductTime() {
            return deductTime;
        }

        public void setDeductTime(String deductTime) {
            this.deductTime = deductTime;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public String getDeductReason() {
            return deductReason;
        }

        public void setDeductReason(String deductReason) {
            this.deductReason = deductReason;
        }

        public Integer getDeductScore() {
            return deductScore;
        }

        public void setDeductScore(Integer deductScore) {
            this.deductScore = deductScore;
        }
    }
}

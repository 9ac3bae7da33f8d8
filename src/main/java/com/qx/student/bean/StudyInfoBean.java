/*
 * Holds one response as plain mutable state: a single StageApplyDTO and a list of
 * StuStagetrainningTimeVOListDTO rows. Both are static nested classes, so they can be built
 * without an outer instance. Every accessor only reads or writes its own field. Nothing is
 * validated, copied or computed, so reference fields stay null until a setter or a mapper fills
 * them.
 */
package com.qx.student.bean;

import java.util.List;

/**
 * 获取已驾驶学时 接口bean
 */
public class StudyInfoBean {

    /**
     * Null until set, so check it before reading the apply dates or status through it.
     */
    private StageApplyDTO stageApply;
    /**
     * The list is stored by reference, so changes made through the getter's result also change
     * this bean's list.
     */
    private List<StuStagetrainningTimeVOListDTO> stuStagetrainningTimeVOList;

    public StageApplyDTO getStageApply() {
        return stageApply;
    }

    public List<StuStagetrainningTimeVOListDTO> getStuStagetrainningTimeVOList() {
        return stuStagetrainningTimeVOList;
    }

    public void setStageApply(StageApplyDTO stageApply) {
        this.stageApply = stageApply;
    }

    public void setStuStagetrainningTimeVOList(List<StuStagetrainningTimeVOListDTO> stuStagetrainningTimeVOList) {
        this.stuStagetrainningTimeVOList = stuStagetrainningTimeVOList;
    }

    /**
     * Static nested, so a mapper or caller can create it on its own; all three fields are Strings
     * and nothing here parses them.
     */
    public static class StageApplyDTO {

        private String applyDay;
        private String passDay;
        /**
         * The field and its accessors use the exact spelling statusMSg. A mapper that matches by
         * name looks for that key, so renaming it changes which value is read.
         */
        private String statusMSg;

        public String getApplyDay() {
            return applyDay;
        }

        public String getPassDay() {
            return passDay;
        }

        public String getStatusMSg() {
            return statusMSg;
        }

        public void setApplyDay(String applyDay) {
            this.applyDay = applyDay;
        }

        public void setPassDay(String passDay) {
            this.passDay = passDay;
        }

        public void setStatusMSg(String statusMSg) {
            this.statusMSg = statusMSg;
        }
    }

    /**
     * Every numeric field here is a boxed type, so a missing value stays null rather than 0.
     * Unboxing such a null into an int or double throws NullPointerException.
     */
    public static class StuStagetrainningTimeVOListDTO {

        /**
         * mileage and validMileage are Double while the period and time fields are Integer, so
         * arithmetic mixing them needs conversion.
         */
        private Double mileage;
        private Integer periodMileage;
        private Integer periodTotaltime;
        private String subject;
        private Integer totaltime;
        private String traincode;
        private Double validMileage;
        private Integer validTotaltime;

        public Double getMileage() {
            return mileage;
        }

        public Integer getPeriodMileage() {
            return periodMileage;
        }

        public Integer getPeriodTotaltime() {
            return periodTotaltime;
        }

        public String getSubject() {
            return subject;
        }

        public Integer getTotaltime() {
            return totaltime;
        }

        public String getTraincode() {
            return traincode;
        }

        public Double getValidMileage() {
            return validMileage;
        }

        public Integer getValidTotaltime() {
            return validTotaltime;
        }

        public void setMileage(Double mileage) {
            this.mileage = mileage;
        }

        public void setPeriodMileage(Integer periodMileage) {
            this.periodMileage = periodMileage;
        }

        public void setPeriodTotaltime(Integer periodTotaltime) {
            this.periodTotaltime = periodTotaltime;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTotaltime(Integer totaltime) {
            this.totaltime = totaltime;
        }

        public void setTraincode(String traincode) {
            this.traincode = traincode;
        }

        public void setValidMileage(Double validMileage) {
            this.validMileage = validMileage;
        }

        public void setValidTotaltime(Integer validTotaltime) {
            this.validTotaltime = validTotaltime;
        }
    }
}

/*
 * Holds one day's training record: a trainDate string and a list of TimeDTO groups. Each group
 * carries a subject name and type plus a list of SubjectDTO entries with duration, name, count and
 * type. The nesting follows the JSON shapes in the field comments, so key names must match them
 * exactly for values to land. TimeDTO implements the adapter library's MultiItemEntity, so each
 * group can be fed straight to a multi-type list adapter.
 */
package com.qx.student.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class DriverDailyBean {

    /**
     * time : [{"subject":[{"subjectType":"","trainDuration":0,"trainName":"","trainTimes":0,"trainType":""}],"subjectName":"","subjectType":""}]
     * trainDate :
     */

    private List<TimeDTO> time;
    private String trainDate;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this bean.
     * It is null until setTime is called.
     */
    public List<TimeDTO> getTime() {
        return time;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public void setTime(List<TimeDTO> time) {
        this.time = time;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public static class TimeDTO implements MultiItemEntity {
        /**
         * subject : [{"subjectType":"","trainDuration":0,"trainName":"","trainTimes":0,"trainType":""}]
         * subjectName :
         * subjectType :
         */


        private List<SubjectDTO> subject;
        private String subjectName;
        private String subjectType;

        public List<SubjectDTO> getSubject() {
            return subject;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getSubjectType() {
            return subjectType;
        }

        public void setSubject(List<SubjectDTO> subject) {
            this.subject = subject;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setSubjectType(String subjectType) {
            this.subjectType = subjectType;
        }

        @Override
        public int getItemType() {
            // Always reports view type 1, so every TimeDTO is shown with the same layout. A second
            // layout would need a different value returned here.
            return 1;
        }

        public static class SubjectDTO {
            /**
             * subjectType :
             * trainDuration : 0
             * trainName :
             * trainTimes : 0
             * trainType :
             */

            private String subjectType;
            /**
             * trainDuration and trainTimes are Integer, not int, so a missing value stays null.
             * Unboxing such a null into an int throws NullPointerException.
             */
            private Integer trainDuration;
            private String trainName;
            private Integer trainTimes;
            private String trainType;

            public String getSubjectType() {
                return subjectType;
            }

            public Integer getTrainDuration() {
                return trainDuration;
            }

            public String getTrainName() {
                return trainName;
            }

            public Integer getTrainTimes() {
                return trainTimes;
            }

            public String getTrainType() {
                return trainType;
            }

            public void setSubjectType(String subjectType) {
                this.subjectType = subjectType;
            }

            public void setTrainDuration(Integer trainDuration) {
                this.trainDuration = trainDuration;
            }

            public void setTrainName(String trainName) {
                this.trainName = trainName;
            }

            public void setTrainTimes(Integer trainTimes) {
                this.trainTimes = trainTimes;
            }

            public void setTrainType(String trainType) {
                this.trainType = trainType;
            }
        }
    }
}

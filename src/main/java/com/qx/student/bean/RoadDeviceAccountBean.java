package com.qx.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The student's road-test device accounts, one per coach (coachVo). Serializable, as it goes to
 * the recharge screen in an intent.
 */
public class RoadDeviceAccountBean implements Serializable {

    private List<CoachVoDTO> coachVo;

    public List<CoachVoDTO> getCoachVo() {
        return coachVo;
    }

    public void setCoachVo(List<CoachVoDTO> coachVo) {
        this.coachVo = coachVo;
    }

    /**
     * One coach's road-test account: the coach, the school and the minutes left.
     */
    public static class CoachVoDTO implements Serializable {

        private String coachId;
        private String schoolId;
        private String userName;
        private Integer remainTime;

        public String getCoachId() {
            return coachId;
        }

        public void setCoachId(String coachId) {
            this.coachId = coachId;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Integer getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(Integer remainTime) {
            this.remainTime = remainTime;
        }
    }
}

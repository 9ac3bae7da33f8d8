/*
 * Holds a list of ExamRealZoneVideoVOListBean entries and two int counts, lineCount and
 * regionCount. The counts default to 0 and are set on their own, so nothing here ties them to the
 * list's size.
 */
package com.qx.student.bean;

import java.util.List;

public class SubjectExamRoomBean  {
    private List<ExamRealZoneVideoVOListBean> examRealZoneVideoVOList;
    private int lineCount;
    private int regionCount;

    public List<ExamRealZoneVideoVOListBean> getExamRealZoneVideoVOList() {
        return examRealZoneVideoVOList;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getRegionCount() {
        return regionCount;
    }

    public void setExamRealZoneVideoVOList(List<ExamRealZoneVideoVOListBean> examRealZoneVideoVOList) {
        this.examRealZoneVideoVOList = examRealZoneVideoVOList;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setRegionCount(int regionCount) {
        this.regionCount = regionCount;
    }
}

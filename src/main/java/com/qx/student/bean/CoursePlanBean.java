/*
 * Models one bookable training slot and turns its integer reservation code into display text and
 * colours. Server fields are plain strings and ints behind getters and setters. issimreserve
 * drives getStatus, getZGStatus, isEnable and getStatusColor, which all branch on codes 0 to 3 and
 * treat any other value as a fallback. getZGStatus adds a remaining-places count for code 0 by
 * parsing maxresnumer and useresnumer. isSelected is a UI flag held on the same object.
 */
package com.qx.student.bean;

import android.graphics.Color;

import java.util.List;

import app.util.AppUtils;
import app.util.IdCardUtils;

public class CoursePlanBean {

    private String apptype;
    private String areacode;
    private String bcdid;
    private String bcsid;
    private String coachcode;
    private String coachname;
    private String ddid;
    private String drivecartype;
    private String examname;
    private String filters;
    private String isbankpay;
    private String isshowmoney;
    /**
     * Every status method below reads this reservation code; 0 is the only value for which
     * isEnable returns true.
     */
    private int issimreserve;
    /**
     * maxresnumer and useresnumer are kept as strings, so they are used as numbers only after the
     * checks in getZGStatus pass.
     */
    private String maxresnumer;
    /**
     * pageNumber and pageSize are stored per item, and nothing in this class uses them for paging.
     */
    private int pageNumber;
    private int pageSize;
    /**
     * price is a String here and is never parsed or formatted in this class.
     */
    private String price;
    private String reservedate;
    private String schoolcode;
    private String sortColumns;
    private String stucode;
    private String studentcode;
    private String train_etime;
    private String train_stime;
    private int traintime;
    private String traintype;
    private String updatestatus;
    private String useresnumer;
    private List<?> sortInfos;
    /**
     * Public mutable flag outside the getter/setter pattern, so callers toggle it directly; it
     * starts false and no method here reads it.
     */
    public boolean isSelected = false;//是否选中


    public String getApptype() {
        return apptype;
    }

    public String getAreacode() {
        return areacode;
    }

    public String getBcdid() {
        return bcdid;
    }

    public String getBcsid() {
        return bcsid;
    }

    public String getCoachcode() {
        return coachcode;
    }

    public String getCoachname() {
        return coachname;
    }

    public String getDdid() {
        return ddid;
    }

    public String getDrivecartype() {
        return drivecartype;
    }

    public String getExamname() {
        return examname;
    }

    public String getFilters() {
        return filters;
    }

    public String getIsbankpay() {
        return isbankpay;
    }

    public String getIsshowmoney() {
        return isshowmoney;
    }

    public int getIssimreserve() {
        return issimreserve;
    }

    public String getMaxresnumer() {
        return maxresnumer;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPrice() {
        return price;
    }

    public String getReservedate() {
        return reservedate;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public String getSortColumns() {
        return sortColumns;
    }

    public List<?> getSortInfos() {
        return sortInfos;
    }

    /**
     * Maps the code to a fixed label with no count. For a code outside 0 to 3, such as -1 or 4, it
     * returns the empty string rather than null.
     */
    public String getStatus() {
        /**
         * 课程状态 0:可约课 1:已约课 2:已约满 3:已过期
         */
        if (issimreserve == 0) {
            return "可约课";
        } else if (issimreserve == 1) {
            return "已约课";
        } else if (issimreserve == 2) {
            return "已约满";
        } else if (issimreserve == 3) {
            return "已过期";
        } else {
            return "";
        }
    }

    /**
     * 获取可约剩余名额
     */
    public String getZGStatus() {
        /**
         * 课程状态 0:可约课 1:已约课 2:已约满 3:已过期
         */
        if (issimreserve == 0) {
            // Parsing happens only after both strings pass AppUtils.isNotBlank and
            // IdCardUtils.isDigits; if either check fails, the method falls through to the plain
            // label.
            if (AppUtils.isNotBlank(maxresnumer) && AppUtils.isNotBlank(useresnumer)) {
                if (IdCardUtils.isDigits(maxresnumer) && IdCardUtils.isDigits(useresnumer)) {
                    // The count is shown only when max is at least used. maxresnumer "10" and
                    // useresnumer "3" give "剩余：7", and equal values give "剩余：0". "3" and "5" fail
                    // the test and fall back to the plain label.
                    if (Integer.parseInt(maxresnumer) >= Integer.parseInt(useresnumer)) {
                        return "剩余：" + (Integer.parseInt(maxresnumer) - Integer.parseInt(useresnumer));
                    }
                }
            }
            // Reached for code 0 whenever no count can be shown, so code 0 always yields either a
            // count or this label.
            return "可约课";
        } else if (issimreserve == 1) {
            return "已约课";
        } else if (issimreserve == 2) {
            return "已约满";
        } else if (issimreserve == 3) {
            return "已过期";
        } else {
            return "";
        }
    }

    /**
     * Only code 0 enables the slot; codes 1, 2, 3 and any unknown value return false.
     */
    public boolean isEnable() {
        return issimreserve == 0;
    }

    /**
     * Returns a packed ARGB int from Color.parseColor, parsed again on each call. Codes 0 and 1
     * each get their own colour, while 2, 3 and any other code share "#999999".
     */
    public int getStatusColor() {
        if (issimreserve == 0) {
            return Color.parseColor("#0c81d2");
        } else if (issimreserve == 1) {
            return Color.parseColor("#e73c2f");
        } else if (issimreserve == 2) {
            return Color.parseColor("#999999");
        } else if (issimreserve == 3) {
            return Color.parseColor("#999999");
        } else {
            return Color.parseColor("#999999");
        }
    }

    public String getStucode() {
        return stucode;
    }

    public String getStudentcode() {
        return studentcode;
    }

    public String getTrain_etime() {
        return train_etime;
    }

    public String getTrain_stime() {
        return train_stime;
    }

    public int getTraintime() {
        return traintime;
    }

    public String getTraintype() {
        return traintype;
    }

    public String getUpdatestatus() {
        return updatestatus;
    }

    public String getUseresnumer() {
        return useresnumer;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public void setBcdid(String bcdid) {
        this.bcdid = bcdid;
    }

    public void setBcsid(String bcsid) {
        this.bcsid = bcsid;
    }

    public void setCoachcode(String coachcode) {
        this.coachcode = coachcode;
    }

    public void setCoachname(String coachname) {
        this.coachname = coachname;
    }

    public void setDdid(String ddid) {
        this.ddid = ddid;
    }

    public void setDrivecartype(String drivecartype) {
        this.drivecartype = drivecartype;
    }

    public void setExamname(String examname) {
        this.examname = examname;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public void setIsbankpay(String isbankpay) {
        this.isbankpay = isbankpay;
    }

    public void setIsshowmoney(String isshowmoney) {
        this.isshowmoney = isshowmoney;
    }

    /**
     * Changing the code changes the output of all four status methods at once, because none of
     * them caches a result.
     */
    public void setIssimreserve(int issimreserve) {
        this.issimreserve = issimreserve;
    }

    public void setMaxresnumer(String maxresnumer) {
        this.maxresnumer = maxresnumer;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReservedate(String reservedate) {
        this.reservedate = reservedate;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public void setSortColumns(String sortColumns) {
        this.sortColumns = sortColumns;
    }

    public void setSortInfos(List<?> sortInfos) {
        this.sortInfos = sortInfos;
    }

    public void setStucode(String stucode) {
        this.stucode = stucode;
    }

    public void setStudentcode(String studentcode) {
        this.studentcode = studentcode;
    }

    public void setTrain_etime(String train_etime) {
        this.train_etime = train_etime;
    }

    public void setTrain_stime(String train_stime) {
        this.train_stime = train_stime;
    }

    public void setTraintime(int traintime) {
        this.traintime = traintime;
    }

    public void setTraintype(String traintype) {
        this.traintype = traintype;
    }

    public void setUpdatestatus(String updatestatus) {
        this.updatestatus = updatestatus;
    }

    public void setUseresnumer(String useresnumer) {
        this.useresnumer = useresnumer;
    }
}

/*
 * Represents one training session record in which every field but one is a String. The text fields
 * cover ids, student and coach names and photos, start, end and per-party times, results,
 * confirmation values, car and school names, a price and a position code. The one non-text field
 * is the selected flag. The class is Serializable, and its accessors only return or assign fields,
 * so no time or price is computed or parsed here.
 */
package com.rendatro.bean;

import java.io.Serializable;

public class TrainBean implements Serializable {

    /**
     * trainid, like the other text fields, is a String, so comparisons between records must use
     * equals on it rather than ==.
     */
    private String trainid;// 关键数据

    private String orderid;

    private String studentphoto;//学员的头像

    private String studentname;

    /**
     * starttime, endtime and traindate are stored as text. Nothing here checks that endtime
     * follows starttime or parses either value.
     */
    private String starttime;

    private String studenttime;

    private String endtime;

    private String coachphoto;

    private String studentcode;

    private String coachname;

    private String coachresult;

    private String coachtime;

    /**
     * totaltime is its own field, not derived from starttime and endtime, so changing either bound
     * leaves it as it was set.
     */
    private String totaltime;

    private String studentresult;

    /**
     * toatltenor keeps this spelling in its getter and setter, so code that matches by property
     * name must use it as written.
     */
    private String toatltenor;

    private String carnum;

    private String schoolname;

    private String traindate;

    private String coaconfirm;

    private String stuconfirm;

    private String examname;

    /**
     * generalstar is text as well, so any numeric use needs parsing outside this class.
     */
    private String generalstar;

    /**
     * 扣费标准
     */
    private String jsprice;
    /**
     * 位置编码
     */
    private String poscode;

    /**
     * selected is the only boolean field. As a primitive it defaults to false, so a new bean
     * starts unselected, and its accessor is isSelected rather than a get method.
     */
    private boolean selected;

    public String getCarnum() {
        return carnum;
    }

    public String getCoachname() {
        return coachname;
    }

    public String getCoachphoto() {
        return coachphoto;
    }

    public String getCoachresult() {
        return coachresult;
    }

    public String getCoachtime() {
        return coachtime;
    }

    public String getCoaconfirm() {
        return coaconfirm;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getExamname() {
        return examname;
    }

    public String getGeneralstar() {
        return generalstar;
    }

    /**
     * The price comes back as text, and converting it to a number is left to the caller. A null
     * value means it was never set.
     */
    public String getJsprice() {
        return jsprice;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPoscode() {
        return poscode;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getStuconfirm() {
        return stuconfirm;
    }

    public String getStudentcode() {
        return studentcode;
    }

    public String getStudentname() {
        return studentname;
    }

    public String getStudentphoto() {
        return studentphoto;
    }

    public String getStudentresult() {
        return studentresult;
    }

    public String getStudenttime() {
        return studenttime;
    }

    public String getToatltenor() {
        return toatltenor;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public String getTraindate() {
        return traindate;
    }

    public String getTrainid() {
        return trainid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public void setCoachname(String coachname) {
        this.coachname = coachname;
    }

    public void setCoachphoto(String coachphoto) {
        this.coachphoto = coachphoto;
    }

    public void setCoachresult(String coachresult) {
        this.coachresult = coachresult;
    }

    public void setCoachtime(String coachtime) {
        this.coachtime = coachtime;
    }

    public void setCoaconfirm(String coaconfirm) {
        this.coaconfirm = coaconfirm;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setExamname(String examname) {
        this.examname = examname;
    }

    public void setGeneralstar(String generalstar) {
        this.generalstar = generalstar;
    }

    public void setJsprice(String jsprice) {
        this.jsprice = jsprice;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPoscode(String poscode) {
        this.poscode = poscode;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setStuconfirm(String stuconfirm) {
        this.stuconfirm = stuconfirm;
    }

    public void setStudentcode(String studentcode) {
        this.studentcode = studentcode;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }

    public void setStudentphoto(String studentphoto) {
        this.studentphoto = studentphoto;
    }

    public void setStudentresult(String studentresult) {
        this.studentresult = studentresult;
    }

    public void setStudenttime(String studenttime) {
        this.studenttime = studenttime;
    }

    public void setToatltenor(String toatltenor) {
        this.toatltenor = toatltenor;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }

    public void setTraindate(String traindate) {
        this.traindate = traindate;
    }

    public void setTrainid(String trainid) {
        this.trainid = trainid;
    }
}

/*
 * Holds a total and a list of StudyFeesListBean rows, where each row is a flat record of
 * twenty-five fields. Every value uses a String or a wrapper type, so any field can be null when
 * no value was supplied. Unboxing a null Integer, Long or Double into a primitive throws
 * NullPointerException. Neither class has logic beyond its accessors.
 */
package com.qx.student.bean;

import java.util.List;

public class StudyFeesBean {

    /**
     * total and rows are set separately, and nothing here checks that total equals rows.size().
     * rows may also be null, so iterating it needs a null check first.
     */
    private Integer total;
    private List<StudyFeesListBean> rows;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }


    public List<StudyFeesListBean> getRows() {
        return rows;
    }

    public void setRows(List<StudyFeesListBean> rows) {
        this.rows = rows;
    }


    /**
     * Declared static, so a row can be created and used without any StudyFeesBean instance and
     * keeps no link to the object that holds it.
     */
    public static class StudyFeesListBean {

        private String bustype;
        /**
         * The snake-case field names carry into the accessors, as in getCreate_date and
         * setCreate_date.
         */
        private String create_date;
        /**
         * A Long object, so an unset value reads as null rather than 0.
         */
        private Long db;
        private String id;
        private String note;
        private Integer operateversion;
        private String ordercode;
        private String orderitemids;
        private String orderschoolid;
        private String orderschoolname;
        private String ordertype;
        /**
         * Integer rather than int, so null here means no value was given, which is different from
         * 0; the same holds for paystatus and operateversion.
         */
        private Integer payaccouttype;
        private String payordercode;
        /**
         * payprice and settlementamout are Doubles: they may be null, and they hold binary
         * fractions. For example, 0.1 + 0.2 sums to 0.30000000000000004, so exact money
         * comparisons on these values need rounding.
         */
        private Double payprice;
        private String payresultnote;
        private Integer paystatus;
        private String schbankaccount;
        private String schbankchannelid;
        private Double settlementamout;
        private String sid;
        private String sname;
        private String stubankchannelid;
        private String stuidnum;
        private String stuschoolid;
        private String update_date;

        public String getBustype() {
            return bustype;
        }

        public void setBustype(String bustype) {
            this.bustype = bustype;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public Long getDb() {
            return db;
        }

        public void setDb(Long db) {
            this.db = db;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public Integer getOperateversion() {
            return operateversion;
        }

        public void setOperateversion(Integer operateversion) {
            this.operateversion = operateversion;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }

        public String getOrderitemids() {
            return orderitemids;
        }

        public void setOrderitemids(String orderitemids) {
            this.orderitemids = orderitemids;
        }

        public String getOrderschoolid() {
            return orderschoolid;
        }

        public void setOrderschoolid(String orderschoolid) {
            this.orderschoolid = orderschoolid;
        }

        public String getOrderschoolname() {
            return orderschoolname;
        }

        public void setOrderschoolname(String orderschoolname) {
            this.orderschoolname = orderschoolname;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public Integer getPayaccouttype() {
            return payaccouttype;
        }

        public void setPayaccouttype(Integer payaccouttype) {
            this.payaccouttype = payaccouttype;
        }

        public String getPayordercode() {
            return payordercode;
        }

        public void setPayordercode(String payordercode) {
            this.payordercode = payordercode;
        }

        /**
         * Returns the stored Double as it is, possibly null; assigning it to a double variable
         * unboxes it and throws on null.
         */
        public Double getPayprice() {
            return payprice;
        }

        public void setPayprice(Double payprice) {
            this.payprice = payprice;
        }

        public String getPayresultnote() {
            return payresultnote;
        }

        public void setPayresultnote(String payresultnote) {
            this.payresultnote = payresultnote;
        }

        public Integer getPaystatus() {
            return paystatus;
        }

        public void setPaystatus(Integer paystatus) {
            this.paystatus = paystatus;
        }

        public String getSchbankaccount() {
            return schbankaccount;
        }

        public void setSchbankaccount(String schbankaccount) {
            this.schbankaccount = schbankaccount;
        }

        public String getSchbankchannelid() {
            return schbankchannelid;
        }

        public void setSchbankchannelid(String schbankchannelid) {
            this.schbankchannelid = schbankchannelid;
        }

        public Double getSettlementamout() {
            return settlementamout;
        }

        public void setSettlementamout(Double settlementamout) {
            this.settlementamout = settlementamout;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public String getStubankchannelid() {
            return stubankchannelid;
        }

        public void setStubankchannelid(String stubankchannelid) {
            this.stubankchannelid = stubankchannelid;
        }

        public String getStuidnum() {
            return stuidnum;
        }

        public void setStuidnum(String stuidnum) {
            this.stuidnum = stuidnum;
        }

        public String getStuschoolid() {
            return stuschoolid;
        }

        public void setStuschoolid(String stuschoolid) {
            this.stuschoolid = stuschoolid;
        }

        /**
         * Returns the text exactly as set; this class does no date parsing or format check.
         */
        public String getUpdate_date() {
            return update_date;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }
    }
}

/*
 * Describes a tree of progress steps. The top object carries a code, name, status and a list of
 * TreeAppDTO items, and each item can hold its own list of OrderVO payment records. All three
 * classes implement Serializable, so the whole tree can be written out with Java serialization,
 * provided the List implementations stored in it are serializable too. No class has logic, and
 * getters return stored references, so lists are shared with whoever set them.
 */
package com.qx.student.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 学车进度/考试安排进度
 */

public class ProcessTreeBean implements Serializable {

    private String code;
    private String name;
    private String status;
    /**
     * Child items of this step; null when unset, and returned by reference.
     */
    private List<TreeAppDTO> treeApp;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public List<TreeAppDTO> getTreeApp() {
        return treeApp;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTreeApp(List<TreeAppDTO> treeApp) {
        this.treeApp = treeApp;
    }

    /**
     * One item under a progress step, holding text fields, a function code and URL, a status, time
     * figures and an optional list of orders. It is static, so it can be built and serialized
     * without an outer instance.
     */
    public static class TreeAppDTO implements Serializable{

        private String funcCode;
        private String funcType;
        private String funcUrl;
        private String itemButton;
        private String itemText;
        private String name;
        private String status;
        private List<OrderVO> orderVo;
        /**
         * studyTime and totalTime are boxed and null until set; no code here relates one to the
         * other.
         */
        private Integer studyTime;
        private Integer totalTime;

        public String getFuncCode() {
            return funcCode;
        }

        public String getFuncType() {
            return funcType;
        }

        public String getFuncUrl() {
            return funcUrl;
        }

        public String getItemButton() {
            return itemButton;
        }

        public String getItemText() {
            return itemText;
        }

        public String getName() {
            return name;
        }

        public List<OrderVO> getOrderVo() {
            return orderVo;
        }

        public String getStatus() {
            return status;
        }

        public Integer getStudyTime() {
            return studyTime;
        }

        public Integer getTotalTime() {
            return totalTime;
        }

        public void setFuncCode(String funcCode) {
            this.funcCode = funcCode;
        }

        public void setFuncType(String funcType) {
            this.funcType = funcType;
        }

        public void setFuncUrl(String funcUrl) {
            this.funcUrl = funcUrl;
        }

        public void setItemButton(String itemButton) {
            this.itemButton = itemButton;
        }

        public void setItemText(String itemText) {
            this.itemText = itemText;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderVo(List<OrderVO> orderVo) {
            this.orderVo = orderVo;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Takes a primitive int although the field is an Integer. A null Integer argument unboxes
         * and throws NullPointerException, so the field is null only if this setter was never
         * called.
         */
        public void setStudyTime(int studyTime) {
            this.studyTime = studyTime;
        }

        public void setTotalTime(Integer totalTime) {
            this.totalTime = totalTime;
        }

    }

    /**
     * Payment record nested in the outer class rather than in TreeAppDTO, and referenced from
     * TreeAppDTO.orderVo.
     */
    public static class OrderVO implements Serializable {

        private String busType;
        private String payNum;
        /**
         * Primitive ints default to 0, so an OrderVO whose payStatus or payType was never set
         * cannot be told apart from one set to 0.
         */
        private int payStatus;
        private int payType;

        public String getBusType() {
            return busType;
        }

        public String getPayNum() {
            return payNum;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public int getPayType() {
            return payType;
        }

        public void setBusType(String busType) {
            this.busType = busType;
        }

        public void setPayNum(String payNum) {
            this.payNum = payNum;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }
    }
}

/*
 * Pairs a dataCount with a list of AgreementBankBean. The count is set separately, nothing keeps
 * it equal to resultData's size, and the list may be null.
 */
package com.qx.student.bean;

import java.util.List;

public class AgreementBankResultBean {

    private int dataCount;
    private List<AgreementBankBean> resultData;

    public int getDataCount() {
        return dataCount;
    }

    public List<AgreementBankBean> getResultData() {
        return resultData;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setResultData(List<AgreementBankBean> resultData) {
        this.resultData = resultData;
    }

}

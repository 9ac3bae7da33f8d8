package com.qx.student.bean;

/**
 * What a promoter's invitation code is: type 0 or 1 (1 shows the server's message).
 */
public class TwitterCodeInfoBean {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

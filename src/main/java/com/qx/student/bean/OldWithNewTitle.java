/*
 * Pairs a title with a FlutterRoutes target, a goalStatus int, a funCode string and a lock flag.
 * All five are set by the single constructor and can be changed by the setters.
 */
package com.qx.student.bean;

import app.route.FlutterRoutes;

/**
 * 对应的title bean
 */
public class OldWithNewTitle {
    private String title;
    /**
     * 跳转的内容
     */
    private FlutterRoutes rootPageType;
    private int goalStatus;
    /**
     * App的编码
     */
    private String funCode;
    /**
     * The false initializer is always replaced, because the only constructor assigns the argument.
     */
    private boolean isLock = false;

    /**
     * Parameter order differs from field order: isLock comes first and funCode last.
     */
    public OldWithNewTitle(boolean isLock, String title, FlutterRoutes rootPageType, int goalStatus, String funCode) {
        this.isLock = isLock;
        this.title = title;
        this.rootPageType = rootPageType;
        this.goalStatus = goalStatus;
        this.funCode = funCode;
    }

    public String getFunCode() {
        return funCode;
    }

    public int getGoalStatus() {
        return goalStatus;
    }

    /**
     * Returns the FlutterRoutes value given at construction or through setRootPageType; it is null
     * if null was passed.
     */
    public FlutterRoutes getRootPageType() {
        return rootPageType;
    }

    public String getTitle() {
        return title;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public void setGoalStatus(int goalStatus) {
        this.goalStatus = goalStatus;
    }

    public void setRootPageType(FlutterRoutes rootPageType) {
        this.rootPageType = rootPageType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }
}

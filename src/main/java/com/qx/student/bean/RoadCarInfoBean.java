package com.qx.student.bean;

import java.util.List;

/**
 * The road-test service for the student's car: whether it is open and the devices that can be used.
 */
public class RoadCarInfoBean {

    private boolean open;
    private List<RoadDeviceAccountBeanV2> deviceList;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public List<RoadDeviceAccountBeanV2> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<RoadDeviceAccountBeanV2> deviceList) {
        this.deviceList = deviceList;
    }
}

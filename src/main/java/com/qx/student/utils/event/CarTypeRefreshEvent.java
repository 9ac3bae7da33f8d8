/*
 * Event object carrying one car-type position in a public, mutable field.
 */
package com.qx.student.utils.event;

public class CarTypeRefreshEvent {
    public int carTypePosition;

    public CarTypeRefreshEvent(int carTypePosition) {
        this.carTypePosition = carTypePosition;
    }
}

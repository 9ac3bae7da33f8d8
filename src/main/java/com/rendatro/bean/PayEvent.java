/*
 * Carries one int result fixed at construction; no setter changes it.
 */
package com.rendatro.bean;

public class PayEvent {
    private int result;

    public PayEvent(int result) {
        this.result=result;
    }

    public int getResult() {
        return result;
    }
}

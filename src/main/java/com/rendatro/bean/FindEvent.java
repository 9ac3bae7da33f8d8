/*
 * Carries one int result, set by the constructor and never changed.
 */
package com.rendatro.bean;

public class FindEvent {
    private int result;

    public FindEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}

/*
 * Event object wrapping the chosen city's SortModelBean in a public field.
 */
package com.qx.student.utils.event;

import com.rendatro.bean.SortModelBean;

public class ChoiceCityEvent {
    public SortModelBean mChoiceCity;

    public ChoiceCityEvent(SortModelBean choiceCity) {
        mChoiceCity = choiceCity;
    }
}

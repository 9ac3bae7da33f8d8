/*
 * Holds one student's name, location and subject, and turns them into a styled line of text that a
 * marquee view reads through MarqueeMessageSource.
 */
package com.qx.student.activity.model;

import android.graphics.Color;

import com.qx.student.utils.SpanUtils;

import marqueeview.MarqueeMessageSource;

public class CustomModel implements MarqueeMessageSource {

    /**
     * 学生姓名
     */
    public String name;
    public String locationName;
    public String subject;

    public CustomModel(String name, String locationName, String subject) {
        this.name = name;
        this.locationName = locationName;
        this.subject = subject;
    }

    @Override
    public CharSequence marqueeMessage() {
        // The segments are joined in a fixed order, with colors set on two of them. For example,
        // location "A", name "B" and subject "C" read as "A B 使用APP 通过了 C考试".
        return new SpanUtils().append(locationName)
                .append(" " + name + " ").setForegroundColor(Color.parseColor("#FF0103"))
                .append("使用APP").append(" 通过了 ").setForegroundColor(Color.parseColor("#028000"))
                .append(subject + "考试").create();
    }
}

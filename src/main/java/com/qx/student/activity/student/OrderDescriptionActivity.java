/*
 * Shows the order description screen and colours a fixed character range in two text views whose
 * text comes from the layout.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

/**
 * 订单说明
 */
public class OrderDescriptionActivity extends BaseActivity {
    private TitleBar oTitleBar;
    private TextView cancelDescription;
    private TextView defaultDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_description);
        init();
    }

    private void init(){
        initView();
        initData();
    }

    private void initView(){
        oTitleBar = (TitleBar)findViewById(R.id.order_description_title);
        cancelDescription = (TextView)findViewById(R.id.order_cancel_description);
        defaultDescription = (TextView)findViewById(R.id.coach_default_description);
    }

    private void initData(){
        oTitleBar.bindActivity(this);
        String text1 = cancelDescription.getText().toString();
        // Colours characters 11 to 22 of the cancel text; the range must fit the layout string, or
        // setSpan throws IndexOutOfBoundsException.
        cancelDescription.setText(setTextViewStyle(text1,11,22));
        String text2 = defaultDescription.getText().toString();
        // The default text is coloured from index 17 to 22.
        defaultDescription.setText(setTextViewStyle(text2,17,22));

    }

    /**
     * Wraps text in a builder with one foreground colour span from mStart (inclusive) to mEnd
     * (exclusive), using the bottom_text_fouces colour.
     */
    private SpannableStringBuilder setTextViewStyle(String text,int mStart,int mEnd){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bottom_text_fouces));
        spannableStringBuilder.setSpan(colorSpan,mStart,mEnd,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;

    }
}

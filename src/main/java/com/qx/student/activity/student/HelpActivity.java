/*
 * Help page that shows four fixed question and answer pairs from the string resources que_1–que_4
 * and ans_1–ans_4. initView reaches each text view by child position inside the
 * help_que1–help_que4 blocks. initData then binds the title bar and fills the texts.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

/**
 * 帮助页面
 */
public class HelpActivity extends BaseActivity {

    private TitleBar mTitleBar;
    /**
     * 四个问题
     */
    private LinearLayout queAns1,queAns2,queAns3,queAns4;
    /**
     * 四个问题
     */
    private LinearLayout queLayout1,queLayout2,queLayout3,queLayout4;
    /**
     * 四个答案
     */
    private LinearLayout ansLayout1,ansLayout2,ansLayout3,ansLayout4;
    /**
     * 四个问题的显示
     */
    private TextView que1,que2,que3,que4;
    /**
     * 四个答案的显示
     */
    private TextView ans1,ans2,ans3,ans4;

    /**
     * 初始化
     */
    private void init() {
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mTitleBar.bindActivity(this);
        // All wording is set here from the que_N and ans_N string resources, after initView has
        // found the text views.
        que1.setText(getString(R.string.que_1));
        que2.setText(getString(R.string.que_2));
        que3.setText(getString(R.string.que_3));
        que4.setText(getString(R.string.que_4));
        ans1.setText(getString(R.string.ans_1));
        ans2.setText(getString(R.string.ans_2));
        ans3.setText(getString(R.string.ans_3));
        ans4.setText(getString(R.string.ans_4));
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.help_titlebar);
        queAns1=(LinearLayout) findViewById(R.id.help_que1);
        queAns2=(LinearLayout) findViewById(R.id.help_que2);
        queAns3=(LinearLayout) findViewById(R.id.help_que3);
        queAns4=(LinearLayout) findViewById(R.id.help_que4);
        // These lookups depend on the layout's child order: child 0 of each block is the question
        // row, child 2 the answer row, and child 1 of each row is the text view. Reordering the
        // layout makes these casts throw or pick the wrong view.
        queLayout1=(LinearLayout) queAns1.getChildAt(0);
        queLayout2=(LinearLayout) queAns2.getChildAt(0);
        queLayout3=(LinearLayout) queAns3.getChildAt(0);
        queLayout4=(LinearLayout) queAns4.getChildAt(0);
        ansLayout1=(LinearLayout) queAns1.getChildAt(2);
        ansLayout2=(LinearLayout) queAns2.getChildAt(2);
        ansLayout3=(LinearLayout) queAns3.getChildAt(2);
        ansLayout4=(LinearLayout) queAns4.getChildAt(2);
        que1=(TextView) queLayout1.getChildAt(1);
        que2=(TextView) queLayout2.getChildAt(1);
        que3=(TextView) queLayout3.getChildAt(1);
        que4=(TextView) queLayout4.getChildAt(1);
        ans1=(TextView) ansLayout1.getChildAt(1);
        ans2=(TextView) ansLayout2.getChildAt(1);
        ans3=(TextView) ansLayout3.getChildAt(1);
        ans4=(TextView) ansLayout4.getChildAt(1);
    }

    // /////////////////////////////////////////////////////////////////////////////
    // //////////////////////////////生命周期//////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        init();
    }

}

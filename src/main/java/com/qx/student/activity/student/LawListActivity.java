/*
 * Shows a screen with two legal-document rows and opens the chosen one in WebActivity. onCreate
 * inflates the layout, then init looks up the title bar and both rows before attaching listeners,
 * so the lookups must run first or the listener calls would hit null fields. A tap on either row
 * chooses that row's page address and string-resource title, and goWeb starts WebActivity with
 * both as extras.
 */
package com.qx.student.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

public class LawListActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar lTitleBar;
    private LinearLayout lawItem1;
    private LinearLayout lawItem2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_list);
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        lTitleBar.bindActivity(this);
        lawItem1.setOnClickListener(this);
        lawItem2.setOnClickListener(this);
    }

    private void initView() {
        lTitleBar = findViewById(R.id.law_list_titlebar);
        lawItem1 = findViewById(R.id.law_item_1);
        lawItem2 = findViewById(R.id.law_item_2);
    }

    @Override
    public void onClick(final View v) {
        // A click from any view id other than the two rows matches no case and does nothing.
        switch (v.getId()) {
            case R.id.law_item_1:
                goWeb("https://portal.example/h5/file/yfPlatformUsageRules", getString(R.string.legal_provisions_no1));
                break;
            case R.id.law_item_2:
                goWeb("https://portal.example/h5/file/yfInformationServicesAgt", getString(R.string.legal_provisions_no2));
                break;
        }
    }

    private void goWeb(String webSite, String title) {
        Intent intent = new Intent(this, WebActivity.class);
        Bundle bundle = new Bundle();
        // The address and title are the only extras set, and the next screen receives them under
        // the keys "webSite" and "title".
        bundle.putString("webSite", webSite);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}

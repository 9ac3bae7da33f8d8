/*
 * Displays a legal text chosen by the integer "item" extra, reading the title from string
 * resources and the body from a named text file through FileUtils2.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.FileUtils2;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

public class LawActivity extends BaseActivity {
    private TitleBar lawTitleBar;
    private TextView lawText;
    private String title;
    private String fileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law);
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        // getTitleName also sets fileName, so it must run before the file is read.
        title = getTitleName();
        // The title bar's left button closes the page.
        lawTitleBar.setDisplayName(title, TitleBar.TitleBarStyle.leftAndCenter,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        lawText.setText(FileUtils2.readTextFile(this, fileName));
    }

    private String getTitleName() {
        String titleName = null;
        Bundle bundle = getIntent().getExtras();
        // Expects launch extras to be present; 1, 2 and 5 select a document.
        int item = bundle.getInt("item");
        switch (item) {
            case 1:
                titleName = getResources().getString(R.string.legal_provisions_no1);
                fileName="law1.txt";
                break;
            case 2:
                titleName = getResources().getString(R.string.legal_provisions_no2);
                fileName="law2.txt";
                break;
            case 5:
                titleName = getResources().getString(R.string.registration_agreement);
                fileName="registration_agreement.txt";
                break;
            // Any other item leaves both the title and fileName null.
            default:
                break;
        }
        return titleName;
    }

    private void initView() {
        lawTitleBar = (TitleBar) findViewById(R.id.law_titlebar);
        lawText = (TextView) findViewById(R.id.law_text);
    }
}

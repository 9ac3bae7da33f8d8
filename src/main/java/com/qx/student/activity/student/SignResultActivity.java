/*
 * Shows the end screen of a signing flow, set up from optional "pdfurl" and "type" extras.
 * onInitView finds the views and wires the buttons. onInitObject then reads the extras; it must
 * run second because it hides views found in onInitView. With type "1", which SignatureActivity
 * sends after a successful upload, the preview button and tip are hidden. The preview button opens
 * PdfViewerActivity with the stored URL when isNotBlank accepts it, and otherwise calls
 * downloadPdf.
 */
package com.qx.student.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

import app.util.AppUtils;

public class SignResultActivity extends BaseActivity {
    private TitleBar mTitlebar;
    private Button btn_preview;
    private TextView tv_tip;
    private String pdfurl;
    private String mType;

    /**
     * Compared with the "type" extra; only an exact "1" hides the preview controls.
     */
    private static final String ONLY_SIGN_PIC = "1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_result);
        onInitView();
        onInitObject();
    }
    public void onInitObject() {
        Bundle bundle = getIntent().getExtras();

        if (null != bundle && bundle.containsKey("pdfurl")) {
            pdfurl = bundle.getString("pdfurl");
        }
        if (null != bundle && bundle.containsKey("type")) {
            mType = bundle.getString("type");
            if (ONLY_SIGN_PIC.equals(mType)) {
                btn_preview.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the tip's space in the layout.
                tv_tip.setVisibility(View.INVISIBLE);
            }
        }
    }
    public void onInitView() {
        mTitlebar = findViewById(R.id.title);
        mTitlebar.bindActivity(this);
        View btnDone = findViewById(R.id.btn_done);
        btn_preview = findViewById(R.id.btn_preview);
        tv_tip=findViewById(com.evnonia.student.R.id.tv_tip);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pdfurl is set in onInitObject, so the click sees whatever that extra held at
                // launch.
                if (AppUtils.isNotBlank(pdfurl)) {
                    Intent intent = new Intent(SignResultActivity.this, PdfViewerActivity.class);
                    intent.putExtra("title", "培训记录考核单");
                    intent.putExtra("url", pdfurl);
                    startActivity(intent);
                } else {
                    downloadPdf();
                }
            }
        });
    }


    private void downloadPdf() {
    }

}

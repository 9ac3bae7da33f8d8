/*
 * Displays an advert detail page whose title and id arrive as intent extras. init finds the views,
 * binds the title bar, sets an ellipsized title and starts the detail request; the loading dialog
 * is shown after the call is issued and dismissed in the callbacks. On success the HTML content is
 * turned into a Spanned on a worker thread, with imgGetter downloading each embedded image, and
 * the handler then puts the result on the text view.
 */
package com.qx.student.activity.student;

import app.api.AppConfigApi;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.AdvertDeatilTaskBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;

public class AdvertDetailsActivity extends BaseActivity {

    private TitleBar aTitleBar;

    private TextView advertText;

    private TextView title;

    /**
     * Written by the worker thread and read by the handler, which only reads it after message 1,
     * sent once the field has been assigned.
     */
    private Spanned web;

    private void getAdvertDetails() {
        new AppConfigApi().getAdvertDetail(this.getIntent().getExtras().getString("id"), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean bean) {
                reqDialogDismiss();
                if (bean.isSuccess()) {

                    try {
                        AdvertDeatilTaskBean advertDeatilTaskBean = bean.getObjectData(AdvertDeatilTaskBean.class);

                        // The conversion runs off the main thread because imgGetter opens a
                        // network stream for every image in the content, which would block the UI
                        // there.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                web = Html.fromHtml(
                                        advertDeatilTaskBean.getOpAdvertDetail().getContent(),
                                        imgGetter, null);
                                handler.sendEmptyMessage(1);
                                reqDialogDismiss();
                            }
                        }).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(getString(R.string.net_error));
                    }

                } else {
                    showToast(bean.getMsg());
                }
            }
        });
        reqDialogShow();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                advertText.setText(web);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fetches each image synchronously from its source URL; any failure, including a malformed
     * URL, yields null, and the stream is closed in finally whether or not decoding succeeded.
     */
    public Html.ImageGetter imgGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            InputStream is = null;
            try {
                url = new URL(source);
                is = url.openStream();
                drawable = Drawable.createFromStream(is, "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            if (drawable == null) {
                return null;
            }
            // Bounds are set to the image's intrinsic size, since a Drawable without bounds has
            // zero size and would take no space in the text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    private void init() {
        initView();
        initData();
    }

    private void initData() {

        aTitleBar.bindActivity(this);

        setTitleText();

        getAdvertDetails();


    }

    private void initView() {
        aTitleBar = findViewById(R.id.advert_details_titlebar);
        advertText = findViewById(R.id.advert_details_text);
        title = findViewById(R.id.title_center);
    }

    /**
     * The title is limited to 10 ems on a single line and ends with an ellipsis when longer.
     */
    private void setTitleText() {
        String aTitle = this.getIntent().getExtras().getString("title");
        title.setText(aTitle);
        title.setMaxEms(10);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_advert_details);

        init();
    }
}

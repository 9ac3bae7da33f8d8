/*
 * Hosts the buy-car web page inside a child fragment and wraps it in a title bar. The title bar's
 * right icon opens a share dialog, and its left icon steps back through the page history. initView
 * reuses a BuyCarWebViewFragment already in fl_content or commits a new one, then wires the title
 * bar and registers this fragment on the default EventBus; onDestroyView unregisters it. The child
 * drives this fragment through two main-thread events: a page title updates the title bar, and a
 * settled load shows or hides the back icon according to the child's history. The public back and
 * bottom-bar methods let a host forward back presses and toggle v_bottom.
 */
package com.qx.student.fragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.lansatec.libproject.net.ApacheHttpUtil;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.bean.PromoterExtraInfoBean;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.MMKVUtils;

import java.util.HashMap;

import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.JsonUtils;
import app.util.AppUtils;

import app.data2.EventReporter;

import app.dialog2.ShareDialog;

import stats.SpUtils;

import event.BottomPaddingEvent;
import event.WebTitleEvent;

import app.json.JsonParseException;

public class BuyCarFragment extends LazyFragment implements View.OnClickListener {

    private TitleBar titleBar;

    private BuyCarWebViewFragment buyCarWebViewFragment;

    private View vBottom;

    private int paddingBottom;

    /**
     * Delegates to the child's web view history; the child is only assigned in initView, so this
     * must not run before the view is set up.
     */
    public boolean caGoBack() {
        return buyCarWebViewFragment.canGoBack();
    }

    public void goBack() {
        buyCarWebViewFragment.goBack();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_buy_car;
    }

    public void hideBottomPadding() {
        if (vBottom == null) return;
        if (vBottom.getVisibility() == View.VISIBLE) {
            vBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        vBottom = findViewById(R.id.v_bottom);
        FragmentManager supportFragmentManager = getChildFragmentManager();
        // Reusing a fragment the manager already holds, as after the activity is recreated, keeps
        // a second web page from being stacked over the restored one.
        if (supportFragmentManager.findFragmentById(R.id.fl_content) instanceof BuyCarWebViewFragment) {
            buyCarWebViewFragment = (BuyCarWebViewFragment) supportFragmentManager.findFragmentById(R.id.fl_content);
        } else {
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            buyCarWebViewFragment = BuyCarWebViewFragment.newInstance();
            fragmentTransaction.replace(R.id.fl_content, buyCarWebViewFragment);
            // commit schedules the transaction rather than running it at once, so the child's
            // views are not ready when this method returns.
            fragmentTransaction.commit();
        }
        titleBar = (TitleBar) findViewById(R.id.title);
        titleBar.setRightImage(R.drawable.ic_share_black);
        titleBar.getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // schoolId comes from the saved coach info JSON when that value is not blank, else
                // from the stored recommend_open_schoolId; the child uses the same rule when it
                // builds its start URL.
                String coach_extra_info = (String) SpUtils.get(context, "coach_extra_info", "");
                if (AppUtils.isNotBlank(coach_extra_info)) {
                    try {
                        PromoterExtraInfoBean promoterExtraInfoBean = JsonUtils.parseJsonObject(coach_extra_info, PromoterExtraInfoBean.class);
                        if (promoterExtraInfoBean != null) {
                            params.put("schoolId", promoterExtraInfoBean.getRecommendSchool());
                        }
                    } catch (JsonParseException e) {
                        // A malformed saved value is rethrown unchecked rather than falling back
                        // to the stored id.
                        throw new RuntimeException(e);
                    }
                } else {
                    params.put("schoolId", MMKVUtils.getInstance().decodeString("recommend_open_schoolId"));
                }
                String shareUrl = ApacheHttpUtil.generateUrl(AppConfig.shareUrl, params);
                String shareTitle = buyCarWebViewFragment.getWebViewTitle();
                ShareDialog dialog = new ShareDialog(getActivity(), shareUrl, true, "考驾照，就用示例驾校", null);
                // A blank page title falls back to a fixed welcome text as the share description.
                dialog.setShareText("考驾照，就用示例驾校", AppUtils.isBlank(shareTitle) ? "欢迎您报名" : shareTitle);
                dialog.hideRefreshLayout();
                dialog.show();
                EventReporter.getInstance().sendEvent("Custom_buyCar_Tab_Share");
            }
        });
        titleBar.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is taken only when the page has history; otherwise the tap does nothing.
                if (buyCarWebViewFragment.canGoBack()) {
                    buyCarWebViewFragment.goBack();
                }
            }
        });
        // Hidden at start because the first page has no history; the BottomPaddingEvent handler
        // shows it once the page can go back.
        titleBar.getLeftImage().setVisibility(View.GONE);
        // Pairs with unregistering in onDestroyView, so each new view registers exactly once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebTitleEvent event) {
        if (event != null) {
            String title = event.title;
            // A null title or the page-cannot-be-opened title leaves the last good title in place.
            if (title == null || "网页无法打开".equals(title)) {
                return;
            }
            titleBar.setTitleName(event.title);
        }
    }

    public void showBottomPadding() {
        if (vBottom == null) return;
        if (vBottom.getVisibility() == View.GONE) {
            vBottom.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BottomPaddingEvent event) {
        if (buyCarWebViewFragment.canGoBack()) {
            if (titleBar.getLeftImage().getVisibility() == View.GONE) {
                titleBar.getLeftImage().setVisibility(View.VISIBLE);
            }
        } else {
            if (titleBar.getLeftImage().getVisibility() == View.VISIBLE) {
                titleBar.getLeftImage().setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Hosts five order lists in a ViewPager driven by a NavTabBar. Tab 0 is an unpaid-order fragment,
 * and tabs 1–4 are OrderListFragment instances that are told their own index. Tapping a tab moves
 * the pager, and each page change updates the tab bar, posts a PayEvent over EventBus and records
 * the index in MainActivity.orderTab. An optional "tab" intent extra picks the starting page, and
 * opening on tab 1 can show a sign-in tip dialog just once. Results from screens the fragments
 * launch are sent back to the fragment whose index the result carries.
 */
package com.qx.student.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.MainPagerAdapter;
import app.config.AppConfig;
import app.dialog.SignTipDialog;
import app.util.AppPreferences;

import com.rendatro.bean.PayEvent;
import com.rendatro.ui.component.NavTabBar;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.fragment.BaseFragment;
import com.qx.student.fragment.OrderListFragment;
import com.qx.student.fragment.UnPaidOrderListFragment;

import app.config.AppDimens;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;

    private ImageView orderExplain;
    private NavTabBar oNavTabBar;
    private ViewPager oViewPager;
    private ArrayList<BaseFragment> mFragments;
    /**
     * Static, so it is shared across instances: it is set true whenever the screen opens on tab 1
     * and cleared by either dialog button.
     */
    public static boolean isShowSignTip;//是否显示签到提示
    private SignTipDialog signTipDialog;//签到提示dialog

    /**
     * setNavTabBar must run before setViewPager, because it fills mFragments, which the adapter is
     * built from. For example, with extra tab=1 and the first-time preference still true, the
     * pager moves to page 1 (if not already there), the dialog shows, and the preference is saved
     * false so later visits skip it.
     */
    private void initData() {
        setNavTabBar();
        setViewPager();

        orderExplain.setVisibility(View.INVISIBLE);
        orderExplain.setOnClickListener(this);

        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("tab")) {
            int tab = b.getInt("tab");
            if (oNavTabBar.getCurrentSelectedPosition() != tab) {
                oViewPager.setCurrentItem(tab);
            }

            if (tab == 1) {
                isShowSignTip = true;
                if (AppPreferences.isFirstSignTip(context)) {
                    showSignTipDialog();
                    AppPreferences.saveFirstSignTip(context, false);
                }
            }
        }
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.order_titlebar);
        mTitleBar.bindActivity(this);
        orderExplain = (ImageView) findViewById(R.id.title_right_img);
        oNavTabBar = (NavTabBar) findViewById(R.id.order_tab);
        oViewPager = (ViewPager) findViewById(R.id.order_viewpager);
        // Must exist before setNavTabBar runs; list index i holds the fragment for tab i.
        mFragments = new ArrayList<BaseFragment>();
    }

    /**
     * @see：添加 Tab栏
     */
    private void setNavTabBar() {
        oNavTabBar.setOnNavTabSelectedListener(new NavTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int tabIndex) {
                oViewPager.setCurrentItem(tabIndex);
            }
        });
        ArrayList<String> titels = new ArrayList<String>();
        titels.add(getString(R.string.pending_payment));
        titels.add(getString(R.string.already_booked));
        titels.add(getString(R.string.not_evaluated));
        titels.add(getString(R.string.already_evaluated));
        titels.add(getString(R.string.Has_been_cancelled));
        oNavTabBar.setTextColorState(new int[]{0xff666666, 0xff222222});
        oNavTabBar.reset();
        // Clearing keeps the fragment list in step with the tabs that reset() just removed, so a
        // repeat call cannot leave ten fragments behind five tabs.
        if (mFragments.size() > 0) {
            mFragments.clear();
        }
        // Five titles give five fragments. Only i == 0 gets UnPaidOrderListFragment; i = 1..4 each
        // get an OrderListFragment with "position" = i.
        for (int i = 0; i < titels.size(); i++) {
            oNavTabBar.addNavChildText(titels.get(i), R.drawable.xuanzhongtiao);
            if (i == 0) {
                UnPaidOrderListFragment mUnPaidOl = new UnPaidOrderListFragment();
                mFragments.add(mUnPaidOl);
            } else {
                OrderListFragment mOl = new OrderListFragment();
                Bundle mBundle = new Bundle();
                mBundle.putInt("position", i);
                mOl.setArguments(mBundle);
                mFragments.add(mOl);
            }
        }
        oNavTabBar.finishAdd(AppDimens.screenWidth, R.color.transparent, true, titels.size());
    }

    /**
     * @see：绑定 Viewpager
     */
    private void setViewPager() {
        // ViewPager does not accept a limit below 1 and raises it to 1, so the pages next to the
        // current one are still preloaded.
        oViewPager.setOffscreenPageLimit(0);// 预加载
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), mFragments);
        oViewPager.setAdapter(adapter);
        // Keeps the tab bar, EventBus listeners and MainActivity.orderTab in step with the visible
        // page. Swiping to page 3, for example, selects tab 3, posts PayEvent(3) and stores 3.
        oViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                oNavTabBar.setSelected(i, false, false);
                PayEvent event = new PayEvent(i);
                EventBus.getDefault().post(event);
                MainActivity.orderTab = i;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        oViewPager.setCurrentItem(1);
    }

    /**
     * @see：签到提示
     */
    private void showSignTipDialog() {
        // Built once and reused, so repeat calls show the same dialog and it is never shown twice
        // on top of itself.
        if (null == signTipDialog) {
            signTipDialog = new SignTipDialog(this);
            signTipDialog.setListener(new SignTipDialog.SignTipListener() {

                @Override
                public void onSureClick(View v) {
                    isShowSignTip = false;
                    Intent intent = new Intent(OrderActivity.this, WebActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", getString(R.string.how_to_sign));
                    // The help page address is the configured client base URL with the help-sign
                    // path appended.
                    intent.putExtra("webSite", String.format("%sgoHelp.wp?c=helpSign", AppConfig.qxClientBaseUrl));
                    intent.putExtra("code", "helpSign");
                    startActivity(intent);
                }

                @Override
                public void onCancelClick(View v) {
                    isShowSignTip = false;
                }
            });
        }

        if (!signTipDialog.isShowing()) {
            signTipDialog.show();
        }
    }

    /**
     * fragment中取消订单返回刷新订单状态
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null && data.getExtras() != null) {
                int tabPosition = data.getExtras().getInt("tabPosition");
                // 判断Fragment当前页
                mFragments.get(tabPosition).onMyActivityResult(requestCode, resultCode, data);
            }
        } else if (2 == requestCode) {
            if (data != null && data.getExtras() != null) {
                int tabposition = data.getExtras().getInt("code");
                mFragments.get(tabposition).onMyActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_img) {
            Intent intent = new Intent(OrderActivity.this, OrderDescriptionActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initView();
        initData();
    }
}

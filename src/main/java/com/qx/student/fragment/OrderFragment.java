/*
 * Hosts the order screen, where a NavTabBar of five status tabs drives a ViewPager of child list
 * fragments. Tab 0 is an UnPaidOrderListFragment, and tabs 1 to 4 are OrderListFragment instances
 * that learn their index through a "position" argument. Selecting a page syncs the tab bar, posts
 * a PayEvent with that index so the matching list reloads, and records the index in
 * MainActivity.orderTab. Activity results are routed to the child at the index carried in the
 * result's extras. The static isShowSignTip flag is shared with OrderListFragment, which skips its
 * loading dialog while the flag is set.
 */
package com.qx.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.rendatro.bean.PayEvent;
import com.rendatro.ui.component.NavTabBar;
import com.qx.student.R;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.activity.student.OrderDescriptionActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.fragment.lazy.LazyFragment;

import app.config.AppDimens;

import app.dialog.SignTipDialog;

import java.util.ArrayList;

import app.adapter.MainPagerAdapter;

import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import app.util.AppPreferences;

/**
 * 订单Fragment
 * 每个Item都新建一个Fragment
 */
public class OrderFragment extends LazyFragment implements View.OnClickListener, MainActivity.TabChangeListener {

    /**
     * Set when index 1 is chosen through setTabChangeListener and cleared by either button of the
     * sign tip dialog; while it is true, OrderListFragment does not show its loading dialog.
     */
    public static boolean isShowSignTip = false;

    private NavTabBar oNavTabBar;
    /**
     * Indexed by tab: the same index serves the tab bar, the pager page and the routing of
     * activity results.
     */
    private ArrayList<BaseFragment> mFragments;
    private ViewPager oViewPager;
    private ImageView orderExplain;
    private SignTipDialog signTipDialog;

    private void init(View view) {
        initView(view);
        // Must follow initView(View), which finds the views and allocates mFragments.
        initData();
    }

    private void initData() {
        setNavTabBar();
        setViewPager();
        orderExplain.setVisibility(View.INVISIBLE);
        orderExplain.setOnClickListener(this);
    }

    /**
     * 设置导航栏
     */
    private void setNavTabBar() {
        oNavTabBar.setOnNavTabSelectedListener(new NavTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int tabPosition) {
                oViewPager.setCurrentItem(tabPosition);
            }
        });

        ArrayList<String> title = new ArrayList<>();
        title.add(getString(R.string.pending_payment));//待支付
        title.add(getString(R.string.already_booked));//已预约
        title.add(getString(R.string.not_evaluated));//待评价
        title.add(getString(R.string.already_evaluated));//已评价
        title.add(getString(R.string.Has_been_cancelled));//已取消

        // #666666, #222222
        oNavTabBar.setTextColorState(new int[]{-10066330, -14540254});
        oNavTabBar.reset();

        if (mFragments.size() > 0) {
            mFragments.clear();
        }
        for (int i = 0; i < title.size(); i++) {
            oNavTabBar.addNavChildText(title.get(i), R.drawable.xuanzhongtiao);
            if (i == 0) {
                UnPaidOrderListFragment unPaidOrderListFragment = new UnPaidOrderListFragment();
                mFragments.add(unPaidOrderListFragment);
            } else {
                OrderListFragment orderListFragment = new OrderListFragment();

                Bundle bundle = new Bundle();
                // OrderListFragment reads this as its tabPosition, so the four list pages get 1 to
                // 4 and never 0.
                bundle.putInt("position", i);
                orderListFragment.setArguments(bundle);

                mFragments.add(orderListFragment);
            }
        }

        oNavTabBar.finishAdd(AppDimens.screenWidth, R.color.transparent, true, title.size());
    }

    /**
     * set ViewPager
     */
    private void setViewPager() {
        oViewPager.setOffscreenPageLimit(0);
        oViewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager(), mFragments));
        oViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                oNavTabBar.setSelected(position, false, false);
                // Every list page receives this event, but only the one whose tabPosition equals
                // position reloads.
                EventBus.getDefault().post(new PayEvent(position));
                // Stored so that a list fragment resuming later reloads only when it is the
                // selected tab.
                MainActivity.orderTab = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on index 1, the booked-orders tab, which is also the only OrderListFragment that
        // loads data during its own setup.
        oViewPager.setCurrentItem(1);
    }

    /**
     * 扫码签到提示弹窗
     */
    private void showSignTipDialog() {
        // Built once and reused; later calls only show it again when it is not already on screen.
        if (signTipDialog == null) {
            //新手提示
            signTipDialog = new SignTipDialog(context);
            signTipDialog.setListener(new SignTipDialog.SignTipListener() {
                @Override
                public void onCancelClick(View v) {
                    isShowSignTip = false;
                }

                @Override
                public void onSureClick(View v) {
                    isShowSignTip = false;
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", getString(R.string.how_to_sign));//怎么扫码签到
                    intent.putExtra("webSite", String.format("%sgoHelp.wp?c=helpSign", AppConfig.clientBaseUrl));
                    intent.putExtra("code", "helpSign");
                    startActivity(intent);
                }
            });
        }
        if (!signTipDialog.isShowing()) {
            signTipDialog.show();
        }
    }

    @Override
    public void initView() {
        init(mRootView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_order;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null && data.getExtras() != null) {
                // Request code 1 results carry the tab index that the list put into its detail
                // Intent, so the result goes back to the list that opened it.
                mFragments.get(data.getExtras().getInt("tabPosition")).onMyActivityResult(requestCode, resultCode, data);//订单
            }
        } else if (requestCode == 2) {
            if (data != null && data.getExtras() != null) {
                // Request code 2 results pick the child by the "code" extra instead.
                mFragments.get(data.getExtras().getInt("code")).onMyActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void initView(View view) {
        orderExplain = view.findViewById(R.id.title_right_img);
        oNavTabBar = view.findViewById(R.id.order_tab);
        oViewPager = view.findViewById(R.id.order_viewpager);
        mFragments = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_img) {
            Intent intent = new Intent(getActivity(), OrderDescriptionActivity.class);//订单说明
            startActivity(intent);
        }
    }

    @Override
    public void setTabChangeListener(int position) {
        // If the tab is already selected, no page change fires, so orderTab is recorded here;
        // otherwise setCurrentItem triggers onPageSelected, which records it.
        if (oNavTabBar.getCurrentSelectedPosition() == position) {
            MainActivity.orderTab = position;
        } else {
            oViewPager.setCurrentItem(position);
        }
        if (position == 1) {
            isShowSignTip = true;
            // The sign tip appears at most once, because the preference is set to false right
            // after it is first shown.
            if (AppPreferences.isFirstSignTip(context)) {
                showSignTipDialog();
                AppPreferences.saveFirstSignTip(context, false);
            }
        }
    }
}

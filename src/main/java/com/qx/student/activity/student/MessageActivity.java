/*
 * Hosts two message lists, information on page 0 and notifications on page 1, in a ViewPager kept
 * in step with a two-button RadioGroup title. initData reads the launch extras, picks the starting
 * tab from two stored preference flags, builds the fragments, wires the pager and then the tabs,
 * so the pager has its adapter before setTab runs. Unread flags set through the two update methods
 * are consumed when a page is selected, and new intents or activity results push reloads into the
 * fragments through UpdateMsgListener. Back, from the arrow or the key, either just closes or
 * first opens MainActivity, depending on a launch flag.
 */
package com.qx.student.activity.student;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.fragment.BaseFragment;
import com.qx.student.fragment.MessageListFragment;

import java.util.ArrayList;

import app.adapter.MainPagerAdapter;

import app.util.AppPreferences;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private ImageView back;
    private RadioGroup msgTab;
    private RadioButton msgTabLeft;
    private RadioButton msgTabRight;
    /**
     * Only the value 1 makes onPageSelected call setUpdateMsg, after which the flag becomes 2, so
     * the call happens once until it is set to 1 again. Example: updateUnreadInformation(1), then
     * swiping to page 0 refreshes fragment 0 and stores 2; a later swipe there does nothing.
     */
    private int INFORMATION_NEW = 0;
    private int NOTIFICATION_NEW = 0;

    private ArrayList<BaseFragment> mFragments;
    /**
     * Index of the page shown first (0 information, 1 notification); it is also passed to both
     * fragments and picks the fragment onNewIntent reloads.
     */
    private int firstTab = 0;

    private Boolean isAppRunningForeground;

    /**
     * The activity casts its fragments to this interface, so each page fragment must implement it
     * or the cast throws ClassCastException.
     */
    public interface UpdateMsgListener {
        void setUpdateMsg();

        void updateData();
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        context = this;
        init();
    }

    /**
     * init view and data
     */
    private void init() {
        initView();
        initData();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.message_viewpager);
        back = (ImageView) findViewById(R.id.message_title_left);
        msgTab = (RadioGroup) findViewById(R.id.message_title_rg_action); //父级
        msgTabLeft = (RadioButton) findViewById(R.id.message_title_rb_information);
        msgTabRight = (RadioButton) findViewById(R.id.message_title_rb_notification);
        mFragments = new ArrayList<>();
    }

    private void initData() {
        // getExtras() is used directly, so the launching intent must carry extras; a missing key
        // reads as false, which sends back through MainActivity.
        isAppRunningForeground = getIntent().getExtras().getBoolean("isAppRunningForeground");
        // The notification page opens first only when getInfoState is false and getNotiState is
        // true; every other combination starts on information.
        if (!AppPreferences.getInfoState(this) && AppPreferences.getNotiState(this)) {
            //公告
            firstTab = 1;
        } else {
            //消息
            firstTab = 0;
        }
        addFragemnts();
        setViewPager();

        setTab();
        back.setOnClickListener(this);
    }

    /**
     * 默认页设置
     */
    private void setTab() {
        // Buttons are checked before the listener below is registered, so this first check only
        // styles them; setViewPager has already placed the pager on firstTab.
        if (firstTab == 0) {
            msgTabLeft.setChecked(true);
            setTabSelected(true);
        } else if (firstTab == 1) {
            msgTabRight.setChecked(true);
            setTabSelected(false);
        }
        msgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab click moves the pager, whose onPageSelected then checks the same id;
                // RadioGroup ignores a check of the button already checked, so the two listeners
                // do not loop.
                switch (checkedId) {
                    case R.id.message_title_rb_information:
                        setTabSelected(true);
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.message_title_rb_notification:
                        setTabSelected(false);
                        mViewPager.setCurrentItem(1);
                        break;
                }
            }
        });
    }

    /**
     * 设置选中样式
     *
     * @param isLeft 是否为左边
     */
    private void setTabSelected(Boolean isLeft) {
        if (isLeft) {
            msgTabLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_tab_left_selected));
            msgTabLeft.setTextColor(getResources().getColor(R.color.white));
            msgTabRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_tab_right_normal));
            msgTabRight.setTextColor(getResources().getColor(R.color.text_dark));
        } else {
            msgTabLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_tab_left_normal));
            msgTabLeft.setTextColor(getResources().getColor(R.color.text_dark));
            msgTabRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_tab_right_selected));
            msgTabRight.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void addFragemnts() {
        // Clearing first keeps exactly two pages if this runs again.
        if (mFragments.size() > 0) {
            mFragments.clear();
        }
        for (int i = 0; i < 2; i++) {
            Fragment fragment = new MessageListFragment();
            Bundle bundle = new Bundle();
            // Each fragment learns its own index and the starting index through its arguments.
            bundle.putInt("tab", i);
            bundle.putInt("firstTab", firstTab);
            fragment.setArguments(bundle);
            mFragments.add((BaseFragment) fragment);
        }
    }

    private void setViewPager() {
        // ViewPager raises values below 1 to its default of 1, so the neighbouring page is still
        // created ahead of time.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), mFragments));
        mViewPager.setCurrentItem(firstTab);//消息/公告
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        msgTab.check(R.id.message_title_rb_information);
                        if (INFORMATION_NEW == 1) {
                            ((UpdateMsgListener) mFragments.get(0)).setUpdateMsg();
                            INFORMATION_NEW = 2;
                        }
                        break;
                    case 1:
                        msgTab.check(R.id.message_title_rb_notification);
                        if (NOTIFICATION_NEW == 1) {
                            ((UpdateMsgListener) mFragments.get(1)).setUpdateMsg();
                            NOTIFICATION_NEW = 2;
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 更新消息未读状态
     */
    public void updateUnreadInformation(int tmsg) {
        // Only 1 has an effect, and it is consumed on the next selection of page 0, not while page
        // 0 is already showing.
        INFORMATION_NEW = tmsg;
    }

    /**
     * 更新公告未读状态
     */
    public void updateUnreadNotification(int tmsg) {
        NOTIFICATION_NEW = tmsg;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras; an intent without extras
        // leaves both lists untouched.
        setIntent(intent);
        if (intent.getExtras() != null) {
            // Uses the firstTab fixed in initData, not recomputed from the preferences: that
            // page's fragment reloads and the pager jumps to it if the other page is showing.
            if (firstTab == 0) {
                //更新接收的数据
                ((UpdateMsgListener) mFragments.get(0)).updateData();
                if (mViewPager.getCurrentItem() == 1) {
                    mViewPager.setCurrentItem(0);
                }
            } else if (firstTab == 1) {
                ((UpdateMsgListener) mFragments.get(1)).updateData();
                if (mViewPager.getCurrentItem() == 0) {
                    mViewPager.setCurrentItem(1);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-cancelled result for request code 1 reloads only the information list at index
        // 0.
        if (requestCode == 1 && resultCode != RESULT_CANCELED) {
            // 更新数据
            ((UpdateMsgListener) mFragments.get(0)).updateData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_title_left:
                if (isAppRunningForeground) {
                    finish();
                } else {
                    // MainActivity is opened with isGotoTwo false before closing; onKeyDown
                    // repeats the same branch for the hardware back key.
                    Intent intent = new Intent(MessageActivity.this, MainActivity.class);
                    intent.putExtra("isGotoTwo", false);
                    startActivity(intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            if (isAppRunningForeground) {
                finish();
            } else {
                Intent intent = new Intent(MessageActivity.this, MainActivity.class);
                intent.putExtra("isGotoTwo", false);
                startActivity(intent);
                finish();
            }
        }
        return false;
    }
}

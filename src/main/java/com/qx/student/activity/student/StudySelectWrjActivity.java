/*
 * Shows a screen for choosing a drone driver type and, on confirm, saves that choice and restarts
 * the app on MainActivity. initView fills a three-column type grid, whose taps are written through
 * MMKVUtils straight away, and builds rows of driver-type buttons, each row followed by a
 * description view. initData then loads the stored name into currCarTypeBean and syncs the buttons
 * to it. Button taps replace currCarTypeBean and switch which description is shown. Confirm saves
 * the bean, then goMain resets exam zip data, restarts the main task, refreshes ad flags for the
 * cached city and dispatches an unzip job.
 */
package com.qx.student.activity.student;

import app.api.StudentInfoBiz;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.bean.FlutterCarType;
import com.rendatro.bean.SortModelBean;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CarTypeBean;
import com.qx.student.bean.CarTypeWrjBean;
import com.qx.student.bean.ThirdAdDataBean;
import com.qx.student.utils.DriverCarTypeUtil;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.MMKVUtils;

import app.adapter.CarTypeWrjAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.net.ApiRequests;

import app.util.AndroidUtil;
import app.util.DebugLog;
import app.util.ScreenUtils;
import app.util.AppPreferences;
import app.util.AppUtils;

import stats.SpUtils;

import event.MainTabEvent;

import task.TaskDispatcher;

/**
 * 无人机切换车型页面
 */
public class StudySelectWrjActivity extends BaseActivity {




    private RecyclerView rvCarType;
    private CarTypeWrjAdapter carTypeAdapter;
    /**
     * Type list shown in the grid; the adapter and its item-click handler share this one instance
     * and index it by the adapter's position.
     */
    private List<CarTypeWrjBean> data;
    /**
     * Driver-type beans behind the buttons; each button's label is a bean's getCarType value, and
     * every later lookup matches on that label text.
     */
    private List<CarTypeBean> dataZgz;
    /**
     * Holds the button groups; each direct child must be a vertical group layout from
     * createZgzView, because the click handler and initZgzView cast children on that basis.
     */
    private LinearLayout llZgz;
    /**
     * The driver type the confirm button saves. initData sets it from preferences and button
     * clicks replace it.
     */
    private CarTypeBean currCarTypeBean;
    private SortModelBean sortModelBean;


    /**
     * Sets the layout and hides the status bar before init(), since init looks up views that only
     * exist once setContentView has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_process_wrj);
        ImmersionBar.with(this).hideBar(com.gyf.immersionbar.BarHide.FLAG_HIDE_STATUS_BAR).init();
        init();
    }

    /**
     * Passes every key to the superclass, so back-key handling is unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    /**
     * initView must come first: initData ends in initZgzView, which walks the button groups that
     * createZgzView adds during initView. Reversed, there would be no groups yet, and the screen
     * would keep the defaults hard-coded in createZgzView.
     */
    private void init() {
        initView();
        initData();
    }
    private void initData() {
        String currCarTypeName = AppPreferences.getCarTypeName();
        // Maps the stored name to one of three fixed beans. A name outside these three, or a
        // missing one (equals on the constant gives false for null), falls to the else branch,
        // which builds the same bean as the first branch.
        if ("视距内驾驶员".equals(currCarTypeName)) {
            currCarTypeBean = new CarTypeBean("视距内驾驶员", "WRJ", "全称：视距内驾驶员，可操控无人机飞行半半径≤500米，相对高度≤120米的视距内飞行，无人机飞行时不脱离视线，简称驾驶员");
        } else if ("超视距驾驶员".equals(currCarTypeName)) {
            currCarTypeBean = new CarTypeBean("超视距驾驶员", "WRJCSJ", "全称：超视距驾驶员，指无人机飞行半径 > 500米，飞行高度> 120米的超视距飞行，俗称机长");
        } else if ("教员".equals(currCarTypeName)) {
            currCarTypeBean = new CarTypeBean("教员", "WRJJY", "全称：教员是指具备无人机教学资格的无人机驾驶员，需要超视距驾驶员累计飞行时长达到100小时后报考");
        } else {
            currCarTypeBean = new CarTypeBean("视距内驾驶员", "WRJ", "全称：视距内驾驶员，可操控无人机飞行半半径≤500米，相对高度≤120米的视距内飞行，无人机飞行时不脱离视线，简称驾驶员");
        }
        // Runs once currCarTypeBean is set, so the highlighted button and the visible description
        // follow the stored choice rather than createZgzView's defaults.
        initZgzView();
    }

    private void initView() {
        /** 返回 */
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });

        rvCarType = findViewById(com.evnonia.student.R.id.rvStudyProcessCarType);
        // Three columns, and every item spans one, so items fill rows of three in adapter order;
        // for example, 7 types give rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rvCarType.setLayoutManager(gridLayoutManager);
        data = DriverCarTypeUtil.getWrjTypeList();

        carTypeAdapter = new CarTypeWrjAdapter(data);
        carTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A grid tap only marks the item and saves its type through MMKVUtils at once. It
                // leaves currCarTypeBean alone, so the confirm button saves the driver-type button
                // choice independently of this grid.
                carTypeAdapter.setSelectedPosition(position);
                MMKVUtils.saveWrjType(data.get(position).getCarType());
                DebugLog.debug("carTypeBean", data.get(position).getCarType());
            }
        });
        rvCarType.setAdapter(carTypeAdapter);
        carTypeAdapter.setNewInstance(data);
        // Runs after the adapter is attached and holds the list through setNewInstance.
        DriverCarTypeUtil.initWrjType(carTypeAdapter);

        /** 驾驶员类型 */
        llZgz = findViewById(R.id.ll_zgz);
        // The buttons are built here with hard-coded defaults; initData later aligns them with the
        // stored choice.
        createZgzView();

        /** 确定 */
        FastClickUtil.fastClickChecked(findViewById(com.evnonia.student.R.id.tv_study_process_confirm), new View.OnClickListener() {
            // Confirm handler, registered through FastClickUtil.fastClickChecked with the value
            // 500.
            @Override
            public void onClick(View v) {
                // initData assigns this field on every path, and the button handler only replaces
                // it with entries of dataZgz.
                if (currCarTypeBean != null) {
                    // Only the first two characters of the drive type are stored as the setting;
                    // for example, "WRJ", "WRJCSJ" and "WRJJY" all store "WR".
                    AppPreferences.saveCarTypeSetting(currCarTypeBean.getDriveType().substring(0, 2));
                    AppPreferences.saveCarTypeName(currCarTypeBean.getCarType());
                    saveFlutterCarType(currCarTypeBean);
                    // Runs after the new setting and name are saved, so anything it reads from
                    // AppPreferences sees the new choice.
                    DriverCarTypeUtil.initCarTypeList(null);
                    goMain();
                }
            }
        }, 500);
    }

    /**
     * 创建驾驶员类型按钮
     */
    private void createZgzView() {
        /** （1）.默认选中 视距内； （2）.设置点击事件：点击后改变颜色 */
        final boolean[] isInit = {false};
        // One-element arrays let the anonymous listeners change these values, because captured
        // locals must be effectively final. Every button made in this call shares the same three
        // slots, so they hold whatever the most recent click computed.
        final int[] init = {0};
        final String[] carType = new String[1];
        // Kept in a field because the click listeners and initZgzView look up descriptions and
        // beans in it by label.
        dataZgz = DriverCarTypeUtil.getWrjDriverTypeList();
        LinearLayout llLinearLayout = null;
        for (int i = 0; i < dataZgz.size(); i++) {
            // A new group opens at every third entry. For example, with 5 types, i = 0 and i = 3
            // open groups holding buttons 0 to 2 and 3 to 4. llLinearLayout keeps pointing at the
            // latest group's row, so the following buttons land there.
            if (i % 3 == 0) {
                // 创建布局时 需要2个部分需要整理 顶部按钮布局 和 单一说明布局；所有num%3==0的时候 可以添加一个新的布局去整理这些数据
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Child 0 of this vertical group is the button row and child 1 the description
                // TextView. The click handler and initZgzView read children by these indexes, so
                // reordering or adding children breaks their casts.
                LinearLayout parentLayout = new LinearLayout(this);
                parentLayout.setOrientation(LinearLayout.VERTICAL);
                parentLayout.setLayoutParams(params);
                /** 添加一个按钮布局 */
                llLinearLayout = new LinearLayout(this);
                llLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                llLinearLayout.setLayoutParams(params);
                parentLayout.addView(llLinearLayout);
                 /* 说明 */
                TextView tv2 = new TextView(this);
                tv2.setTextColor(Color.parseColor("#FF9400"));
                tv2.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow);
                int desPaddingTop = AndroidUtil.dpToPx(context, 26);
                int desPadding = AndroidUtil.dpToPx(context, 10);
                tv2.setPadding(desPadding, desPaddingTop, desPadding, desPadding);
                // Only the first group's description starts visible, and every group starts with
                // the line-of-sight text below whatever buttons it holds; initZgzView later
                // replaces text, visibility and background from the stored choice.
                tv2.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                tv2.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow);
                tv2.setGravity(Gravity.CENTER_HORIZONTAL);
                SpannableStringBuilder spannableStringBuilderHint = new SpannableStringBuilder();
                spannableStringBuilderHint.append("全称：视距内驾驶员，可操控无人机飞行半半径≤500米，相对高度≤120米的视距内飞行，无人机飞行时不脱离视线，简称驾驶员");
                // Bolds the first two characters, the "全称" label that opens each description.
                spannableStringBuilderHint.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv2.setText(spannableStringBuilderHint);
                // 设置 按钮组合布局 的 说明布局的  params 和 外边距
                LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                descParams.setMargins(0, 0, 0, AndroidUtil.dpToPx(context, 0));
                tv2.setLayoutParams(descParams);
                parentLayout.addView(tv2);
                // 添加布局 到 Linearlayout
                llZgz.addView(parentLayout);
            }

            Button b = new Button(this);
            // Splits the screen width minus 62dp into three equal widths. If 62dp converts to
            // 186px, a 1080px-wide screen gives (1080 - 186) / 3 = 298px; integer division drops
            // any remainder.
            int btnWidth = (ScreenUtils.getScreenWidth(context) - AndroidUtil.dpToPx(context, 62)) / 3;
            b.setWidth(btnWidth);
            b.setHeight(AndroidUtil.dpToPx(context, 60));
            b.setText(dataZgz.get(i).getCarType());
            // 初始设置视距内 为选中状态
            if ("视距内驾驶员".equals(dataZgz.get(i).getCarType())) {
                // The line-of-sight button starts selected whatever was stored; initZgzView later
                // keeps or clears this from currCarTypeBean.
                b.setSelected(true);
                isInit[0] = true;
                init[0] = 0;
                carType[0] = "视距内驾驶员";
            }
            b.setTextSize(15);
            b.setBackgroundResource(R.drawable.bg_shape_car_type_item_select);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnWidth, AndroidUtil.dpToPx(context, 50));
            params.setMargins(AndroidUtil.dpToPx(context, 5), AndroidUtil.dpToPx(context, 10), AndroidUtil.dpToPx(context, 5), 0);
            b.setLayoutParams(params);
            // Each listener captures its own button b but shares the arrays above with every other
            // button.
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection goes by label: the clicked text becomes carType[0], then every
                    // group is rescanned so buttons with that label are selected and all others
                    // cleared, in every group.
                    b.setSelected(true);
                    carType[0] = (b.getText().toString());
                    for (int i = 0; i < llZgz.getChildCount(); i++) {
                        // 选中LinearLayout中的数据 即为最外层llPrent
                        LinearLayout llPrent = (LinearLayout) llZgz.getChildAt(i);

                        for (int j = 0; j < llPrent.getChildCount(); j++) {
                            /** 按钮布局 */
                            LinearLayout secondLayout = (LinearLayout) llPrent.getChildAt(0);
                            /** 说明布局 */
                            TextView tv = (TextView) llPrent.getChildAt(1);
                            // Reset for each group, so it ends true only in a group holding the
                            // clicked label, and init records that button's column (0, 1 or 2).
                            isInit[0] = false;
                            for (int k = 0; k < secondLayout.getChildCount(); k++) {
                                Button btn = (Button) secondLayout.getChildAt(k);
                                if (btn.getText().toString().equals(carType[0])) {
                                    btn.setSelected(true);
                                    isInit[0] = true;
                                    init[0] = k;
                                } else {
                                    btn.setSelected(false);
                                }
                            }
                            // Only a group holding the clicked label shows its description; every
                            // other group hides its own.
                            if (isInit[0]) {
                                SpannableStringBuilder spannableStringBuilderHint2 = new SpannableStringBuilder();
                                String desc = "";
                                // The loop has no break: if dataZgz held the same label twice, the
                                // last match supplies both the text and currCarTypeBean, which
                                // confirm later saves.
                                for (CarTypeBean carTypeBean : dataZgz) {
                                    if (carTypeBean.getCarType().equals(carType[0])) {
                                        desc = carTypeBean.getCarTypeDesc();
                                        currCarTypeBean = carTypeBean;
                                    }
                                }
                                spannableStringBuilderHint2.append(desc);
                                // The bold span covers characters 0 to 2, so it assumes each
                                // description has at least two characters.
                                spannableStringBuilderHint2.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv.setText(spannableStringBuilderHint2);
                                tv.setVisibility(View.VISIBLE);
                                // The background follows the button's column. Column 0 gets the
                                // plain arrow shape, column 1 the center one, and column 2 or
                                // higher the right one; for example, tapping the third button in a
                                // row picks the right-arrow background.
                                if (init[0] == 0) {
                                    tv.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow);
                                } else if (init[0] == 1) {
                                    tv.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow_center);
                                } else {
                                    tv.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow_right);
                                }
                            } else {
                                tv.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            // Buttons join the row of the most recently opened group; i = 0 always opens one, so
            // llLinearLayout is set before the first add whenever dataZgz has entries.
            llLinearLayout.addView(b);
        }
    }
    /**
     * Applies currCarTypeBean to the built groups the way a button click does, but with locals
     * instead of the shared arrays and without replacing currCarTypeBean. With a null bean every
     * button is cleared and every description hidden.
     */
    private void initZgzView() {
        for (int i = 0; i < llZgz.getChildCount(); i++) {
            // 选中LinearLayout中的数据 即为最外层llPrent
            LinearLayout llPrent = (LinearLayout) llZgz.getChildAt(i);

            // Each pass reads child 0 as the button row and child 1 as the description,
            // independent of j.
            for (int j = 0; j < llPrent.getChildCount(); j++) {
                /** 按钮布局 */
                LinearLayout secondLayout = (LinearLayout) llPrent.getChildAt(0);
                /** 说明布局 */
                TextView tv = (TextView) llPrent.getChildAt(1);
                boolean isInit =false;
                int init =0;
                for (int k = 0; k < secondLayout.getChildCount(); k++) {
                    Button btn = (Button) secondLayout.getChildAt(k);
                    // Matches button text against the bean's type name, so a stored name absent
                    // from dataZgz selects no button and hides every description.
                    if (null!=currCarTypeBean&&btn.getText().toString().equals(currCarTypeBean.getCarType())) {
                        btn.setSelected(true);
                        isInit = true;
                        init = k;
                    } else {
                        btn.setSelected(false);
                    }
                }
                if (isInit) {
                    SpannableStringBuilder spannableStringBuilderHint2 = new SpannableStringBuilder();
                    String desc = "";
                    // The shown text comes from dataZgz rather than from currCarTypeBean, so after
                    // startup the description is the list's text, not the one built in initData.
                    for (CarTypeBean carTypeBean : dataZgz) {
                        if (carTypeBean.getCarType().equals(currCarTypeBean.getCarType())) {
                            desc = carTypeBean.getCarTypeDesc();
                        }
                    }
                    spannableStringBuilderHint2.append(desc);
                    spannableStringBuilderHint2.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(spannableStringBuilderHint2);
                    tv.setVisibility(View.VISIBLE);
                    if (init == 0) {
                        tv.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow);
                    } else if (init == 1) {
                        tv.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow_center);
                    } else {
                        tv.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow_right);
                    }
                } else {
                    tv.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Runs only from confirm, after the new choice is saved.
     */
    private void goMain() {
        int stageId = AppPreferences.getStageId();
        // Stage ids 1 and 4 overwrite the "zip_bean_data" entry through SpUtils; any other stage
        // sets the MMKV change-car-type exam-zip flag instead.
        if (stageId == 1 || stageId == 4) {
            SpUtils.put(context, "zip_bean_data", "");
        } else {
            MMKVUtils.saveChangeCarTypeUpdateExamZip(true);
        }
        // Posted before MainActivity starts, on the default EventBus.
        EventBus.getDefault().post(new MainTabEvent(1));
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task, this one
        // included, before MainActivity starts, so back navigation cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Started after the restart is requested. The callback only writes preferences, so its
        // values apply whenever the response arrives.
        requestData();
        //更新题库压缩包
        Map<String, String> params = new HashMap<String, String>();
        // The job is handed to TaskDispatcher with a null callback, so nothing here waits for it
        // or checks its result.
        params.put("job", "unzip");
        TaskDispatcher.getInstance().setParams(params).setCallback(null).execute();

    }

    /**
     * Stores the type name with the full drive type, not the two-character prefix saved as the car
     * type setting.
     */
    private void saveFlutterCarType(CarTypeBean carTypeBean) {
        FlutterCarType carType = new FlutterCarType(carTypeBean.getCarType(), carTypeBean.getDriveType());
        AppPreferences.saveFlutterCarType(carType);
    }

    /**
     * Without a cached city there is nothing to query, and no ad flag changes.
     */
    private void requestData() {
        SortModelBean sortModelBean = AppPreferences.getCachedCity(this);
        if (sortModelBean == null) {
            return;
        }
        StudentInfoBiz.queryCityConfig(sortModelBean.getCode() == null ? "" : sortModelBean.getCode(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense response) {
                // Only successful responses are read; failed responses and onError leave every
                // stored ad flag as it was.
                if (response.isSuccess()) {
                    try {
                        // Any exception while parsing or storing is caught below and printed, so a
                        // bad payload stops the loop partway and keeps the flags written so far.
                        List<ThirdAdDataBean> list = response.getObjList(ThirdAdDataBean.class);
                        if (null == list) {
                            return;
                        }

                        if (ListUtils.isNotEmpty(list)) {
                            for (int i = 0; i < list.size(); i++) {
                                String status = list.get(i).getStatus();
                                // Entries are matched on their numberId string, and ids not listed
                                // are skipped. Each case stores one value when status is exactly
                                // "1", and another when status is blank or any other text.
                                switch (list.get(i).getNumberId()) {
                                    // Two ids share one setting here, and in the next two cases,
                                    // so when both arrive the one later in the list decides; for
                                    // example, 10601 with "1" followed by 10604 with "0" ends with
                                    // 3 stored.
                                    case "106,10601":
                                    case "106,10604":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdSplash(1);
                                            } else {
                                                AppPreferences.saveThirdAdSplash(3);
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdSplash(3);
                                        }
                                        break;
                                    case "106,10602":
                                    case "106,10610":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdBannerExam("1");
                                            } else {
                                                AppPreferences.saveThirdAdBannerExam("0");
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdBannerExam("0");
                                        }
                                        break;
                                    case "106,10603":
                                    case "106,10609":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdUnified(1);
                                            } else {
                                                AppPreferences.saveThirdAdUnified(0);
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdUnified(0);
                                        }
                                        break;
                                    // From here on each id owns its setting alone, so list order
                                    // only matters if the same id repeats.
                                    case "106,10605":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdSplashBackground(1);
                                            } else {
                                                AppPreferences.saveThirdAdSplashBackground(0);
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdSplashBackground(0);
                                        }
                                        break;
                                    case "106,10606":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdUnifiedTheory(1);
                                            } else {
                                                AppPreferences.saveThirdAdUnifiedTheory(0);
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdUnifiedTheory(0);
                                        }
                                        break;
                                    // Like the splash case, this one stores 1 or 3 rather than 1
                                    // or 0.
                                    case "106,10607":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdUnifiedTheoryWu(1);
                                            } else {
                                                AppPreferences.saveThirdAdUnifiedTheoryWu(3);
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdUnifiedTheoryWu(3);
                                        }
                                        break;
                                    case "106,10608":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdUnifiedBackground(1);
                                            } else {
                                                AppPreferences.saveThirdAdUnifiedBackground(0);
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdUnifiedBackground(0);
                                        }
                                        break;
                                    case "106,10611":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdBanner("1");
                                            } else {
                                                AppPreferences.saveThirdAdBanner("0");
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdBanner("0");
                                        }
                                        break;
                                    // These cases write booleans through SpUtils under fixed key
                                    // names, with this activity as the context, instead of through
                                    // AppPreferences.
                                    case "106,10612":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                SpUtils.put(StudySelectWrjActivity.this, "ThirdAdNative", true);
                                            } else {
                                                SpUtils.put(StudySelectWrjActivity.this, "ThirdAdNative", false);
                                            }
                                        } else {
                                            SpUtils.put(StudySelectWrjActivity.this, "ThirdAdNative", false);
                                        }
                                        break;
                                    case "106,10613":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                SpUtils.put(StudySelectWrjActivity.this, "ThirdVideoAdNative", true);
                                            } else {
                                                SpUtils.put(StudySelectWrjActivity.this, "ThirdVideoAdNative", false);
                                            }
                                        } else {
                                            SpUtils.put(StudySelectWrjActivity.this, "ThirdVideoAdNative", false);
                                        }
                                        break;
                                    case "106,10614":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdRewardedVideo("1");
                                            } else {
                                                AppPreferences.saveThirdAdRewardedVideo("0");
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdRewardedVideo("0");
                                        }
                                        break;
                                    case "106,10615":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStudyNative", true);
                                            } else {
                                                SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStudyNative", false);
                                            }
                                        } else {
                                            SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStudyNative", false);
                                        }
                                        break;
                                    case "106,10616":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStageNative1", true);
                                            } else {
                                                SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStageNative1", false);
                                            }
                                        } else {
                                            SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStageNative1", false);
                                        }
                                        break;
                                    case "106,10617":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStageNative2", true);
                                            } else {
                                                SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStageNative2", false);
                                            }
                                        } else {
                                            SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStageNative2", false);
                                        }
                                        break;
                                    case "106,10618":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStageNative3", true);
                                            } else {
                                                SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStageNative3", false);
                                            }
                                        } else {
                                            SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStageNative3", false);
                                        }
                                        break;
                                    case "106,10619":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStageNative4", true);
                                            } else {
                                                SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStageNative4", false);
                                            }
                                        } else {
                                            SpUtils.put(StudySelectWrjActivity.this, "ThirdAdStageNative4", false);
                                        }
                                        break;
                                    // The three cases below store the strings "1" and "0", in the
                                    // same way as the banner cases.
                                    case "106,10621":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdDrawQuestionPage("1");
                                            } else {
                                                AppPreferences.saveThirdAdDrawQuestionPage("0");
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdDrawQuestionPage("0");
                                        }
                                        break;
                                    case "106,10622":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdDrawQuestionPageXxlx("1");
                                            } else {
                                                AppPreferences.saveThirdAdDrawQuestionPageXxlx("0");
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdDrawQuestionPageXxlx("0");
                                        }
                                        break;
                                    case "106,10623":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdDrawQuestionPageMnks("1");
                                            } else {
                                                AppPreferences.saveThirdAdDrawQuestionPageMnks("0");
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdDrawQuestionPageMnks("0");
                                        }
                                        break;
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Errors are only printed; values already written are not rolled back.
                        e.printStackTrace();
                    }

                }
            }

            // Request failures are ignored, with no retry, so the previous ad settings stay in
            // effect.
            @Override
            public void onError() {
            }
        });
    }
}

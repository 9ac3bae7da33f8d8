/*
 * Screen where the user picks a car type and a city; on confirm it stores the choice, reports an
 * event, opens the next screen and pulls per-city settings from the server. Car types come from
 * two sources: a three-column RecyclerView grid, and rows of buttons built by hand into llZgz,
 * each row followed by a hidden description text. The two sources exclude each other. A grid click
 * clears currCarTypeBean and the button rows, while a button click clears the grid selection and
 * sets currCarTypeBean. Grid picks are saved to preferences at once, but button picks are saved
 * only when goMain runs. The city comes from the cache or from CitySortActivity, which is started
 * with request code 1 and handled in onActivityResult.
 */
package com.qx.student.activity.student;

import app.adapter.CarTypeAdapter;
import app.api.StudentInfoBiz;
import app.data2.EventReporter;
import app.net.ApiRequests;
import app.util.AndroidUtil;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.ScreenUtils;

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
import com.qx.student.bean.ThirdAdDataBean;
import com.qx.student.utils.DriverCarTypeUtil;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stats.SpUtils;

import com.gyf.immersionbar.BarHide;

import task.TaskDispatcher;

public class  StudySelectActivity  extends BaseActivity {
    private RecyclerView rvCarType;

    /**
     * City read from AppPreferences.getCachedCity; goMain reads it again before using it instead
     * of relying on the value loaded in initData.
     */
    private SortModelBean sortModelBean;
    /**
     * Grid items; this same list goes to the adapter and is indexed by the click position, so
     * adapter positions and list indexes must stay aligned.
     */
    private List<CarTypeBean> data;
    private CarTypeAdapter carTypeAdapter;
    private TextView tv_city;

    /**
     * Items for the button rows, loaded in createZgzView; a button's text is the item's car type,
     * and clicks use that text to find the item again.
     */
    private List<CarTypeBean> dataZgz;
    /**
     * Holds one vertical container per three items; each container has the button row at child 0
     * and the description TextView at child 1, and the click handler, resetZgzView and initZgzView
     * cast to exactly that shape.
     */
    private LinearLayout llZgz;

    /**
     * Item picked from the button rows, or null when the grid owns the selection; goMain saves it
     * when non-null and checks it to choose a separate route.
     */
    private CarTypeBean currCarTypeBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_study_process);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }

    /**
     * 初始化控件
     */
    private void init() {
        // initView must run first, because initData uses carTypeAdapter, tv_city and llZgz, which
        // are assigned only there; reversing the order would throw NullPointerException.
        initView();
        initData();
    }

    private void initData() {
        sortModelBean = AppPreferences.getCachedCity(this);
        if (sortModelBean != null && AppUtils.isNotBlank(sortModelBean.getLabel())) {
            // Shows the label without its last character: a four-character label shows its first
            // three, and a one-character label shows nothing. The isNotBlank check keeps an empty
            // label from reaching length() - 1 = -1.
            tv_city.setText(sortModelBean.getLabel().subSequence(0, sortModelBean.getLabel().length() - 1));
        }
        // Needs the adapter created in initView, which is why the call order in init matters.
        DriverCarTypeUtil.initCarTypeList(carTypeAdapter);
        // currCarTypeBean is still null at this point, so this clears every button and hides every
        // description.
        initZgzView();
    }

    private void initView() {
        rvCarType = findViewById(com.evnonia.student.R.id.rvStudyProcessCarType);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans two of the three columns, so the first row holds items 0 and 1
                // and each later row holds three (2-4, 5-7, and so on).
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        rvCarType.setLayoutManager(layoutManager);
        data = DriverCarTypeUtil.getCarDriverTypeList();
        carTypeAdapter = new CarTypeAdapter(data);
        carTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Marks the grid item, then clears the button rows so that only one source shows a
                // selection.
                carTypeAdapter.setSelectedPosition(position);
                DebugLog.debug("carTypeBean", data.get(position).getCarType());

                resetZgzView();

                // Only the first two characters of the drive type are stored, so each drive type
                // needs at least two characters or substring throws
                // StringIndexOutOfBoundsException.
                AppPreferences.saveCarTypeSetting(data.get(position).getDriveType().substring(0, 2));
                AppPreferences.saveCarTypeName(data.get(position).getCarType());
                // The value saved under this key is the grid position, so it depends on the order
                // returned by getCarDriverTypeList.
                FlutterHelp.saveFlutterInt(StudySelectActivity.this, "flutter.SelectCarType", position);
                saveFlutterCarType(data.get(position));

                // Clearing the button pick makes goMain keep the grid values just saved instead of
                // overwriting them.
                currCarTypeBean = null;
            }
        });
        rvCarType.setAdapter(carTypeAdapter);
        carTypeAdapter.setNewInstance(data);

        // llZgz must be found before createZgzView adds row containers to it.
        llZgz = this.findViewById(R.id.ll_zgz);
        createZgzView();

        tv_city = this.findViewById(R.id.tv_city);

        this.findViewById(R.id.lay_select_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCitySortActivity();
            }
        });
        FastClickUtil.fastClickChecked(this.findViewById(com.evnonia.student.R.id.tv_study_process_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goMain();
            }
        }, 500);
    }

    /**
     * Stores car type and drive type together as a FlutterCarType; grid clicks and goMain both
     * call it.
     */
    private void saveFlutterCarType(CarTypeBean carTypeBean) {
        AppPreferences.saveFlutterCarType(new FlutterCarType(carTypeBean.getCarType(), carTypeBean.getDriveType()));
    }

    private void goMain() {
        // The city is read fresh here; with none cached the user is sent to the city picker and
        // has to tap confirm again after returning.
        sortModelBean = AppPreferences.getCachedCity(this);
        if (sortModelBean == null) {
            toCitySortActivity();
            return;
        }
        // A button pick whose car type equals "无人机" opens StudySelectWrjActivity instead and skips
        // every save, event and request below.
        if (( currCarTypeBean != null && ("无人机".equals(currCarTypeBean.getCarType())))) {
            Intent wrj = new Intent(context, StudySelectWrjActivity.class);
            startActivity(wrj);
            return;
        }

        // Only button picks are saved here; grid picks were already stored on click, and if
        // nothing was picked at all the earlier stored values stay as they were.
        if (currCarTypeBean != null) {
            AppPreferences.saveCarTypeSetting(currCarTypeBean.getDriveType().substring(0, 2));
            AppPreferences.saveCarTypeName(currCarTypeBean.getCarType());
            saveFlutterCarType(currCarTypeBean);
        }
        // The event is queued first and then uploadSoon is asked to send it.
        EventReporter.getInstance().sendEvent("Custom_Confirm");
        EventReporter.getInstance().uploadSoon();

        // Clears the first-car-type flag and persists the city read at the top of this method
        // before opening BuryingPointActivity.
        AppPreferences.saveFirstCarTypeFlag(StudySelectActivity.this, false);
        AppPreferences.saveCityChoice(this, sortModelBean);
        Intent buryingPoint = new Intent(this, BuryingPointActivity.class);
        startActivity(buryingPoint);
        // The request starts after the next screen is opened; its callback only writes settings,
        // so nothing on this screen waits for it.
        requestData();

        // Starts a TaskDispatcher job with the single parameter job=unzip and a null callback, so
        // nothing here observes its outcome.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("job", "unzip");
        TaskDispatcher.getInstance().setParams(parameter).setCallback(null).start();
    }

    private void createZgzView() {
        dataZgz = DriverCarTypeUtil.getZgzDriverTypeList();
        LinearLayout llItem = null;
        for (int i = 0; i < dataZgz.size(); i++) {
            // Every third item (i = 0, 3, 6, ...) opens a new row container, so 7 items give rows
            // of 3, 3 and 1; because i starts at 0, llItem is set before the first button is
            // added.
            if (i % 3 == 0) {
                LinearLayout.LayoutParams paramsItem =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setLayoutParams(paramsItem);
                llItem= new LinearLayout(this);
                llItem.setOrientation(LinearLayout.HORIZONTAL);
                llItem.setLayoutParams(paramsItem);
                ll.addView(llItem);
                // The description below the row starts hidden, with 26 dp top padding and 10 dp on
                // the other sides; the click handler later swaps its background to match the
                // chosen column.
                TextView tv = new TextView(this);
                tv.setTextColor(Color.parseColor("#FF9400"));
                tv.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow);
                int dpToPx = AndroidUtil.dpToPx(context, 26);
                int dpToPx2 = AndroidUtil.dpToPx(context, 10);
                int dpToPx3 = AndroidUtil.dpToPx(context, 10);
                tv.setPadding(dpToPx3,dpToPx,dpToPx3,dpToPx2);

                tv.setVisibility(View.GONE);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams paramsTv =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                int dpToPx4 = AndroidUtil.dpToPx(context, 0);
                paramsTv.setMargins(0,0,0,dpToPx4);
                tv.setLayoutParams(paramsTv);
                ll.addView(tv);
                llZgz.addView(ll);
            }
            Button btn = new Button(this);
            // Three buttons share the screen width minus 62 dp; on a 1080 px screen at density 3
            // that is (1080 - 186) / 3 = 298 px per button, using integer division.
            int screenWidth = (ScreenUtils.getScreenWidth(context) - AndroidUtil.dpToPx(context, 62)) / 3;
            btn.setWidth(screenWidth);
            btn.setHeight(AndroidUtil.dpToPx(context, 60));
            btn.setText(dataZgz.get(i).getCarType());
            if (currCarTypeBean != null && currCarTypeBean.getCarType().equals(dataZgz.get(i).getCarType())) {
                btn.setSelected(true);
            }
            btn.setTextSize(15);
            // 设置shape
            btn.setBackgroundResource(R.drawable.bg_shape_car_type_item_select);

            // The layout params fix the size at screenWidth by 50 dp, with 5 dp side margins and a
            // 10 dp top margin, and these params decide the size the layout actually gives the
            // button.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(screenWidth, AndroidUtil.dpToPx(context, 50));
            int left = AndroidUtil.dpToPx(context, 5);
            int top = AndroidUtil.dpToPx(context, 10);
            int right = AndroidUtil.dpToPx(context, 5);
            int bottom = 0;
            params.setMargins(left, top, right, bottom);
            btn.setLayoutParams(params);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消原始click
                    carTypeAdapter.setSelectedPosition(-1);
                    // The grid selection was just cleared with -1; the loop below then re-applies
                    // the selected state to every button by matching text, including this one.
                    btn.setSelected(true);
                    String text = btn.getText().toString();

                    // Walks every row container and selects only the buttons whose text matches,
                    // so a pick in one row also clears picks in the other rows.
                    for (int j = 0; j < llZgz.getChildCount(); j++) {
                        LinearLayout childAt = (LinearLayout) llZgz.getChildAt(j);
                        for (int temp = 0; temp < childAt.getChildCount(); temp++) {
                            // Child 0 is the button row and child 1 the description, as built in
                            // createZgzView.
                            LinearLayout llFirst = (LinearLayout) childAt.getChildAt(0);
                            TextView tvAt = (TextView) childAt.getChildAt(1);
                            boolean flag = false;
                            int indexChoiced = 0;
                            for (int index = 0; index < llFirst.getChildCount(); index++) {
                                Button view = (Button) llFirst.getChildAt(index);
                                String text1 = view.getText().toString();
                                if (text1.equals(text)) {
                                    view.setSelected(true);
                                    flag = true;
                                    // indexChoiced records the column of the match in this row: 0,
                                    // 1 or 2.
                                    indexChoiced = index;
                                } else {
                                    view.setSelected(false);
                                }
                            }
                            if (flag) {
                                SpannableStringBuilder spBuilder = new SpannableStringBuilder();
                                String tvValue = "";
                                // Finds the item by car type text; if several items share that
                                // text the last one wins, and that item becomes currCarTypeBean
                                // for goMain.
                                for (final CarTypeBean carTypeBean : dataZgz) {
                                    if (carTypeBean.getCarType().equals(text)) {
                                        tvValue = carTypeBean.getCarTypeDesc();
                                        currCarTypeBean = carTypeBean;
                                    }
                                }
                                spBuilder.append(tvValue);
                                // 字体加粗
                                spBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tvAt.setText(spBuilder);
                                tvAt.setVisibility(View.VISIBLE);
                                // 被选中显示箭头
                                if (indexChoiced == 0) {
                                    // The background follows the matched column: column 0 uses the
                                    // plain arrow drawable, column 1 the centre one, and any other
                                    // column the right one.
                                    tvAt.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow);
                                } else if (indexChoiced == 1) {
                                    tvAt.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow_center);
                                } else {
                                    tvAt.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow_right);
                                }
                            } else {
                                // Rows without the pick hide their description, so only one
                                // description is visible at a time.
                                tvAt.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            // Adds the button to the row opened when i % 3 was last 0.
            llItem.addView(btn);
        }
    }

    /**
     * Clears every button and hides every description; the grid click calls it. It leaves
     * currCarTypeBean untouched, because the grid click clears that itself.
     */
    private void resetZgzView() {
        for (int i = 0; i < llZgz.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) llZgz.getChildAt(i);
            for (int temp = 0; temp < childAt.getChildCount(); temp++) {
                LinearLayout llFirst = (LinearLayout) childAt.getChildAt(0);
                TextView tvAt = (TextView) childAt.getChildAt(1);
                for (int index = 0; index < llFirst.getChildCount(); index++) {
                    Button view = (Button) llFirst.getChildAt(index);
                    view.setSelected(false);
                }
                tvAt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws the button rows from currCarTypeBean: the matching button is selected and its row's
     * description is shown, and everything else is cleared. With currCarTypeBean null it has the
     * same effect as resetZgzView.
     */
    private void initZgzView() {
        for (int i = 0; i < llZgz.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) llZgz.getChildAt(i);
            for (int temp = 0; temp < childAt.getChildCount(); temp++) {
                LinearLayout llFirst = (LinearLayout) childAt.getChildAt(0);
                TextView tvAt = (TextView) childAt.getChildAt(1);
                int indexChoiced = 0;
                boolean with = false;
                for (int index = 0; index < llFirst.getChildCount(); index++) {
                    Button view = (Button) llFirst.getChildAt(index);
                    if (currCarTypeBean != null && view.getText().toString().equals(currCarTypeBean.getCarType())) {
                        view.setSelected(true);
                        with = true;
                        indexChoiced = index;
                    } else {
                        view.setSelected(false);
                    }
                }

                if (with) {
                    SpannableStringBuilder spBuilder = new SpannableStringBuilder();
                    String tvValue = "";
                    for (final CarTypeBean carTypeBean : dataZgz) {
                        // currCarTypeBean cannot be null here, because with is set only when it
                        // matched a non-null pick.
                        if (carTypeBean.getCarType().equals(currCarTypeBean.getCarType())) {
                            tvValue = carTypeBean.getCarTypeDesc();
                        }
                    }
                    spBuilder.append(tvValue);
                    // 字体加粗
                    spBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvAt.setText(spBuilder);
                    tvAt.setVisibility(View.VISIBLE);
                    // 被选中显示箭头
                    if (indexChoiced == 0) {
                        tvAt.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow);
                    } else if (indexChoiced == 1) {
                        tvAt.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow_center);
                    } else {
                        tvAt.setBackgroundResource(R.drawable.bg_shape_16_selected_desc_arrow_right);
                    }
                } else {
                    tvAt.setVisibility(View.GONE);
                }
            }
        }
    }

    private void toCitySortActivity() {
        // Request code 1 ties the result to onActivityResult; isFirst=true is passed to
        // CitySortActivity as an extra.
        Intent intent = new Intent(this, CitySortActivity.class);
        intent.putExtra("isFirst", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the city picker is handled; a cancel leaves the shown and
        // stored city unchanged.
        if (requestCode == 1 && (resultCode == RESULT_OK)) {
            // Expects the result intent to carry a Bundle under "bundle" holding a SortModelBean
            // under "choiceCity"; if either is missing, the next lines throw NullPointerException.
            Bundle bundle = data.getBundleExtra("bundle");
            SortModelBean choicedCity = (SortModelBean) bundle.getSerializable("choiceCity");

            AppPreferences.saveCityChoice(this, choicedCity);
            // Uses the same last-character trim as initData.
            tv_city.setText(choicedCity.getLabel().subSequence(0, choicedCity.getLabel().length() - 1));
            // Each successful city pick rewrites the exam tab position from the current study-tab
            // setting.
            if (AppPreferences.isStudyTabShown(this)) {
                AppPreferences.saveExamTabPosition(1);
            } else {
                AppPreferences.saveExamTabPosition(0);
            }
        }
    }

    private void requestData() {
            // With no cached city nothing is requested, and all settings below keep their previous
            // values.
            SortModelBean city = AppPreferences.getCachedCity(this);
            if (city == null) {
                return;
            }
        // A null city code is sent as an empty string.
        StudentInfoBiz.queryCityConfig(city.getCode() == null ? "" : city.getCode(), new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense baseRespense) {
                    // A failed response leaves every setting unchanged.
                    if (!baseRespense.isSuccess()) {
                        return;
                    }
                    try {
                        // Each item pairs a numberId with a status; the switch maps known
                        // numberIds to one setting each, and items with any other numberId are
                        // skipped.
                        List<ThirdAdDataBean> adDataBeanBeans = baseRespense.getObjList(ThirdAdDataBean.class);
                        if (adDataBeanBeans == null) {
                            return;
                        }
                        if (ListUtils.isNotEmpty(adDataBeanBeans)) {
                            // Items are applied in list order. Several numberIds write the same
                            // setting (10601 and 10604 splash, 10602 and 10610 banner exam, 10603
                            // and 10609 unified background, 10605 and 10606 splash background), so
                            // the later item in the list decides.
                            for (int i = 0; i < adDataBeanBeans.size(); i++) {
                                String status = adDataBeanBeans.get(i).getStatus();
                                String numberId = adDataBeanBeans.get(i).getNumberId();
                                // A null numberId makes the string switch throw
                                // NullPointerException; the catch below then ends the loop, so
                                // earlier items stay saved and later ones are not applied.
                                switch (numberId) {
                                    case "106,10601":
                                        // Every case follows one pattern: status "1" gives the on
                                        // value, and any other status, blank or null, gives the
                                        // off value. For the splash setting on is 1 and off is 3.
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                // Listing default first does not change matching;
                                                // "1" is still checked as its own case.
                                                default:
                                                    AppPreferences.saveThirdAdSplash(3);
                                                    break;
                                                case "1":
                                                    AppPreferences.saveThirdAdSplash(1);
                                                    break;
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdSplash(3);
                                        }
                                        break;
                                    case "106,10602":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    AppPreferences.saveThirdAdBannerExam("0");
                                                    break;
                                                case "1":
                                                    AppPreferences.saveThirdAdBannerExam ("1");
                                                    break;
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdBannerExam("0");
                                        }
                                        break;
                                    // The unified background setting uses 1 for on and 0 for off.
                                    case "106,10603":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    AppPreferences.saveThirdAdUnifiedBackground(0);
                                                    break;
                                                case "1":
                                                    AppPreferences.saveThirdAdUnifiedBackground(1);
                                                    break;
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdUnifiedBackground(0);
                                        }
                                        break;
                                    case "106,10604":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    AppPreferences.saveThirdAdSplash(3);
                                                    break;
                                                case "1":
                                                    AppPreferences.saveThirdAdSplash(1);
                                                    break;
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdSplash(3);
                                        }
                                        break;
                                    // The splash background setting also uses 1 and 0.
                                    case "106,10605":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    AppPreferences.saveThirdAdSplashBackground(0);
                                                    break;
                                                case "1":
                                                    AppPreferences.saveThirdAdSplashBackground(1);
                                                    break;
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdSplashBackground(0);
                                        }
                                        break;
                                    case "106,10606":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    AppPreferences.saveThirdAdSplashBackground(0);
                                                    break;
                                                case "1":
                                                    AppPreferences.saveThirdAdSplashBackground(1);
                                                    break;
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdSplashBackground(0);
                                        }
                                    break;
                                    case "106,10607":
                                        // The theory setting uses 1 for on and 3 for off, like the
                                        // splash setting.
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    AppPreferences.saveThirdAdUnifiedTheory(3);
                                                    break;
                                                case "1":
                                                    AppPreferences.saveThirdAdUnifiedTheory(1);
                                                    break;
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdUnifiedTheory(3);
                                        }
                                    break;
                                    // The Wu theory setting uses 1 and 0.
                                    case "106,10608":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    AppPreferences.saveThirdAdUnifiedTheoryWu(0);
                                                    break;
                                                case "1":
                                                    AppPreferences.saveThirdAdUnifiedTheoryWu(1);
                                                    break;
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdUnifiedTheoryWu(0);
                                        }
                                    break;
                                    case "106,10609":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    AppPreferences.saveThirdAdUnifiedBackground(0);
                                                    break;
                                                case "1":
                                                    AppPreferences.saveThirdAdUnifiedBackground(1);
                                                    break;
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdUnifiedBackground(0);
                                        }
                                    break;
                                    case "106,10610":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    AppPreferences.saveThirdAdBannerExam("0");
                                                    break;
                                                case "1":
                                                    AppPreferences.saveThirdAdBannerExam("1");
                                                    break;
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdBannerExam("0");
                                        }
                                    break;
                                    // The plain banner setting is stored as the string "1" or "0".
                                    case "106,10611":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    AppPreferences.saveThirdAdBanner("0");
                                                    break;
                                                case "1":
                                                    AppPreferences.saveThirdAdBanner("1");
                                                    break;
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdBanner("0");
                                        }
                                    break;
                                    case "106,10612":
                                        // From 10612 to 10619 the settings are booleans written
                                        // directly through SpUtils under the key given in each
                                        // call, not through AppPreferences.
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    SpUtils.put(StudySelectActivity.this, "ThirdAdNative", false);
                                                    break;
                                                case "1":
                                                    SpUtils.put(StudySelectActivity.this, "ThirdAdNative", true);
                                                    break;
                                            }
                                        } else {
                                            SpUtils.put(StudySelectActivity.this, "ThirdAdNative", false);
                                        }
                                    break;
                                    case "106,10613":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    SpUtils.put(StudySelectActivity.this, "ThirdVideoAdNative", false);
                                                    break;
                                                case "1":
                                                    SpUtils.put(StudySelectActivity.this, "ThirdVideoAdNative", true);
                                                    break;
                                            }
                                        } else {
                                            SpUtils.put(StudySelectActivity.this, "ThirdVideoAdNative", false);
                                        }
                                    break;
                                    case "106,10614":
                                        // The rewarded video setting is stored as the string "1"
                                        // or "0".
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    AppPreferences.saveThirdAdRewardedVideo("0");
                                                    break;
                                                case "1":
                                                    AppPreferences.saveThirdAdRewardedVideo("1");
                                                    break;
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdRewardedVideo("0");
                                        }
                                    break;
                                    case "106,10615":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    SpUtils.put(StudySelectActivity.this, "ThirdAdStudyNative", false);
                                                    break;
                                                case "1":
                                                    SpUtils.put(StudySelectActivity.this, "ThirdAdStudyNative", true);
                                                    break;
                                            }
                                        } else {
                                            SpUtils.put(StudySelectActivity.this, "ThirdAdStudyNative", false);
                                        }
                                    break;
                                    case "106,10616":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    SpUtils.put(StudySelectActivity.this, "ThirdAdStageNative1", false);
                                                    break;
                                                case "1":
                                                    SpUtils.put(StudySelectActivity.this, "ThirdAdStageNative1", true);
                                                    break;
                                            }
                                        } else {
                                            SpUtils.put(StudySelectActivity.this, "ThirdAdStageNative1", false);
                                        }
                                    break;
                                    case "106,10617":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    SpUtils.put(StudySelectActivity.this, "ThirdAdStageNative2", false);
                                                    break;
                                                case "1":
                                                    SpUtils.put(StudySelectActivity.this, "ThirdAdStageNative2", true);
                                                    break;
                                            }
                                        } else {
                                            SpUtils.put(StudySelectActivity.this, "ThirdAdStageNative2", false);
                                        }
                                    break;
                                    case "106,10618":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    SpUtils.put(StudySelectActivity.this, "ThirdAdStageNative3", false);
                                                    break;
                                                case "1":
                                                    SpUtils.put(StudySelectActivity.this, "ThirdAdStageNative3", true);
                                                    break;
                                            }
                                        } else {
                                            SpUtils.put(StudySelectActivity.this, "ThirdAdStageNative3", false);
                                        }
                                    break;
                                    case "106,10619":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                                    SpUtils.put(StudySelectActivity.this, "ThirdAdStageNative4", false);
                                                    break;
                                                case "1":
                                                    SpUtils.put(StudySelectActivity.this, "ThirdAdStageNative4", true);
                                                    break;
                                            }
                                        } else {
                                            SpUtils.put(StudySelectActivity.this, "ThirdAdStageNative4", false);
                                        }
                                    break;
                                    case "106,10621":
                                        // The three draw-question page settings (10621 to 10623)
                                        // are stored as the string "1" or "0".
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                            AppPreferences.saveThirdAdDrawQuestionPage("0");
                                                    break;
                                                case "1":
                                            AppPreferences.saveThirdAdDrawQuestionPage("1");
                                                    break;
                                            }
                                        } else {
                                    AppPreferences.saveThirdAdDrawQuestionPage("0");
                                        }
                                        break;
                                    case "106,10622":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                            AppPreferences.saveThirdAdDrawQuestionPageXxlx("0");
                                                    break;
                                                case "1":
                                            AppPreferences.saveThirdAdDrawQuestionPageXxlx("1");
                                                    break;
                                            }
                                        } else {
                                    AppPreferences.saveThirdAdDrawQuestionPageXxlx("0");
                                        }
                                        break;
                                    case "106,10623":
                                        if (AppUtils.isNotBlank(status)) {
                                            switch (status) {
                                                default:
                                            AppPreferences.saveThirdAdDrawQuestionPageMnks("0");
                                                    break;
                                                case "1":
                                            AppPreferences.saveThirdAdDrawQuestionPageMnks("1");
                                                    break;
                                            }
                                        } else {
                                    AppPreferences.saveThirdAdDrawQuestionPageMnks("0");
                                        }
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing the list or saving is only printed, and it
                        // ends processing of this response.
                        e.printStackTrace();
                    }
                }
                // Network errors are ignored, so stored settings keep their previous values.
                @Override
                public void onError() {
                }
            });
    }
}

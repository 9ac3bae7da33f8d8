/*
 * Lets a student pick a driving school from the cached city's list and bind to it, or unbind the
 * school already bound. On start it loads the city's schools and then the user's current binding,
 * whatever the first result was, and keeps one progress dialog open across both calls. The loaded
 * list gets pinyin sort letters, is sorted and is linked to a letter side bar, while a search box
 * filters the same list by substring into a second list. The isFirst extra switches the flow: when
 * set, a pick is only saved locally and the user moves on to the product page, with the main page
 * as fallback; otherwise the pick is bound on the server. Network callbacks write the school list
 * and the binding, and the click, scroll and search handlers read them later.
 */
package com.qx.student.activity.student;

import app.api.AccountBiz;
import app.api.StudentApi;
import app.config.AppConfig;
import app.dialog2.CommonTwoButtonDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.PinyinUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.adapter.NewSortAdapter;
import com.rendatro.adapter.SearchResultAdapter;
import com.rendatro.bean.BindSchoolBean;
import com.rendatro.bean.SortDrivingSchoolBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.NewSideBar;
import com.rendatro.ui.component.TitleBar;
import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.student.product.ProductNewYorkActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamVideoPayListBean;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.UploadProductEventUtil;

import pinyin.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.manager.ActivityStack;

import org.json.JSONException;

import stats.SpUtils;

import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

/**
 * @Desc 绑订驾校页面
 */
public class BindingDrivingSchoolActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitlebar;
    private ListView sortListView;
    private PinyinComparator pinyinComparator;
    private NewSideBar sideBar;
    private TextView dialog;
    private NewSortAdapter adapter;
    /**
     * Full school list for the cached city, sorted by sort letter once loaded. It stays null until
     * a successful response, and taps on the main list index into it directly.
     */
    private List<SortDrivingSchoolBean> SourceDateList;
    /**
     * True when the page was opened with IS_FIRST set. It chooses a local save and the product
     * flow over server binding, and it makes the unbind button act as skip.
     */
    private boolean isFirst;
    public static final String IS_FIRST = "is_first";
    private EditText searchPoint;
    private LinearLayout llCancel;
    private RelativeLayout rlDefaultContent;
    private ImageView ivNoSearchContent;
    private ListView resultListView;
    private SearchResultAdapter resultAdapter;
    /**
     * Holds the same list last given to resultAdapter, so a tap on the result list maps its
     * position back to a school.
     */
    private List<SortDrivingSchoolBean> resultDateList;
    private LinearLayout llAlreadyBind;
    private ShadowLinearLayout llSend;
    private TextView tvAlreadyBind;
    private TextView tvSubmit;
    /**
     * Binding returned by the server for the current user. It stays null until that request
     * succeeds, and unbinding refuses to run without it.
     */
    private BindSchoolBean bindSchoolBean;
    private String schoolId;

    /**
     * Starts this page, passing isFirst under IS_FIRST; initData reads it back.
     */
    public static void newInstance(Context context, boolean isFirst) {
        Intent intent = new Intent(context, BindingDrivingSchoolActivity.class);
        intent.putExtra(IS_FIRST, isFirst);
        context.startActivity(intent);
    }


    /**
     * 初始化
     */
    public void init() {
        // Order matters. Views must be looked up before initData and initListener attach to them,
        // and requestData comes last because its callbacks update those views.
        initView();
        initData();
        initListener();
        requestData();
    }

    private void initListener() {
        // Shows the clear button only while the search box holds non-blank text. Both watchers run
        // on every edit.
        searchPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AppUtils.isBlank(s.toString())) {
                    llCancel.setVisibility(View.GONE);
                } else {
                    llCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        searchPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters by plain, case-sensitive substring match on the school name. For
                // example, typing 阳 keeps every school whose name contains 阳 anywhere.
                String keyWord = s.toString();
                if (AppUtils.isBlank(keyWord)) {
                    //显示列表
                    showDefaultView();
                    return;
                }
                // With no loaded schools, any keyword gives the empty view. resultAdapter exists
                // only after updateData, which runs only for a non-empty list, so this guard also
                // keeps the adapter call below from running without it.
                if (SourceDateList != null && SourceDateList.size() > 0) {
                    List<SortDrivingSchoolBean> tempResultList = new ArrayList<>();
                    for (SortDrivingSchoolBean sortDrivingSchoolBean : SourceDateList) {
                        String schoolName = sortDrivingSchoolBean.getSchoolName();
                        if (schoolName.contains(keyWord)) {
                            tempResultList.add(sortDrivingSchoolBean);
                        }
                    }
                    if (tempResultList.size() > 0) {
                        // resultDateList is replaced together with the adapter's data so that tap
                        // positions stay aligned.
                        resultDateList = tempResultList;
                        resultAdapter.updateListView(tempResultList);
                        showResultView();
                    } else {
                        showNoContentView();
                    }
                } else {
                    showNoContentView();
                }
            }
        });
        llCancel.setOnClickListener(this);
        llSend.setOnClickListener(this);
    }

    /**
     * Returns to the full sorted list and side bar. The bind row comes back only under
     * showAlreadyBindView's conditions.
     */
    private void showDefaultView() {
        rlDefaultContent.setVisibility(View.VISIBLE);
        ivNoSearchContent.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        sideBar.setVisibility(View.VISIBLE);
        showAlreadyBindView();
    }

    private void showNoContentView() {
        rlDefaultContent.setVisibility(View.GONE);
        ivNoSearchContent.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        sideBar.setVisibility(View.GONE);
        hideAlreadyBindView();
    }

    private void showResultView() {
        rlDefaultContent.setVisibility(View.GONE);
        ivNoSearchContent.setVisibility(View.GONE);
        resultListView.setVisibility(View.VISIBLE);
        sideBar.setVisibility(View.GONE);
        hideAlreadyBindView();
    }

    /**
     * In first-run mode only the unbind button is hidden. Otherwise both rows reappear only if a
     * bound school id was loaded; if not, their visibility is left as it was.
     */
    private void showAlreadyBindView() {
        if (isFirst) {
            llSend.setVisibility(View.GONE);
        } else {
            if (bindSchoolBean != null && bindSchoolBean.getSchoolId() != null) {
                llAlreadyBind.setVisibility(View.VISIBLE);
                llSend.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideAlreadyBindView() {
        llAlreadyBind.setVisibility(View.GONE);
        llSend.setVisibility(View.GONE);
    }

    /**
     * Opens the progress dialog, which getBindSchool closes at the end of the chained requests.
     */
    private void requestData() {
        reqDialogShow();
        getCompanyByCityCode();
    }

    private void getCompanyByCityCode() {
        // Without a cached city code nothing is requested, not even the binding, so the dialog is
        // closed here.
        SortModelBean city = AppPreferences.getCachedCity(context);
        if (city.getCode() == null || city.getCode().isEmpty()) {
            reqDialogDismiss();
            return;
        }
        AccountBiz.getCompaniesByCity(city.getCode(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                // A failed school request still goes on to load the binding, which also closes the
                // dialog.
                getBindSchool();
            }

            @Override
            public void callback(BaseRespense res) {
                // The binding fetch starts before this response is parsed, so it runs even when
                // the response reports failure or parsing throws.
                getBindSchool();
                try {
                    if (!res.isSuccess()) {
                        ToastUtils.show(res.getMessage());
                        return;
                    }
                    // Only a non-empty list reaches updateData. An empty or failed response leaves
                    // the list view without an adapter.
                    SourceDateList = (List<SortDrivingSchoolBean>) res.getObjList(SortDrivingSchoolBean.class);
                    if (ListUtils.isNotEmpty(SourceDateList)) {
                        updateData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sort letters are filled in before sorting, and the adapter is built on that same list
     * object, so adapter positions equal SourceDateList indexes. The search adapter starts with no
     * data and is filled by the search watcher.
     */
    private void updateData() {
        filledData();
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new NewSortAdapter(context, SourceDateList);
        sortListView.setAdapter(adapter);

        resultAdapter = new SearchResultAdapter(context, null);
        resultListView.setAdapter(resultAdapter);
    }

    private void getBindSchool() {
        // With no stored user there is no binding to look up, so only the dialog is closed.
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        if (userInfo == null) {
            reqDialogDismiss();
            return;
        }
        AccountBiz.getBindSchoolLevel1(userInfo.getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                // A failed binding request hides both the bound-school row and the unbind button.
                try {
                    llAlreadyBind.setVisibility(View.GONE);
                    llSend.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense res) {
                // The dialog is closed first so that every return path below leaves it closed.
                reqDialogDismiss();
                try {
                    if (!res.isSuccess()) {
                        return;
                    }
                    bindSchoolBean = res.getObj(BindSchoolBean.class);
                    // A missing binding or school id leaves the rows as they were. Otherwise the
                    // bound school's name is shown along with the unbind button.
                    if (bindSchoolBean == null || bindSchoolBean.getSchoolId() == null) {
                        return;
                    }
                    if (bindSchoolBean.getSchoolId() != null) {
                        schoolId = bindSchoolBean.getSchoolId();
                    }
                    llSend.setVisibility(View.VISIBLE);
                    llAlreadyBind.setVisibility(View.VISIBLE);
                    tvAlreadyBind.setText(bindSchoolBean.getSchoolName());
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        llAlreadyBind.setVisibility(View.GONE);
                        llSend.setVisibility(View.GONE);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Gives each school a one-letter sort key from the first character of its name's pinyin,
     * uppercased. For example, a name whose pinyin begins with bei gets B, and anything outside A
     * to Z, such as a digit, gets #.
     */
    private void filledData() {
        for (int i = 0; i < SourceDateList.size(); i++) {
            String la = PinyinUtils.toPinyinString(SourceDateList.get(i).getSchoolName());
            // 取该汉字的首字母
            String letters = la.substring(0, 1).toUpperCase();
            // Names whose pinyin contains any of these four syllable runs are filed under C,
            // whatever their first letter.
            if (la.contains("zhong qing shi") ||
                    la.contains("zhang chun shi") ||
                    la.contains("zhang sha shi") ||
                    la.contains("zhang zhi shi")
            ) {
                letters = "C";
            }

            // 正则表达式，判断首字母是否是英文字母
            if (letters.matches("[A-Z]")) {
                SourceDateList.get(i).setSortLetters(letters.toUpperCase());
            } else {
                SourceDateList.get(i).setSortLetters("#");
            }
        }
    }


    private void initData() {
        // Defaults to false, so a plain start without the extra uses the server-binding flow.
        isFirst = getIntent().getBooleanExtra(IS_FIRST, false);
        //初始化标题栏
        mTitlebar.bindActivity(this);
        // The right title text, a skip action, shows only in first-run mode. It leads to the same
        // product flow as a first-run pick.
        if (isFirst) {
            mTitlebar.setRightText("跳过");
        } else {
            mTitlebar.getRightText().setVisibility(View.GONE);
        }
        mTitlebar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewYorkList();
            }
        });
        //设置右侧[A-Z]快速搜索监听
        sideBar.setTextView(dialog);
        // Touching a side-bar letter scrolls the list to that letter's first school. Touches are
        // ignored until both the list and the adapter exist.
        sideBar.setOnTouchingLetterChangedListener(new NewSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int index) {
                if(SourceDateList == null || adapter == null){
                    return;
                }
                //该字母首次出现的位置
                if (AppUtils.isBlank(s)) return;

                // getPositionForSection returns -1 when no school has that letter, which sends
                // control to the fallback below.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                } else {
                    //查找最近定位的位置
                    for (int i = 0; i < sideBar.letters.length; i++) {
                        // The fallback walks back from the touched letter through earlier side-bar
                        // letters and selects the first one that has schools. For example,
                        // touching the letter at index 3 with no schools checks indexes 2, 1 and 0
                        // in turn, and if none match it selects the top row.
                        if(s.equals(sideBar.letters[i])){
                            for (int j = i; j >= 0; j--) {
                                if(j <= 0){
                                    sortListView.setSelection(0);
                                    return;
                                }
                                String less = sideBar.letters[j - 1];
                                int lessPosition = adapter.getPositionForSection(less.charAt(0));
                                if (lessPosition != -1) {
                                    sortListView.setSelection(lessPosition);
                                    return;
                                }
                            }
                            break;
                        }
                    }
                    // 侧栏中没有该字母时回到列表顶部
                    sortListView.setSelection(0);
                }
            }
        });

        //选择驾校
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight to SourceDateList because the adapter was built on that
                // same sorted list.
                SortDrivingSchoolBean bean = SourceDateList.get(position);
                bindDrivingSchool(bean);
            }
        });
        //搜索到的结果列表
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortDrivingSchoolBean bean = resultDateList.get(position);
                bindDrivingSchool(bean);
            }
        });
        //滚动监听
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Keeps the side bar's highlighted letter in step with the first visible school.
                // Any lookup failure while scrolling is printed and ignored.
                int firstVisiblePosition = 0;
                try {
                    firstVisiblePosition = sortListView.getFirstVisiblePosition();
                    if (SourceDateList != null && SourceDateList.size() > 0) {
                        SortDrivingSchoolBean sortModel = SourceDateList.get(firstVisiblePosition);
                        sideBar.setPosition(sortModel.getSortLetters());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // First-run mode starts with both bind controls hidden. The binding callback can still
        // show them if the server returns a bound school id.
        if (isFirst) {
            llSend.setVisibility(View.GONE);
            llAlreadyBind.setVisibility(View.GONE);
        } else {
            AppPreferences.getUserInfo();
        }

    }

    /**
     * There are three outcomes. In first-run mode the pick is saved locally, the event is reported
     * and the product flow starts; with no stored user the pick is saved locally and the page
     * closes; otherwise the school is bound on the server.
     */
    private void bindDrivingSchool(SortDrivingSchoolBean bean) {
        if (isFirst) {
            AppPreferences.saveDrivingSchoolInfo(bean);
            UploadProductEventUtil.uploadBindSchoolEvent(bean.getSchoolId());
            getNewYorkList();
        } else {
            UserInfoBean userInfo = AppPreferences.getUserInfo();
            if (userInfo == null) {
                AppPreferences.saveDrivingSchoolInfo(bean);
                finish();
            } else {
                //绑定驾校
                String userId = userInfo.getUserId();
                reqDialogShow();

                AccountBiz.bindSchoolLevel1(userId, bean.getSchoolId(), new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                        tipErrorInfo(bean);
                    }

                    @Override
                    public void callback(BaseRespense res) {
                        reqDialogDismiss();
                        try {
                            if (res.isSuccess()) {
                                // On success the locally saved school is cleared, the bind event
                                // is reported and the page closes.
                                AppPreferences.clearDrivingSchool();
                                UploadProductEventUtil.uploadBindSchoolEvent(bean.getSchoolId());
                                ToastUtils.show("绑定成功");
                                finish();
                            } else {
                                int code = res.getCode();
                                // Server code 5043 gets its own dialog, whose right button closes
                                // the page. Any other failure code shows the generic failure
                                // dialog.
                                if (code == 5043) {
                                    CommonTwoButtonDialog commonDialog = new CommonTwoButtonDialog(BindingDrivingSchoolActivity.this,
                                            "驾校绑定失败", "请联系驾校", "#FF4A55", "",
                                            "#FF4A55", "我知道了,暂不绑定", "");
                                    commonDialog.showDialog();
                                    commonDialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                                        @Override
                                        public void onDialogLeftClick() {

                                        }

                                        @Override
                                        public void onDialogRightClick() {
                                            finish();
                                        }
                                    });
                                } else {
                                    tipErrorInfo(bean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Generic bind-failure dialog. Only the right button has an action, which closes the page, and
     * any error while building or showing the dialog is printed and swallowed.
     */
    private void tipErrorInfo(SortDrivingSchoolBean bean) {
        try {
            CommonTwoButtonDialog commonDialog = new CommonTwoButtonDialog(BindingDrivingSchoolActivity.this,
                    "驾校绑定失败", "系统开了个小差", "#FF4A55", "",
                    "#FF4A55", "暂不绑定", "再试试");
            commonDialog.showDialog();
            commonDialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                @Override
                public void onDialogLeftClick() {

                }

                @Override
                public void onDialogRightClick() {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        // Most views come from this module's R, but the unbind button's id comes from
        // com.evnonia.student.R, and onClick matches against that same id.
        mTitlebar = findViewById(R.id.title);
        sideBar = findViewById(R.id.sidrbar);
        dialog = findViewById(R.id.dialog);
        sortListView = findViewById(R.id.list_view);
        searchPoint = findViewById(R.id.search_point);
        llCancel = findViewById(R.id.ll_cancel);
        rlDefaultContent = findViewById(R.id.rl_default_content);
        ivNoSearchContent = findViewById(R.id.iv_no_search_content);
        resultListView = findViewById(R.id.result_list_view);
        llAlreadyBind = findViewById(R.id.ll_already_bind);
        llSend = findViewById(com.evnonia.student.R.id.ll_shadow_feed_back_send);
        tvSubmit = findViewById(R.id.tv_submit);
        tvAlreadyBind = findViewById(R.id.tv_already_bind);

        pinyinComparator = new PinyinComparator();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_driving_school);
        // The title bar is colored here, before init looks it up again into mTitlebar.
        TitleBar title = findViewById(R.id.title);
        title.setBackColor(R.color.bg_page_gray);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.bg_page_gray));
        // context must be set before init, because the requests and adapters created there use it.
        context = this;
        init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_cancel) {
            // Clearing the text fires both watchers, which hide the clear button and restore the
            // default list.
            searchPoint.setText("");
        } else if (id == com.evnonia.student.R.id.ll_shadow_feed_back_send) {
            // In first-run mode this button acts as skip. Otherwise it unbinds using the loaded
            // binding's level1 value, and shows a toast instead when no binding or school id was
            // loaded.
            if (isFirst) {
                getNewYorkList();
            } else {
                if (bindSchoolBean == null) {
                    ToastUtils.show("未获取到绑定信息");
                    return;
                }
                if (bindSchoolBean.getSchoolId() == null) {
                    ToastUtils.show("未获取到绑定信息");
                    return;
                }
                UserInfoBean userInfo = AppPreferences.getUserInfo();
                String userId = userInfo.getUserId();
                reqDialogShow();
                AccountBiz.unbindPromoter(userId, bindSchoolBean.getLevel1(), new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                        ToastUtils.show("取消绑定失败");
                    }

                    @Override
                    public void callback(BaseRespense res) {
                        reqDialogDismiss();
                        try {
                            if (res.isSuccess()) {
                                // A successful unbind clears the locally saved school and closes
                                // the page; a failure response shows the server's message.
                                AppPreferences.clearDrivingSchool();
                                ToastUtils.show("取消绑定成功");
                                finish();
                            } else {
                                ToastUtils.show(res.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches the product list for the cached city and the normalized car type, then opens
     * ProductNewYorkActivity. A missing city code stops early with a toast, and an error, failure
     * response or empty result goes to the main page instead.
     */
    private void getNewYorkList() {
        String productName = AppPreferences.getNormalizedCarType();
        SortModelBean bindCity = AppPreferences.getCachedCity(BindingDrivingSchoolActivity.this);

        if (bindCity.getCode() == null || bindCity.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }
        // The dialog opens only after the city check, so the early return leaves no dialog open.
        reqDialogShow();
        StudentApi.getAppSkuList(context, bindCity.getCode(), productName, new ApiRequests.ResultCallback<BaseRespense>() {
            /**
             * 接口请求错误回调
             */
            @Override
            public void onError() {
                reqDialogDismiss();
                toMainActivity();
            }

            /**
             * 成功回调
             *
             * @param result
             */
            @Override
            public void callback(BaseRespense result) {
                reqDialogDismiss();
                if (!result.isSuccess()) {
                    toMainActivity();
                    return;
                }
                try {
                    ExamVideoPayListBean dataBean = result.getObj(ExamVideoPayListBean.class);
                    if (dataBean != null && dataBean.getSkus() != null) {
                        //设置倒计时时间
                        if (dataBean.getCountdown() != null) {
                            // countdown is in hours, so hours × 60 × 60 × 1000 gives milliseconds;
                            // for example, 1.5 becomes 5,400,000 ms. That is added to the current
                            // time, and the resulting absolute expiry is stored under both keys.
                            double i = dataBean.getCountdown() * 60.0 * 60.0 * 1000.0;
                            long l = (long) i;
                            long expiryTime = System.currentTimeMillis() + l;
                            SpUtils.putLong("new_yorker_count_down_time", expiryTime);
                            SpUtils.putLong("new_yorker_expiry_time", expiryTime);
                        }
                        // A missing selected index defaults to 0, and a missing activity id
                        // defaults to an empty string.
                        int seleIndex = 0;
                        if (dataBean.getSelectedIndex() != null) {
                            seleIndex = dataBean.getSelectedIndex();
                        }
                        String activityId = "";
                        if (dataBean.getActivityId() != null) {
                            activityId = dataBean.getActivityId();
                        }
                        // The shared exam flag is set before the product page starts.
                        AppConfig.isExamRunning = true;
                        ProductNewYorkActivity.start(context, seleIndex, activityId, (ArrayList) dataBean.getSkus());

                    } else {
                        toMainActivity();
                    }

                } catch (JSONException e) {
                    toMainActivity();
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Opens the main page with the Custom_Registered extra, then closes StudySelectActivity and
     * BuryingPointActivity through ActivityStack. This page itself is not finished here.
     */
    private void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("Custom_Registered", "Custom_Registered");
        startActivity(intent);

        ActivityStack.getInstance().finishActivity(StudySelectActivity.class);
        ActivityStack.getInstance().finishActivity(BuryingPointActivity.class);
    }
}

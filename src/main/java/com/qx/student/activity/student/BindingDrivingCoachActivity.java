/*
 * Lets a student pick a driving coach from a list and bind to them. requestData loads the coach
 * list from one of two backends into SourceDateList, and updateData gives each entry a sort
 * letter, sorts the list and attaches it to the A–Z list and the letter sidebar. Typing in the
 * search box filters the same list into resultDateList and switches between the default, result
 * and no-result layouts. A tap on a row in either list opens a confirmation dialog, and confirming
 * calls bindCoach, which closes the screen on success.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;
import app.api.StudentInfoBiz;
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

import com.rendatro.adapter.CoachSortAdapter;
import com.rendatro.adapter.SearchCoachResultAdapter;
import com.rendatro.bean.Coach5GBean;
import com.rendatro.bean.Coach5GListBean;
import com.rendatro.bean.DrivingCoachListBean;
import com.rendatro.bean.SortDrivingCoachBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.NewSideBar;
import com.rendatro.ui.component.TitleBar;
import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;

import pinyin.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * 绑定教练
 */
public class BindingDrivingCoachActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitlebar;             // 标题栏
    private TextView dialog;                // 用于字母检索时显示当前字母
    private NewSideBar sideBar;                 // 字母检索边栏
    private ListView sortListView, resultListView;              // 列表
    // 搜索去掉、重置按钮
    private LinearLayout llCancel;
    // 输入框
    private EditText searchPoint;

    // 已绑定的父布局
    private LinearLayout llAlreadyBind;
    private TextView tvAlreadyBind;

    // 搜索默认显示的布局
    private RelativeLayout rlDefaultContent;
    // 无搜索结果显示的布局
    private ImageView ivNoSearchContent;

    private CoachSortAdapter adapter;       // 教练数据集合适配器
    private SearchCoachResultAdapter resultAdapter;       // 搜索结果数据集合适配器
    private PinyinComparator pinyinComparator;          // 排序
    /**
     * Stays null until a coach request succeeds with a non-empty list; the sorted list keeps the
     * same order as the adapter, so row positions index it directly.
     */
    private List<SortDrivingCoachBean> SourceDateList;          // 源数据集合
    /**
     * Set only together with resultAdapter.updateListView, so result-row click positions match
     * this list.
     */
    private List<SortDrivingCoachBean> resultDateList;          // 搜索结果数据集合

    private StudentBean studentBean;
    private StuInfoBean studentInfoBean;
    private String schoolId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_driving_coach);
        ((TitleBar) findViewById(R.id.title)).setBackColor(R.color.bg_page_gray);

        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.bg_page_gray));

        // Set before init because the adapters and AppPreferences.getCachedCity read context.
        context = this;
        init();
    }


    /**
     * Views must be found before initData registers listeners on them, and requestData runs last
     * so the list views already have their listeners when data arrives.
     */
    public void init() {
        initView();
        initData();
        initListener();
        requestData();
    }

    private void initView() {
        mTitlebar = (TitleBar) findViewById(R.id.title);
        sideBar = (NewSideBar) findViewById(R.id.sidrbar);         // 用于检索的边栏
        dialog = (TextView) findViewById(R.id.dialog);             // 用于字母检索显示的tv
        sortListView = (ListView) findViewById(R.id.list_view);
        searchPoint = (EditText) findViewById(R.id.search_point);      // 输入框
        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);        // 搜索取消按钮（去除）
        rlDefaultContent = (RelativeLayout) findViewById(R.id.rl_default_content);
        ivNoSearchContent = (ImageView) findViewById(R.id.iv_no_search_content);
        resultListView = (ListView) findViewById(R.id.result_list_view);

        llAlreadyBind = (LinearLayout) findViewById(R.id.ll_already_bind);
        tvAlreadyBind = (TextView) findViewById(R.id.tv_already_bind);
        pinyinComparator = new PinyinComparator();
    }

    private void initData() {
        // The two student records serve different modes: studentBean supplies the school id, sid
        // and bound-coach name on the 4G path, and studentInfoBean supplies them on the other
        // path.
        studentBean = AppPreferences.getStudentInfo(null);
        studentInfoBean = AppPreferences.getStuInfo();

        // 更新已绑定的教练信息
        updateAlreadyBindView();

        mTitlebar.bindActivity(this);
        mTitlebar.getRightText().setVisibility(View.GONE);

        // 设置右侧触摸监听
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new NewSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int position) {
                // Letters touched before any list is loaded are ignored.
                if (SourceDateList == null || adapter == null) {
                    return;
                }
                if (AppUtils.isBlank(s)) {
                    return;
                }
                // 该字母首次出现的位置
                int position1 = adapter.getPositionForSection(s.charAt(0));
                // 部分字母在字库中并不存在,如果不存在时得到-1,这时需要把列表滚动条上一个字母
                if (position1 == -1) {
                    // Finds the index of the touched letter in sideBar.letters; if it is not found
                    // j stays 0 and the loop below selects the top row.
                    int j = 0;
                    for (int i = 0; i < sideBar.letters.length; i++) {
                        if (s.equals(sideBar.letters[i])) {
                            j = i;
                            break;
                        }
                    }
                    // Walks back one letter at a time until a letter that has coaches is found.
                    // For example, touching the fourth letter with only the first letter present
                    // checks letters three, two and one, then selects that section; reaching index
                    // 0 selects row 0.
                    while (j >= 0) {
                        if (j <= 0) {
                            sortListView.setSelection(0);
                            return;
                        }
                        String firstName = sideBar.letters[j - 1];
                        // 找它上一个位置
                        position1 = adapter.getPositionForSection(firstName.charAt(0));
                        if (position1 != -1) {
                            sortListView.setSelection(position1);
                            return;
                        }
                        j--;
                    }
                } else {
                    sortListView.setSelection(position1);
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes SourceDateList directly because the adapter was built from
                // this same sorted list in updateData.
                SortDrivingCoachBean searchResultBean = SourceDateList.get(position);
                bindDrivingSchool(searchResultBean);
            }
        });

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortDrivingCoachBean searchResultBean = resultDateList.get(position);
                bindDrivingSchool(searchResultBean);
            }
        });


        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                try {
                    // Keeps the sidebar highlight on the sort letter of the top visible row as the
                    // list scrolls.
                    int firstItem = sortListView.getFirstVisiblePosition();
                    if (SourceDateList != null && SourceDateList.size() > 0) {
                        SortDrivingCoachBean userBean = SourceDateList.get(firstItem);
                        String str = userBean.getSortLetters();
                        sideBar.setPosition(str);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initListener() {
        // Two watchers are registered on the same field; both run on every edit, this one toggling
        // only the clear button.
        searchPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (AppUtils.isBlank(editable.toString())) {
                    llCancel.setVisibility(View.GONE);
                } else {
                    llCancel.setVisibility(View.VISIBLE);
                }
            }
        });


        searchPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyWord = editable.toString();

                // A blank keyword, including the empty text set by the clear button, restores the
                // default layout.
                if (AppUtils.isBlank(keyWord)) {
                    // 显示默认界面
                    showDefaultView();
                    return;
                }

                // 无源数据时显示无搜索结果
                if (SourceDateList == null || SourceDateList.size() <= 0) {
                    showNoContentView();
                    return;
                }

                // Matching is a plain substring test on the full name, falling back to the
                // account; the else branch adds a coach only once even when both fields match. For
                // example, the keyword "138" finds a coach whose account contains 138 even when
                // the name does not.
                List<SortDrivingCoachBean> goodsResultList = new ArrayList<>();
                for (SortDrivingCoachBean coachBean : SourceDateList) {
                    if (AppUtils.isNotBlank(coachBean.getFullName()) && coachBean.getFullName().contains(keyWord)) {
                        goodsResultList.add(coachBean);
                    } else {
                        if (AppUtils.isNotBlank(coachBean.getUserAccout()) && coachBean.getUserAccout().contains(keyWord)) {
                            goodsResultList.add(coachBean);
                        }
                    }
                }

                if (goodsResultList.size() > 0) {
                    // 显示搜索结果
                    resultDateList = goodsResultList;
                    resultAdapter.updateListView(goodsResultList);
                    showResultView();
                } else {
                    // 显示无搜索结果
                    showNoContentView();
                }
            }
        });

        llCancel.setOnClickListener(this);
    }

    private void requestData() {
        // Every branch below must end in reqDialogDismiss: directly when there is no platform,
        // otherwise in the chosen request's callbacks.
        reqDialogShow();

        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                getCoachList5G();
            } else {
                getCompanyByCityCode();
            }
        } else {
            reqDialogDismiss();
        }
    }


    private void getCompanyByCityCode() {
        // The cached city code only decides whether the request is sent; the request itself is
        // keyed by the student's school id.
        SortModelBean xzqBaen = AppPreferences.getCachedCity(context);
        String cityName = xzqBaen.getCode();

        if (cityName == null || cityName.isEmpty()) {
            reqDialogDismiss();
            return;
        }

        StudentInfoBiz.queryAllSchoolList("" + studentBean.getSchoolId(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean response) {
                reqDialogDismiss();
                // A successful reply with an empty list leaves SourceDateList and the views
                // unchanged.
                if (response.isSuccess()) {

                    try {
                        DrivingCoachListBean coachListBean = response.getObjectData(DrivingCoachListBean.class);

                        SourceDateList = coachListBean.getSearchData();

                        if (ListUtils.isNotEmpty(SourceDateList)) {
                            updateData();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.show(response.getMsg());
                }
            }
        });
    }


    private void getCoachList5G() {
        // Rows from this source are mapped into SortDrivingCoachBean, filling only cid5G, full
        // name and mobile (as the account), so search works on name and mobile here.
        StudentApi.getCoachPhotoList(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense response) {
                reqDialogDismiss();
                if (response.isSuccess()) {

                    try {
                        Coach5GListBean coachListBean = response.getObj(Coach5GListBean.class);
                        // A missing body or an empty row list returns early and keeps whatever
                        // list was shown before.
                        if (coachListBean == null) {
                            return;
                        }

                        if (!ListUtils.isNotEmpty(coachListBean.getRows())) {
                            return;
                        }

                        List<SortDrivingCoachBean> coach4GList = new ArrayList<>();
                        for (Coach5GBean coach5GBean : coachListBean.getRows()) {
                            SortDrivingCoachBean coachBean = new SortDrivingCoachBean();
                            coachBean.setCid5G(coach5GBean.getCid());
                            coachBean.setFullName(coach5GBean.getCoachname());
                            coachBean.setUserAccout(coach5GBean.getMobile());
                            coach4GList.add(coachBean);
                        }

                        SourceDateList = coach4GList;

                        if (ListUtils.isNotEmpty(SourceDateList)) {
                            updateData();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.show(response.getMessage());
                }
            }
        });
    }

    // 点击教练后弹窗确认
    private void bindDrivingSchool(SortDrivingCoachBean searchResultBean) {
        try {
            // Final copy so the anonymous dialog listener can use the tapped coach.
            final SortDrivingCoachBean teacherBean = searchResultBean;
            // The title names the tapped coach; the right button ("确认") triggers the bind, the
            // left ("关闭") has an empty handler.
            CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(BindingDrivingCoachActivity.this,
                    "确认选择 " + searchResultBean.getFullName() + " 教练？",
                    getString(R.string.confrim_coach_tips), "#FF4A55",
                    "", "#FF4A55", "确认", "关闭");
            dialog.showDialog();
            dialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                @Override
                public void onDialogLeftClick() {

                }

                @Override
                public void onDialogRightClick() {
                    bindCoach(teacherBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 绑定教练
    private void bindCoach(SortDrivingCoachBean bean) {
        reqDialogShow();

        // The 4G path binds by school id, sid and the coach's cid; the other path confirms by
        // cid5G with the stored student info. Every response path dismisses the progress dialog;
        // success toasts and closes the activity, failure toasts the server message.
        if (JumpUtils.isTo4GPage()) {
            StudentInfoBiz.bindCoach("" + studentBean.getSchoolId(), "" + studentBean.getSid(), "" + bean.getCid(), new ApiRequests.ResultCallback<NetBaseBean>() {
                @Override
                public void onError() {
                    reqDialogDismiss();
                }

                @Override
                public void callback(NetBaseBean response) {
                    reqDialogDismiss();

                    if (response.isSuccess()) {
                        ToastUtils.show("操作成功");
                        finish();
                    } else {
                        ToastUtils.show(response.getMsg());
                    }
                }
            });
        } else {
            StudentApi.confirmCoach(bean.getCid5G(), studentInfoBean, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    reqDialogDismiss();
                }

                @Override
                public void callback(BaseRespense response) {
                    reqDialogDismiss();
                    if (response.isSuccess()) {
                        ToastUtils.show("操作成功");
                        finish();
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                }
            });
        }


    }


    // 更新已绑定的教练信息
    private void updateAlreadyBindView() {
        // The name shown comes from studentBean in 4G mode and from studentInfoBean otherwise; a
        // blank name hides the whole area.
        if (JumpUtils.isTo4GPage()) {
            if (AppUtils.isNotBlank(studentBean.getConfirmCidName())) {
                llAlreadyBind.setVisibility(View.VISIBLE);
                tvAlreadyBind.setText(studentBean.getConfirmCidName());
            } else {
                llAlreadyBind.setVisibility(View.GONE);
            }
        } else {
            if (AppUtils.isNotBlank(studentInfoBean.getStuConfirmCoachName())) {
                llAlreadyBind.setVisibility(View.VISIBLE);
                tvAlreadyBind.setText(studentInfoBean.getStuConfirmCoachName());
            } else {
                llAlreadyBind.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sort letters must be filled before sorting and before the adapter is built, because the
     * sidebar lookup and onScroll read them. A fresh empty result adapter is attached on each
     * load.
     */
    private void updateData() {
        filledData();
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new CoachSortAdapter(context, SourceDateList);
        sortListView.setAdapter(adapter);

        resultAdapter = new SearchCoachResultAdapter(context, null);
        resultListView.setAdapter(resultAdapter);
    }

    // 为ListView填充数据
    private void filledData() {
        // Each coach gets one sort letter: the first character of the converted full name,
        // uppercased, or "#" if the conversion is empty.
        for (int i = 0; i < SourceDateList.size(); i++) {
            // 汉字转换成拼音
            String pinyin = PinyinUtils.toPinyinString(SourceDateList.get(i).getFullName());
            String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();

            // Converted names containing any of these four syllable sequences are filed under "C";
            // a name starting "zhang chun shi" would otherwise fall under "Z".
            if (pinyin.contains("zhong qing shi") || pinyin.contains("zhang chun shi")
                    || pinyin.contains("zhang sha shi") || pinyin.contains("zhang zhi shi")) {
                sortString = "C";
            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                SourceDateList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                SourceDateList.get(i).setSortLetters("#");
            }
        }
    }

    // 显示搜索默认状态的布局
    private void showDefaultView() {
        // The sidebar returns with the default list, and the bound-coach area is re-evaluated
        // rather than forced visible.
        rlDefaultContent.setVisibility(View.VISIBLE);
        ivNoSearchContent.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        sideBar.setVisibility(View.VISIBLE);
        updateAlreadyBindView();
    }

    // 隐藏已绑定的区域
    private void hideAlreadyBindView() {
        llAlreadyBind.setVisibility(View.GONE);
    }

    // 显示搜索无结果状态的布局
    private void showNoContentView() {
        // The sidebar and bound-coach area are hidden while a search shows nothing.
        rlDefaultContent.setVisibility(View.GONE);
        ivNoSearchContent.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        sideBar.setVisibility(View.GONE);

        // 隐藏已绑定的区域
        hideAlreadyBindView();
    }

    // 显示搜索有结果状态的布局
    private void showResultView() {
        // Only the filtered list stays visible; the sidebar would index the full list, not these
        // results.
        rlDefaultContent.setVisibility(View.GONE);
        ivNoSearchContent.setVisibility(View.GONE);
        resultListView.setVisibility(View.VISIBLE);
        sideBar.setVisibility(View.GONE);

        // 隐藏已绑定的区域
        hideAlreadyBindView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_cancel:
                // 清空文本框即可，并刷新列表，根据监听自动实现
                searchPoint.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * Starts this screen from the given context; nothing is passed in the intent, since all state
     * is read from preferences.
     */
    public static void newInstance(Context mContext) {
        Intent intent = new Intent(mContext, BindingDrivingCoachActivity.class);
        mContext.startActivity(intent);
    }
}

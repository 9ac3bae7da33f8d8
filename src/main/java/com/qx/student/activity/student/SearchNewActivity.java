/*
 * Runs the newer coach and school search screen: a keyword box, a city picker, a fold-away choice
 * bar and a fragment area that first shows the search history. The bar's own visibility serves as
 * its state: typing, or touching the field while it has text, shows the bar, and search hides it
 * again. onClick or clickRecord sets mSelectType before calling search, which stores the query in
 * recordList, saves that list to preferences and replaces the history fragment with a coach or
 * school result fragment. A city picked in CitySortActivity comes back to onActivityResult and
 * reruns search for the current type.
 */
package com.qx.student.activity.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rendatro.bean.SortModelBean;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.fragment.SearchCoachFragment;
import com.qx.student.fragment.SearchRecordListFragment;
import com.qx.student.fragment.SearchSchoolFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.util.AppPreferences;

/**
 * 搜索（搜索页面）
 */
public class SearchNewActivity extends BaseActivity implements View.OnClickListener,
        SearchRecordListFragment.RecordListener {

    private final String TAG = "SearchNewActivity";

    /**
     * Starts the screen with no extras, because the city comes from the cache instead.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, SearchNewActivity.class);
        context.startActivity(intent);
    }


    // 类型 教练 驾校
    private static final int TYPE_SCHOOL = 0;

    /**
     * mSelectType holds one of these two values and starts at 0, so school is the type until
     * another choice is made.
     */
    private static final int TYPE_COACH = 1;
    // 顶部搜索框布局，存放搜索框，搜索的tab和城市选择器
    private LinearLayout searchChoice;

    // 列表顶部栏
    private LinearLayout listTop;

    // 城市选择布局，包括了城市文字和图标
    private LinearLayout cityChoice;
    // 删除图标，用于删除输入框的值
    private ImageView pointDelete;
    // 取消按钮
    private TextView searchCancel;
    // 输入框
    private EditText searchPoint;
    // 搜索教练按钮
    private LinearLayout choiceCoach;
    // 搜索驾校按钮
    private LinearLayout choiceSchool;
    // 搜索记录
    private ArrayList<String> recordList;
    // 城市显示
    private TextView searchCity;
    // 城市bean
    private SortModelBean sortModelBean;
    // 城市code
    private String cityCode;

    /**
     * Labels inside the two choice buttons that mirror the typed keyword on every change.
     */
    private TextView keyWordCoach;
    private TextView keyWordSchool;
    private int mSelectType;
    /**
     * Created in initView and attached in initData, so initView must run first.
     */
    private SearchRecordListFragment searchRecordListFragment;

    /**
     * 获取搜索记录
     */
    private void getRecord() {
        List<String> record = AppPreferences.getSearchRecords(this);
        if (record != null)
            recordList.addAll(record);
    }

    /**
     * 界面初始化大方法
     */
    private void init() {
        initView();
        initData();
    }

    private void initData() {
        // Unlike SearchActivity, this screen uses only the cached city. It falls back to a fixed
        // label and code when nothing is cached.
        sortModelBean = AppPreferences.getCachedCity(this);
        if (sortModelBean == null) {
            sortModelBean = new SortModelBean();
            sortModelBean.setLabel("杭州市");
            sortModelBean.setCode("330100");
        }
        setSoftInput();
        setupFragment(searchRecordListFragment);
        getRecord();
        // The cached city, or Hangzhou when none is cached yet, has a non-empty label; the last
        // character is dropped for display, e.g. a 3-character label shows 2.
        searchCity.setText(sortModelBean.getLabel().subSequence(0, sortModelBean.getLabel().length() - 1));
        cityCode = sortModelBean.getCode();
        pointDelete.setOnClickListener(this);
        searchCancel.setOnClickListener(this);
        choiceCoach.setOnClickListener(this);
        choiceSchool.setOnClickListener(this);
        cityChoice.setOnClickListener(this);
        listTop.setOnClickListener(this);

        // Touching the field while it has text reopens the choice bar. Returning false leaves
        // normal cursor and keyboard handling to the EditText.
        searchPoint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchPoint.getText().length() > 0) {
                    setImgShow(false);
                }
                return false;
            }
        });
        searchPoint.addTextChangedListener(new EditChangedListener());
    }

    private void initView() {
        searchChoice = (LinearLayout) findViewById(R.id.search_choice);
        pointDelete = (ImageView) findViewById(R.id.search_point_delete);
        searchCancel = (TextView) findViewById(R.id.search_cancel);
        searchPoint = (EditText) findViewById(R.id.search_point);
        choiceCoach = (LinearLayout) findViewById(R.id.search_choice_coach);
        choiceSchool = (LinearLayout) findViewById(R.id.search_choice_school);
        cityChoice = (LinearLayout) findViewById(R.id.search_city_choice);
        searchCity = (TextView) findViewById(R.id.search_city);
        listTop = (LinearLayout) findViewById(R.id.search_list_top);

        keyWordCoach = (TextView) findViewById(R.id.search_keyword_coach);
        keyWordSchool = (TextView) findViewById(R.id.search_keyword_school);

        recordList = new ArrayList<String>();
        sortModelBean = new SortModelBean();

        searchRecordListFragment = new SearchRecordListFragment();
    }

    /**
     * 搜索
     */
    private void search() {
        Bundle bundle = new Bundle();
        String rec;
        Fragment choicePage;
        // Each record starts with the type digit, so a coach search for abc saves "1abc" and a
        // school search saves "0abc".
        if (mSelectType == TYPE_COACH) {  //-------教练界面
            rec = "1" + searchPoint.getText().toString();
            choicePage = new SearchCoachFragment();
        } else {        //-------驾校界面
            rec = "0" + searchPoint.getText().toString();
            choicePage = new SearchSchoolFragment();
        }
        boolean hasRecord = false;
        int itemNumber = -1;
        // A repeated query moves to the end: with ["0abc","1x"], a school search for abc gives
        // ["1x","0abc"]. When duplicates exist, only the last copy is removed.
        for (int i = 0; i < recordList.size(); i++) {
            if (rec.equals(recordList.get(i))) {
                hasRecord = true;
                itemNumber = i;
            }
        }
        if (hasRecord)
            recordList.remove(itemNumber);
        // The oldest entry is removed only when more than 8 remain, so a list of 8 or 9 ends at 9
        // after the append.
        if (recordList.size() > 8) {
            recordList.remove(0);
        }
        recordList.add(rec);
        AppPreferences.saveSearchRecords(this, recordList);
        bundle.putString("keyWord", searchPoint.getText().toString());
        bundle.putString("cityCode", cityCode);
        choicePage.setArguments(bundle);
        // Replaces whatever occupies search_list, including the history fragment, with the new
        // results.
        setupFragment(choicePage);

        // Folds the choice bar away once results are requested.
        setImgShow(true);
    }

    /**
     * 添加按动画展开效果
     *
     * @param isShrink 根据boolean判断是打开还是收起
     */
    private void setImgShow(boolean isShrink) {
        // Only GONE and VISIBLE are acted on. A call that matches the current state, or an
        // INVISIBLE bar, changes nothing.
        if (searchChoice.getVisibility() == View.GONE) {
            if (!isShrink) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_in);
                searchChoice.startAnimation(animation);
                // Visibility changes right after the animation starts, so listTop and the bar
                // switch together with the top_in or top_out effect.
                searchChoice.setVisibility(View.VISIBLE);
                listTop.setVisibility(View.VISIBLE);
            }
        } else if (searchChoice.getVisibility() == View.VISIBLE) {
            if (isShrink) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_out);
                searchChoice.startAnimation(animation);
                searchChoice.setVisibility(View.GONE);
                listTop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置软键盘和输入框焦点
     */
    private void setSoftInput() {
        searchPoint.setFocusable(true);
        searchPoint.setFocusableInTouchMode(true);
        searchPoint.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Cancelling first lets the timer's thread end after this single run.
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) searchPoint.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchPoint, 0);
            }
        }, 300);
    }

    private void setupFragment(Fragment f) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 动态的设置碎片的布局
        fragmentTransaction.replace(R.id.search_list, f);
        // commit is applied later on the main thread, so the fragment is not yet attached when
        // this method returns.
        fragmentTransaction.commit();

    }

    public class EditChangedListener implements TextWatcher {
        /**
         * Records the length before each edit. afterTextChanged compares it with the new length to
         * tell real edits from replacements of equal length.
         */
        public int beforeNum = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeNum = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both labels repeat the text, including when it is empty.
            keyWordCoach.setText(s);
            keyWordSchool.setText(s);
            if (s.length() == 0) {
                setImgShow(true);
                pointDelete.setVisibility(View.GONE);
            } else {
                // The bar opens only when the length changed. Replacing one selected letter with
                // another leaves the bar as it is, while typing an extra letter opens it.
                if (beforeNum != s.length()) {
                    setImgShow(false);
                }
                pointDelete.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void clickRecord(int choice, String rec) {
        // setText fires the watcher, which may open the bar, but search closes it again at the
        // end.
        searchPoint.setText(rec);
        searchPoint.setSelection(rec.length());
        // choice is stored as given, so 1 means coach and any other value is handled as school by
        // search.
        mSelectType = choice;
        search();
    }

    @Override
    public void clearRecord() {
        // Only the in-memory list is cleared. Preferences change at the next search, which saves
        // this list.
        recordList.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getBundleExtra("bundle");
            SortModelBean bean = (SortModelBean) bundle.getSerializable("choiceCity");
            AppPreferences.saveCityChoice(this, bean);
            searchCity.setText(bean.getLabel().subSequence(0, bean.getLabel().length() - 1));
            cityCode = bean.getCode();
            sortModelBean = bean;
            // Reruns search with the current keyword and mSelectType in the newly chosen city,
            // which also adds a history entry.
            search();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 搜索
            case R.id.search_choice_coach:
                mSelectType = TYPE_COACH;
                search();
                break;
            case R.id.search_choice_school:
                mSelectType = TYPE_SCHOOL;
                search();
                break;
            // 选择城市
            case R.id.search_city_choice:
                Intent intent = new Intent(SearchNewActivity.this, CitySortActivity.class);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
            // 搜索框删除图标
            case R.id.search_point_delete:
                // Clearing the text fires the watcher, which hides this icon and folds the choice
                // bar.
                searchPoint.setText("");
                break;
            // 取消按钮
            case R.id.search_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new);
        context = this;
        init();
    }


}

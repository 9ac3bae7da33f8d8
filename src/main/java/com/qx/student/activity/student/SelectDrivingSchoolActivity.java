/*
 * Loads the driving schools for the cached city, shows them sorted by SchoolComparator, and lets
 * the user narrow the list by name or jump to a letter section through the side bar. Tapping a
 * school returns it to the calling screen. initView finds the views, builds the adapter, attaches
 * the listeners and then asks the presenter for schools by city code. The presenter's answer
 * arrives in returnSchools, which replaces mSchoolList, sorts it, refreshes the adapter and
 * rebuilds the side bar letters. Every search filters mSchoolList, the last list delivered.
 */
package com.qx.student.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lansatec.libproject.util.LogUtils;

import com.rendatro.bean.SortModelBean;
import com.rendatro.ui.component.SideBar;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.contract.SelectSchoolContract;
import com.qx.student.adapter.DrivingSchoolAdapter;
import com.qx.student.base.mvp.BaseMvpActivity;
import com.qx.student.bean.SchoolInfoBean;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.SchoolComparator;

import app.util.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import studentregistration.SelectSchoolPresenter;

public class SelectDrivingSchoolActivity extends BaseMvpActivity<SelectSchoolPresenter, SelectSchoolContract.Model> implements SelectSchoolContract.View {


    /**
     * Intent extra that holds the result Bundle; the caller reads this Bundle first and then
     * KEY_SCHOOL_INFO inside it.
     */
    public static final String KEY_SCHOOL_BUNDLE = "KEY_SCHOOL_NAME";
    public static final String KEY_SCHOOL_INFO = "KEY_SCHOOL_INFO";

    private TitleBar  mTitlebar;
    /**
     * 右侧的sidebar
     */
    private SideBar mSideBar;
    /**
     * 中间放大显示的字符提示
     */
    private TextView dialog;
    private ListView  mListView;
    private LinearLayout mEmptyLayout;

    /**
     * 搜索驾校输入框
     */
    private EditText mSearchSchoolEt;

    /**
     * listView适配器
     */
    private DrivingSchoolAdapter mAdapter;
    /**
     * Starts empty so the adapter and the search filter have a list before the presenter answers;
     * returnSchools swaps in a new reference rather than filling this one.
     */
    private List<SchoolInfoBean> mSchoolList = new ArrayList<>();
    private SortModelBean mSelectCity;
    private SchoolComparator mComparator;

    @Override
    public void initPresenter() {
        //将本页面和mModel一起传给mPresenter
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_drive_school;
    }

    @Override
    public void initView() {
        context = this;
        // The order matters: views must be found before initData binds them, and the adapter must
        // exist before the listeners use it. requestData also needs mSelectCity, which initData
        // loads.
        initLayout();
        initData();
        initListener();
        requestData();
    }

    private void initData() {
        mTitlebar.bindActivity(this);
        mComparator = new SchoolComparator();
        // requestData calls getCode() on this value, so a cached city must exist when the page
        // opens.
        mSelectCity = AppPreferences.getCachedCity(this);
        mSideBar.setTextView(dialog);
        mAdapter = new DrivingSchoolAdapter(context, mSchoolList);
        mListView.setAdapter(mAdapter);
    }

    private void initLayout() {
        mTitlebar = (TitleBar) findViewById(R.id.city_sort_titlebar);
        mSideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        mListView = (ListView) findViewById(R.id.country_lvcountry);
        mSearchSchoolEt = (EditText) findViewById(R.id.search_school_et);
        mEmptyLayout = (LinearLayout) findViewById(R.id.search_empty_layout);
        // Shown only when a search matches no school.
        mEmptyLayout.setVisibility(View.GONE);
    }

    private void initListener() {

        /**
         * 输入框监听
         */
        mSearchSchoolEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 获取输入框的值
                String search = s.toString();
                // 实例化新的集合
                List<SchoolInfoBean> filteredDateList = new ArrayList<SchoolInfoBean>();
                // 对集合进行筛选.返回新的list集合

                for (SchoolInfoBean schoolInfoBean : mSchoolList) {
                    // The match is a substring test on the raw input. An empty box matches every
                    // school, so clearing the search restores the full sorted list.
                    if (schoolInfoBean.schoolname.contains(search)) {
                        filteredDateList.add(schoolInfoBean);
                    }
                }
                // 排序
                Collections.sort(filteredDateList, mComparator);

                // 更新筛选后的listView
                if (mAdapter != null) {
                    mAdapter.updateListView(filteredDateList);
                }

                // For example, with schools "Alpha" and "Beta", typing "x" leaves an empty list
                // and shows the empty layout. Typing "a" keeps both schools and hides it.
                if (ListUtils.isEmpty(filteredDateList)) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
            }
        });

        // 设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int curPos) {
                // 该字母首次出现的位置
                if ("#".equals(s) && curPos == 0) {
                    mListView.setSelection(0);
                    return;
                }

                // A result of -1 means no school in the adapter's current list falls under this
                // letter. This can happen after filtering, because the side bar still lists the
                // letters of the full list.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                } else {
                    // 当前cursor位置
                    int cursor = 0;
                    // Finds the touched letter's index in the side bar. If it is not found, cursor
                    // stays 0 and the loop below scrolls to the top.
                    for (int i = 0; i < mSideBar.letters.length; i++) {
                        if (s.equals(mSideBar.letters[i])) {
                            cursor = i;
                            break;
                        }
                    }
                    // 从当前位置向上寻找
                    for (int i = cursor; i >= 0; i--) {
                        if (i <= 0) {
                            mListView.setSelection(0);
                            return;
                        }
                        String tempChar = mSideBar.letters[i - 1];
                        int tempPostion = mAdapter.getPositionForSection(tempChar.charAt(0));
                        if (tempPostion != -1) {
                            // No school is filed under the touched letter, so fall back to the
                            // nearest earlier letter that has one, scrolling to where that
                            // letter's section starts.
                            mListView.setSelection(tempPostion);
                            return;
                        }
                    }
                }
            }
        });

        // 设置条目的点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent  intent=new Intent();
                Bundle  bundle=new Bundle();
                // The position indexes the adapter's current list, so after a search it picks from
                // the filtered results that are on screen.
                bundle.putParcelable(KEY_SCHOOL_INFO,(SchoolInfoBean)mAdapter.getItem(position));
                intent.putExtra(KEY_SCHOOL_BUNDLE,bundle);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    private void requestData() {
        // The result comes back asynchronously through returnSchools.
        mPresenter.getSchoolInfoByCity(mSelectCity.getCode());
    }

    @Override
    public void returnSchools(List<SchoolInfoBean> schools) {
        // A null or empty answer keeps the previous list and side bar unchanged.
        if (ListUtils.isEmpty(schools)) {
            return;
        }
        mSchoolList = schools;
        // Sorts the presenter's list in place, so the adapter, the search filter and the side bar
        // all see the same order.
        Collections.sort(mSchoolList, mComparator);
        mAdapter.updateListView(mSchoolList);
        setSideBarData();

    }

    private void setSideBarData() {
        if (ListUtils.isEmpty(mSchoolList)) {
            return;
        }

        List<String> firstWordList = new ArrayList<>();
        //根据mSchoolList得到驾校首字母集合
        for (SchoolInfoBean schoolInfoBean : mSchoolList) {
            String firstWord = schoolInfoBean.sortLetters;
            // A linear contains check keeps only the first occurrence of each letter. Because the
            // list is already sorted, the letters come out in section order.
            if (!firstWordList.contains(firstWord)) {
                firstWordList.add(firstWord);
            }
        }
        if (ListUtils.isNotEmpty(firstWordList)) {
            // For example, sortLetters A, A, B gives ["#", "A", "B"] on the side bar.
            firstWordList.add(0, "#");
            String[] data = new String[firstWordList.size()];
            mSideBar.setData(firstWordList.toArray(data));
            LogUtils.LOGD("returnSchools", "驾校首字母:" + firstWordList.toString());
        }

    }

}

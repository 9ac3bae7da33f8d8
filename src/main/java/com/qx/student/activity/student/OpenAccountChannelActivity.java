/*
 * Lists the bank channels available to the stored student and hands the chosen one to an
 * account-opening screen. onCreate binds the views, reads the school code and wires the adapter
 * and its selection listener. requestData then fetches the list with the student's city code and
 * id number. Taps in the adapter set mSelectPosition, and the confirm button uses that index to
 * pick a channel from mList. It starts either OpenZsBankActivity or OpenAccountActivity and
 * forwards the school code. Request failures open a dialog whose button closes this screen.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AccountApi;
import app.dialog.MessageDialog;
import app.adapter.BankSelectAdapter;
import app.net.ApiRequests;
import app.util.AppPreferences;

import cn.lansatec.libproject.util.LogUtils;

import com.rendatro.bean.AvailableBankListBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.utils.ListUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class OpenAccountChannelActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener {

    /**
     * 开户渠道列表
     */
    private TitleBar mBillTitlebar;
    private RecyclerView mRvBillList;
    private SmartRefreshLayout mRefreshLayoutBill;
    /**
     * Starts empty and is replaced by the fetched list; the adapter is handed the same instance,
     * so onClick indexes exactly what the user sees.
     */
    private List<AvailableBankListBean> mList = new ArrayList();
    private BankSelectAdapter mAdapter;
    /**
     * This key string differs from the one the opening screens use, so the intent must be built
     * through start() here.
     */
    private static final String KEY_SCHOOL_CODE = "KEY_SCHOOL_CODE";
    private String mSchoolCode;
    /**
     * Defaults to 0, so confirming without tapping any item opens the first channel in the list.
     */
    private int mSelectPosition;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses an existing list layout; it must contain the title bar, list, refresh layout and
        // confirm button ids looked up below.
        setContentView(R.layout.activity_balance_freeze_detail_list);
        initFindViewById();
        initData();
        testData();
        requestData();
    }

    private void initData() {
        if (getIntent() != null) {
            mSchoolCode = getIntent().getStringExtra(KEY_SCHOOL_CODE);
        }
        mBillTitlebar.setTitleName("开户渠道");
        mBillTitlebar.bindActivity(this);
        // With both gestures disabled, onRefresh and onLoadMore stay empty and the list is loaded
        // once, from onCreate.
        mRefreshLayoutBill.setEnableRefresh(false);/**默认不开启下拉刷新，可以由开发者开启*/
        mRefreshLayoutBill.setEnableLoadMore(false);/**默认不开启上拉加载更多，可以由开发者开启*/
        mRefreshLayoutBill.setOnRefreshLoadMoreListener(this);/**设置下拉、上拉事件监听器*/
        mRvBillList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BankSelectAdapter(R.layout.item_open_account_channel, mList);
        mRvBillList.setAdapter(mAdapter);

        mAdapter.setOnItemSelectedListener(new BankSelectAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View v, int pos) {
                mSelectPosition = pos;
            }
        });
    }

    private void initFindViewById() {
        mBillTitlebar = findViewById(R.id.bill_titlebar);
        mRvBillList = findViewById(R.id.rv_bill_list);
        mRefreshLayoutBill = findViewById(R.id.refresh_layout_bill);
        findViewById(R.id.tv_make_sure).setOnClickListener(this);
    }

    private void testData() {
        for (int i = 0; i < 10; i++) {
        }
    }

    private void requestData() {
        StudentBean studentInfo = AppPreferences.getStudentInfo(OpenAccountChannelActivity.this);
        // Needs a stored student record; its city code and id number select which channels the
        // server returns.
        AccountApi.queryAvailableBankList(studentInfo.getCityCode(), 1, studentInfo.getIdNumber(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                LogUtils.LOGE("sss", "请求失败：");
                showErrorDialog("请求失败");
            }

            @Override
            public void callback(NetBaseBean bean) {
                LogUtils.LOGE("sss", "请求成功：" + bean.toString());
                if (bean.isSuccess()) {
                    try {
                        List<AvailableBankListBean> arrayData = bean.getArrayData(AvailableBankListBean.class);
                        // If parsing throws, mList and the adapter keep their previous contents
                        // and no dialog is shown.
                        mList = arrayData;
                        mAdapter.setNewInstance(mList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else{
                    // The server message is shown, and acknowledging it finishes this screen.
                    showErrorDialog(bean.getMsg());
                }
            }
        });

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }


    public static void start(Context context, String schoolCode) {
        Intent intent = new Intent(context, OpenAccountChannelActivity.class);
        intent.putExtra(KEY_SCHOOL_CODE, schoolCode);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_make_sure) {
            // Covers confirming before the list has arrived, or after it came back empty.
            if (ListUtils.isEmpty(mList)) {
                return;
            }
            AvailableBankListBean bean = mList.get(mSelectPosition);
            if (bean != null) {
                // bankType "1" routes to OpenZsBankActivity's form with an SMS code. Any other
                // value, null included, goes to OpenAccountActivity, which sends its request as
                // soon as it opens.
                if ("1".equals(bean.bankType)) {
                    OpenZsBankActivity.start(OpenAccountChannelActivity.this, bean.bankChannelId, bean.acctBankName, mSchoolCode);
                } else {
                    OpenAccountActivity.start(OpenAccountChannelActivity.this, bean.bankChannelId, bean.acctBankName, mSchoolCode);
                }
            }
        }
    }


    public void showErrorDialog(String tips) {
        // A reply that arrives while the screen is already finishing does not try to show a dialog
        // on a closing window.
        if (isFinishing()){
            return;
        }
        final MessageDialog dialog = new MessageDialog(
                this,"提示",tips,false,"","知道了",false);
        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View v) {
                // Any acknowledged error closes the screen, since without a list there is nothing
                // to choose.
                finish();
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        dialog.show();
    }

}

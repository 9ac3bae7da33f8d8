/*
 * Lists two fixed entries, an electronic contract and a training assessment record, in an
 * XListView, with an empty-state layout shown only when the list has no items. initView creates
 * confirmList and the adapter. initData then fills the list, toggles visibility and attaches the
 * click listener. Tapping an entry requests its PDF address from the server and opens
 * PdfViewerActivity with it, showing a progress dialog during the call.
 */
package com.qx.student.activity.student;

import app.api.TrainBiz;
import app.api.StudentContractBiz;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.net.ApiRequests;

import com.rendatro.bean.EFileBean;
import com.rendatro.bean.HetongBean;
import com.rendatro.bean.PdfBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.adapter.EFileAdapter;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

public class EFileActivity extends BaseActivity {
    private TitleBar mTitlebar;
    private LinearLayout noItem;
    private XListView cListView;
    private EFileAdapter cAdapter;
    private ArrayList<EFileBean> confirmList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efile_list);
        context = this;
        init();
    }

    private void initData() {
        mTitlebar.bindActivity(this);
        getCoachData();
        setListView();
    }

    /**
     * Each bean gets the given name and url with type "0"; new beans reach the screen only after
     * notifyDataSetChanged.
     */
    private void addData(String name, String suffix, String url) {
        EFileBean bean = new EFileBean();
        bean.setName(name);
        bean.setType("0");
        bean.setUrl(url);
        confirmList.add(bean);
    }

    /**
     * 添加电子合同和培训考核记录两个条目
     */
    private void getCoachData() {
        // The two entries are added in this order, which the position checks in setListView depend
        // on.
        addData("电子合同", "0", "未签字");
        addData("培训考核记录", "0", "未签字");
        cAdapter.notifyDataSetChanged();
        setNoItemView();
    }

    /**
     * 设置listview
     */
    private void setListView() {
        cListView.setAdapter(cAdapter);
        // Position 1 starts the contract request and position 2 the record request; any other
        // position does nothing.
        cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    getHetong();
                } else if (position == 2) {
                    getPdf();
                }
            }
        });
    }

    /**
     * With an empty list, the empty-state layout replaces the list; otherwise the list is shown
     * and the empty view hidden.
     */
    private void setNoItemView() {
        if (confirmList.size() == 0) {
            noItem.setVisibility(View.VISIBLE);
            cListView.setVisibility(View.GONE);
        } else {
            noItem.setVisibility(View.GONE);
            cListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * init view
     */
    private void initView() {
        mTitlebar = (TitleBar) findViewById(R.id.title);
        cListView = (XListView) findViewById(R.id.confirm_list);
        noItem = (LinearLayout) findViewById(R.id.list_no_item);
        confirmList = new ArrayList<>();

        // The adapter is built with confirmList before getCoachData fills it.
        cAdapter = new EFileAdapter(this, confirmList, R.layout.layout_efile_item);
    }

    /**
     * initView must run before initData because initData uses the views, list and adapter it
     * creates.
     */
    private void init() {
        initView();
        initData();
    }

    /**
     * Looks up the contract by the cached student's sid and jpSid. The viewer opens only for a
     * non-null result with a non-blank address. A failed response shows the server message.
     */
    private void getHetong() {
        reqDialogShow();
        StudentBean stu_info = AppPreferences.getStudentInfo(this);
        StudentContractBiz.queryStudentContract(String.valueOf(stu_info.getSid()), stu_info.getJpSid(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean info) {
                reqDialogDismiss();
                if (info.isSuccess()) {
                    try {
                        HetongBean hetong = info.getObjectData(HetongBean.class);
                        if (hetong != null && AppUtils.isNotBlank(hetong.getContractaddress())) {
                            PdfViewerActivity.toActivity(EFileActivity.this, "电子合同", hetong.getContractaddress());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(info.getMsg());
                }
            }
        });
    }

    /**
     * 获取培训考核记录
     */
    private void getPdf() {
        // Requests the record PDF keyed by the stored sjpid value. Code -3 triggers loginOut, and
        // other failures show the server message.
        String sphase = AppPreferences.getSjpid(this);
        TrainBiz.getStuApplyPdf(sphase, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean info) {
                reqDialogDismiss();
                if (info.isSuccess()) {
                    try {
                        PdfBean pdfBean = info.getObjectData(PdfBean.class);
                        if (pdfBean != null) {
                            PdfViewerActivity.toActivity(EFileActivity.this, "培训考核记录单", pdfBean.getPdfurl());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (info.getCode() == -3) {
                        loginOut(info.getMsg());
                    } else {
                        showToast(info.getMsg());
                    }
                }
            }
        });
        // The dialog is shown after the request is issued; both callbacks dismiss it.
        reqDialogShow();
    }
}

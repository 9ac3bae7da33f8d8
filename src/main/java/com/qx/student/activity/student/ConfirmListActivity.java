/*
 * Shows a list of ConfirmBean records fetched for the id stored in AppPreferences, and opens
 * ConfirmTrainActivity for a tapped record. onResume reloads the data through TrainBiz.getStuApply
 * each time the screen comes to the front. Each reload replaces confirmList's contents, refreshes
 * the adapter and switches between the list and the empty-state view. The adapter is built over
 * this same confirmList instance, so refilling that list in place is what the adapter displays.
 */
package com.qx.student.activity.student;

import app.api.TrainBiz;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.net.ApiRequests;

import com.rendatro.bean.ConfirmBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.ui.component.TitleBar;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.adapter.ConfirmListAdapter;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;

import org.json.JSONException;

import app.util.AppPreferences;

public class ConfirmListActivity extends BaseActivity {

    private TitleBar mTitlebar;
    private XListView cListView;
    private ConfirmListAdapter cAdapter;
    private ArrayList<ConfirmBean> confirmList;
    private LinearLayout noItem;
    private StudentCouponBean studentCouponBean;
    private int nowPage = 1;
    private int totalPage = 0;
    private boolean isDown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_list);
        // Sets the inherited context field to this activity before init runs.
        context = this;
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initData() {
        mTitlebar.bindActivity(this);
        setListView();
    }

    private void initView() {
        mTitlebar = (TitleBar) findViewById(R.id.title);
        cListView = (XListView) findViewById(R.id.confirm_list);
        noItem = (LinearLayout) findViewById(R.id.list_no_item);
        confirmList = new ArrayList<>();
        // The adapter shares confirmList, so every later change to that list must be followed by
        // notifyDataSetChanged.
        cAdapter = new ConfirmListAdapter(this, confirmList, R.layout.item_sign_subject);
    }

    private void setListView() {
        cListView.setAdapter(cAdapter);

        cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of confirmList indices, so position 1 maps to
                // element 0; the chosen bean is passed on under the key "confirmBean".
                ConfirmBean confirmBean = confirmList.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("confirmBean", confirmBean);
                turnToNextActivity(ConfirmTrainActivity.class, bundle);
            }
        });
    }

    /**
     * Shows the empty-state layout and hides the list when confirmList has no items, and does the
     * reverse otherwise.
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
     * The request is sent before reqDialogShow is called. Both the error and the result paths
     * dismiss the dialog, so it does not stay on screen after either outcome.
     */
    private void getStuApply() {
        TrainBiz.getStuApply(AppPreferences.getSjpid(this), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean bean) {
                reqDialogDismiss();
                if (bean.isSuccess()) {
                    try {
                        ArrayList<ConfirmBean> datas = bean.getArrayData(ConfirmBean.class);

                        // The list is cleared before refilling, so reloading on each resume does
                        // not duplicate rows. A null or empty result leaves the list empty, which
                        // shows the no-item view.
                        confirmList.clear();
                        if (datas != null && datas.size() > 0) {
                            confirmList.addAll(datas);
                        }
                        cAdapter.notifyDataSetChanged();
                        setNoItemView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A response code of -3 logs the user out with the server message; any other
                    // failure only shows that message as a toast.
                    if (bean.getCode() == -3) {
                        loginOut(bean.getMsg());
                    } else {
                        showToast(bean.getMsg());
                    }
                }
            }
        });
        reqDialogShow();
    }

    /**
     * Reloads on every resume, so the list is refreshed when returning from ConfirmTrainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        getStuApply();
    }
}

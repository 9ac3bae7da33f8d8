/*
 * Shows the devices the logged-in student account is signed in on, in a list whose rows can switch
 * into a delete mode. onCreate inflates the layout, then initView binds the views and the edit
 * toggle before initData builds the adapter over deviceList and, if stored student info exists,
 * requests the device list. The request callback refills deviceList in place and notifies the
 * adapter. The title-bar toggle flips isDelState and passes it to the adapter.
 */
package com.qx.student.activity.student;

import app.api.AccountApi;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.ApiRequests;
import app.util.AppPreferences;

import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserDeviceBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.adapter.DevicesAdapter;
import com.qx.student.adapter.StepAdapter;
import com.qx.student.bean.LocalTabBean;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @Description: 设备管理
 */
public class DevicesManageActivity extends BaseActivity {

    private TitleBar title_bar;
    private ListView lv_device;
    private TextView tv_right_delete;

    //设备列表
    private List<UserDeviceBean> deviceList = new ArrayList<>();
    //设备列表适配器
    private DevicesAdapter devicesAdapter;
    //是否是删除状态
    private boolean isDelState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_device_manage);
        // init has to run after setContentView, because the findViewById calls in initView need
        // the inflated layout.
        init();
    }

    private void init() {
        // initView runs first so that lv_device is already bound when initData attaches the
        // adapter to it.
        initView();
        initData();
    }

    private void initData() {
        title_bar.bindActivity(this);
        // The adapter is handed deviceList itself, and later loads refill that same list, so
        // notifyDataSetChanged is enough to show them.
        devicesAdapter = new DevicesAdapter(this, deviceList, R.layout.mine_item_device,
                new DevicesAdapter.OnDeleteListener() {
                    @Override
                    public void onDelete(int pos) {
                        showToast(pos + "");
                    }
                });
        lv_device.setAdapter(devicesAdapter);

        //登录设备
        StudentBean studentBean = AppPreferences.getStudentInfo(this);
        // Without stored student info no request is made, so the list stays empty and only the
        // login prompt appears.
        if (studentBean == null) {
            showToast("请先登录");
            return;
        }
        // The account value is turned into text because the device request takes it as a string.
        String userAccount = String.valueOf(studentBean.getUserAccout());
        //获取设备列表
        getLoginDevices(userAccount);
    }

    private void initView() {
        title_bar = findViewById(R.id.title_bar);
        tv_right_delete = findViewById(R.id.title_right_text);
        tv_right_delete.setText("编辑");
        tv_right_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isDelState and the label together, so "编辑" shows while not
                // deleting and "完成" while deleting. devicesAdapter is created in initData right
                // after initView, so it exists before any tap can arrive.
                if (isDelState) {
                    isDelState = false;
                    tv_right_delete.setText("编辑");
                } else {
                    isDelState = true;
                    tv_right_delete.setText("完成");
                }
                devicesAdapter.setDelState(isDelState);
            }
        });

        lv_device = (ListView) findViewById(R.id.lv_device);

    }


    /**
     * 获取设备列表
     *
     * @param userAccount
     */
    private void getLoginDevices(String userAccount) {
        // The loading dialog opened here is closed in both onError and callback, so either outcome
        // dismisses it.
        reqDialogShow();
        AccountApi accountApi = new AccountApi();
        accountApi.findLoginDeviceByUserId(userAccount, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                showToast(getString(R.string.net_error));
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                // The dialog is dismissed before the response is examined, so a parse error or
                // server failure still closes it.
                reqDialogDismiss();
                if (netBaseBean.isSuccess()) {//成功
                    try {
                        ArrayList<UserDeviceBean> userDeviceBeans = netBaseBean.getArrayData(UserDeviceBean.class);
                        // Clearing and then adding leaves exactly the server's array in the list;
                        // if parsing throws, the clear is never reached and the old rows stay.
                        deviceList.clear();
                        deviceList.addAll(userDeviceBeans);
                        devicesAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        showToast("解析json数据错误");
                        e.printStackTrace();
                    }

                } else {
                    // On a non-success response the server's message is shown and the current list
                    // is left unchanged.
                    showToast(netBaseBean.getMsg());
                }
            }
        });
    }

    private StepAdapter stepAdapter;

    private void testStep() {
        GridView gv_step = findViewById(R.id.gv_step);

        List<LocalTabBean> stepList = new ArrayList<>();
        stepList.add(new LocalTabBean("第一步", 0));
        stepList.add(new LocalTabBean("第二步", 0));
        stepList.add(new LocalTabBean("第三步", 0));
        stepList.add(new LocalTabBean("第四步", 0));
        stepList.add(new LocalTabBean("第五步", 0));

        gv_step.setNumColumns(stepList.size());
        stepAdapter = new StepAdapter(this, stepList);

        gv_step.setAdapter(stepAdapter);

        gv_step.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showToast("步骤：" + position);
                stepAdapter.setCurrStep(position);
            }
        });
    }

}

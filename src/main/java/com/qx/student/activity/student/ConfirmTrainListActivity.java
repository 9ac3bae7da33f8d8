/*
 * Shows the student's training records for confirmation, lets them tick rows one at a time or all
 * at once, and sends the ticked rows to the server as valid or disputed. The list comes from one
 * of two requests: the pending list by default, or the full list when the intent carries
 * history=true. onResume decides when to reload. confirmList holds the rows behind the adapter,
 * and selectList is rebuilt from each row's selected flag whenever the ticks change. Both the bulk
 * confirm and the single-row restore use TrainBiz.confirmTrainLog. On success either can open
 * TrainEvaluationActivity with comma-ended id strings.
 */
package com.qx.student.activity.student;

import app.api.TrainBiz;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.StudentBean;
import com.rendatro.bean.TrainBean;
import com.rendatro.ui.component.TitleBar;
import com.rendatro.xlistview.XListView;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.adapter.ConfirmTrainListAdapter;
import com.qx.student.bean.NetBaseBean;

import app.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

public class ConfirmTrainListActivity extends BaseActivity implements ConfirmTrainListAdapter.OnTrainSelectListener {

    private TitleBar mTitlebar;

    /**
     * Rows shown in the list. It is never reassigned after initView; each reload clears it and
     * refills it in place.
     */
    private ArrayList<TrainBean> confirmList;
    private XListView cListView;
    private LinearLayout noItem;
    private ConfirmTrainListAdapter cAdapter;
    /**
     * Rows whose selected flag is set, in list order. It is rebuilt from confirmList after each
     * tick change, and doConfirm sends it.
     */
    private List<TrainBean> selectList;
    private boolean mSelected;
    private CheckBox cb_all;
    private TextView confirm_valid;
    private TextView confirm_invalid;

    private LinearLayout lay_btn;

    /**
     * Read from the "history" extra in initData; it stays false when the intent has no extras.
     */
    private boolean isHistory;

    /**
     * Result code for the pending bulk confirm: "1" from the confirm_valid button, "2" from
     * confirm_invalid. showDialog's accept handler reads it later.
     */
    private String mResult;

    /**
     * init must finish here, before onResume, because onResume reads selectList, which initData
     * creates.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_confirm_list);
        context = this;
        init();
    }


    /**
     * History mode reloads the list on every resume. Otherwise the pending list is fetched only
     * while nothing is ticked, so coming back with ticks in place keeps them. A successful
     * doConfirm empties selectList, so the next resume fetches again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isHistory) {
            getTrianList();
        } else {
            if (selectList.size() == 0) {
                getTrian();
            }
        }
    }

    private void init() {
        initView();
        initData();
    }

    private void initView() {
        mTitlebar = (TitleBar) this.findViewById(R.id.title);
        cListView = (XListView) findViewById(R.id.confirm_list);
        noItem = (LinearLayout) findViewById(R.id.list_no_item);
        lay_btn = (LinearLayout) findViewById(R.id.lay_btn);
        confirm_valid = (TextView) findViewById(R.id.confirm_valid);

        confirm_invalid = (TextView) findViewById(R.id.confirm_invalid);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        // Select-all copies the box state onto every row, then rebuilds selectList. Checked gives
        // every row and unchecked gives none, and the button bar follows the box.
        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                mSelected = isChecked;
                for (TrainBean trainBean : confirmList) {
                    trainBean.setSelected(mSelected);
                }
                selectList.clear();
                for (TrainBean trainBean : confirmList) {
                    if (trainBean.isSelected()) {
                        selectList.add(trainBean);
                    }
                }
                cAdapter.notifyDataSetChanged();
                lay_btn.setVisibility(mSelected ? View.VISIBLE : View.GONE);
            }
        });

        // Each button stores its result code before opening the dialog, because the code is only
        // read once the user accepts. The dialog message ends with the number of ticked rows.
        confirm_valid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mResult = "1";
                showDialog("本次选择生效" + selectList.size() + "");
            }
        });

        confirm_invalid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mResult = "2";
                showDialog("本次选择存在疑义" + selectList.size() + "");

            }
        });

        // Created here, at the end of initView, so that setListView in initData finds a non-null
        // adapter.
        confirmList = new ArrayList<TrainBean>();
        cAdapter = new ConfirmTrainListAdapter(this, confirmList, R.layout.item_train_record);
    }

    private void initData() {
        mTitlebar.bindActivity(this);
        selectList = new ArrayList<TrainBean>();
        setListView();
        if (getIntent().getExtras() != null) {
            isHistory = getIntent().getExtras().getBoolean("history");
        }

    }


    private void setListView() {
        cListView.setAdapter(cAdapter);
        cAdapter.setListener(this);

    }

    /**
     * An empty list shows the placeholder and hides the list and the buttons. A non-empty list
     * leaves the button bar as the current ticks set it.
     */
    private void setNoItemView() {
        if (confirmList.size() == 0) {
            noItem.setVisibility(View.VISIBLE);
            cListView.setVisibility(View.GONE);
            lay_btn.setVisibility(View.GONE);
        } else {
            noItem.setVisibility(View.GONE);
            cListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends each selected id followed by a comma; train ids 5 and 7 give "5,7,". Only the train
     * ids and the result go to the server. The order ids are built in the same loop, so the
     * evaluation screen gets both lists in matching order.
     */
    private void doConfirm(final String result) {
        final String pid = AppPreferences.getSjpid(this);
        final StringBuffer trainSb = new StringBuffer();
        final StringBuffer orderSb = new StringBuffer();
        for (TrainBean trainBean : selectList) {
            trainSb.append(trainBean.getTrainid()).append(",");
            orderSb.append(trainBean.getOrderid()).append(",");
        }
        TrainBiz.confirmTrainLog(pid, trainSb.toString(), result, new ApiRequests.ResultCallback<NetBaseBean>() {

            @Override
            public void callback(NetBaseBean response) {
                reqDialogDismiss();
                // On success the ticks are dropped and the bar hidden before leaving, so a return
                // through onResume fetches the pending list again.
                if (response.isSuccess()) {
                    selectList.clear();
                    lay_btn.setVisibility(View.GONE);
                    Bundle data = new Bundle();
                    data.putSerializable("trainids", trainSb.toString());
                    data.putSerializable("orderids", orderSb.toString());
                    turnToNextActivity(TrainEvaluationActivity.class, data);
                } else {
                    // Code -3 ends the session through loginOut; any other failure only shows the
                    // server's message. The other requests below handle failures the same way.
                    if (response.getCode() == -3) {
                        loginOut(response.getMsg());
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onError() {
                // A network error only closes the progress dialog and leaves the ticks, so the
                // user can press a button again.
                reqDialogDismiss();
            }
        });
        reqDialogShow();
    }

    /**
     * Sends one record's train id with result "1", independent of selectList, so ticks on other
     * rows stay as they are.
     */
    private void doRestoreConfirm(final TrainBean trainBean) {
        final String pid = AppPreferences.getSjpid(this);
        TrainBiz.confirmTrainLog(pid, trainBean.getTrainid(), "1", new ApiRequests.ResultCallback<NetBaseBean>() {

            @Override
            public void callback(NetBaseBean response) {
                reqDialogDismiss();
                if (response.isSuccess()) {
                    // 尚未评价则跳转评价页，否则刷新列表
                    if (AppUtils.isBlank(trainBean.getGeneralstar())) {
                        Bundle data = new Bundle();
                        data.putSerializable("trainids", trainBean.getTrainid() + ",");
                        // A blank order id is passed as an empty string, not a lone comma; order
                        // 12 gives "12,", while a blank one gives "".
                        data.putSerializable("orderids", AppUtils.isBlank(trainBean.getOrderid()) ? "" : trainBean.getOrderid() + ",");
                        turnToActivity(TrainEvaluationActivity.class, data);
                    } else {
                        getTrianList();
                    }
                } else {
                    if (response.getCode() == -3) {
                        loginOut(response.getMsg());
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();
            }
        });
        reqDialogShow();
        reqDialog.setProgressText("");
    }

    /**
     * Loads the pending records for the stored student, with "2" as the second argument. Parsing
     * happens before anything is cleared, so a JSONException leaves the previous rows and ticks in
     * place. On success both lists are emptied, so no tick can refer to a row that is gone.
     */
    private void getTrian() {

        final StudentBean student = AppPreferences.getStudentInfo(this);

        TrainBiz.getTrain(student.getIdNumber(), "2", student.getJpSid(), student.getUserAccout(), student.getFullName(), new ApiRequests.ResultCallback<NetBaseBean>() {

            @Override
            public void callback(NetBaseBean response) {
                reqDialogDismiss();
                if (response.isSuccess()) {
                    try {
                        ArrayList<TrainBean> list = response.getArrayData(TrainBean.class);
                        confirmList.clear();
                        selectList.clear();
                        if (list != null && list.size() > 0) {
                            confirmList.addAll(list);
                            cAdapter.notifyDataSetChanged();
                        }

                        cAdapter.notifyDataSetChanged();
                        setNoItemView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    if (response.getCode() == -3) {
                        loginOut(response.getMsg());
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();
            }
        });
        reqDialogShow();
    }

    /**
     * Same request shape with an empty second argument, used in history mode. Unlike getTrian it
     * replaces only confirmList and leaves selectList as it is.
     */
    private void getTrianList() {

        final StudentBean student = AppPreferences.getStudentInfo(this);

        TrainBiz.getTrainList(student.getIdNumber(), "", student.getJpSid(), student.getUserAccout(), student.getFullName(), new ApiRequests.ResultCallback<NetBaseBean>() {

            @Override
            public void callback(NetBaseBean response) {
                reqDialogDismiss();
                if (response.isSuccess()) {
                    try {
                        ArrayList<TrainBean> list = response.getArrayData(TrainBean.class);
                        confirmList.clear();
                        if (list != null && list.size() > 0) {
                            confirmList.addAll(list);
                            cAdapter.notifyDataSetChanged();
                        }
                        cAdapter.notifyDataSetChanged();
                        setNoItemView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (response.getCode() == -3) {
                        loginOut(response.getMsg());
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();
            }
        });
        reqDialogShow();
    }

    /**
     * Called by the adapter with a row index. It flips that row's flag and rebuilds selectList
     * from the whole list, so selectList follows list order, not tap order. The button bar shows
     * while at least one row is ticked.
     */
    @Override
    public void onSelect(int position) {
        confirmList.get(position).setSelected(!confirmList.get(position).isSelected());
        selectList.clear();
        for (TrainBean trainBean : confirmList) {
            if (trainBean.isSelected()) {
                selectList.add(trainBean);
            }
        }
        lay_btn.setVisibility(selectList.size() > 0 ? View.VISIBLE : View.GONE);
        cAdapter.notifyDataSetChanged();
    }

    /**
     * Restoring a row always asks for confirmation first; doRestoreConfirm runs only when the
     * dialog is accepted.
     */
    @Override
    public void onRestoreTrain(final TrainBean trainBean) {
        showRestoreDialog("恢复后学时有效，无法再更改", trainBean);
    }

    /**
     * Accepting runs doConfirm with whichever code the last pressed button stored. Cancelling does
     * nothing and keeps the ticks.
     */
    private void showDialog(final String message) {
        MessageDialog dialog = new MessageDialog(this, "", message, false, "", "", true);
        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(final View v) {
                doConfirm(mResult);
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        dialog.show();
    }

    /**
     * Same dialog as showDialog, but accepting restores only the record captured here.
     */
    private void showRestoreDialog(final String message, final TrainBean trainBean) {
        MessageDialog dialog = new MessageDialog(this, "", message, false, "", "", true);
        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(final View v) {
                doRestoreConfirm(trainBean);
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        dialog.show();
    }

}

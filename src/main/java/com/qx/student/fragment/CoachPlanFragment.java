/*
 * Shows one day's class slots for a coach in a pull-to-refresh grid and lets the student pick
 * slots to add to the appointment held by the host AppointmentActivity. onCreateView runs
 * initView, which creates the lists and the adapter, then initData, which reads the arguments and
 * preferences and wires up the grid. setCoachPlanData fetches the slots and rebuilds cpList
 * together with the index-aligned opList of orders. It then drops entries in mapList (the selected
 * grid positions) that are no longer valid. A chain of checks (authentication, personStatus,
 * classStatus, then control or coach) returns a code per slot. getView uses that code for styling
 * and the click listener uses it for selection, so what is shown and what can be picked agree.
 */
package com.qx.student.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.PlaceOrderBiz;
import app.dialog.MessageDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DateUtil;

import com.rendatro.bean.ApplyHourBean;
import com.rendatro.bean.ControlBean;
import com.rendatro.bean.OrderBean;
import com.rendatro.bean.PlanBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.StudentCouponBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.qx.student.R;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.AppointmentActivity;
import com.qx.student.bean.CoachPlanBackBean;
import com.qx.student.bean.NetBaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * refresh() from the implemented AppointmentActivity interface is how the activity makes this
 * fragment reload with the request dialog.
 */
public class CoachPlanFragment extends BaseFragment implements AppointmentActivity.DateScrollStateChanged {

    private PullToRefreshGridView mPullRefreshGridView;
    private GridView coachPlan;
    private PlanAdapter cAdapter;
    /**
     * Shared with the adapter by reference, so clear and addAll in the load callback change what
     * the grid shows once notifyDataSetChanged is called.
     */
    private ArrayList<PlanBean> cpList;
    /**
     * opList.get(i) is the order built from cpList.get(i); both are cleared and refilled together,
     * so one position indexes both.
     */
    private ArrayList<OrderBean> opList;

    private LayoutInflater mInflater;
    /**
     * Reset to true on each click; setChoice sets it false when the click removed an existing
     * selection, so the add step is skipped for that click.
     */
    private boolean flag = true;
    private ApplyHourBean applyHourBean;
    /**
     * Each map holds one key "id" whose value is a grid position of a selected slot. Positions,
     * not plan ids, are stored, which is why a reload rechecks them against the plan ids.
     */
    private List<Map<String, Integer>> mapList;

    private StudentCouponBean studentCouponBean = null;
    private StudentBean studentBean = null;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coach_plan, null);
        // Kept for PlanAdapter, which inflates rows with it outside this method.
        mInflater = inflater;
        init(v);
        return v;
    }

    private void init(View v) {
        // initView must come first: the load started in initData and setGridView both use the
        // lists and adapter it creates.
        initView(v);
        initData();
    }

    private void initData() {
        // Only the fragment at position 0 loads on creation; the others load when refresh() is
        // called. getArguments() must be set or this line throws.
        if (getArguments().getInt("position") == 0) {
            setCoachPlanData(false);
        }
        applyHourBean = (ApplyHourBean) getArguments().getSerializable(
                "applyHourBean");
        // Cached once here and used by control(); authentication() reads student info from
        // preferences again on every call.
        studentBean = AppPreferences.getStudentInfo(getActivity());
        studentCouponBean = AppPreferences.getCoupon(getActivity());
        setGridView();
    }

    @SuppressLint("ResourceAsColor")
    public class PlanAdapter extends BaseAdapter {
        /**
         * Replaced by the constructor argument, so the adapter works on the fragment's own cpList
         * instance.
         */
        private List<PlanBean> planBeans = new ArrayList<PlanBean>();

        public PlanAdapter(List<PlanBean> planBeans) {
            this.planBeans = planBeans;
        }

        @Override
        public int getCount() {
            return planBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return planBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as one.
            return position;
        }

        @SuppressLint({"InflateParams", "ViewHolder"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
            // tag only when no convertView is given.
            if (convertView == null) {
                convertView = mInflater
                        .inflate(R.layout.item_coach_plan, null);
                viewHolder = new ViewHolder();
                viewHolder.background = (LinearLayout) convertView.findViewById(R.id.coach_plan_backgrouond);
                viewHolder.planTime = (TextView) convertView
                        .findViewById(R.id.coach_plan_time);
                viewHolder.planSituation = (TextView) convertView
                        .findViewById(R.id.coach_plan_situation);
                viewHolder.planSubject = (TextView) convertView
                        .findViewById(R.id.coach_plan_subject);
                viewHolder.planPrice = (TextView) convertView
                        .findViewById(R.id.coach_plan_price);
                viewHolder.planSitLayout = (LinearLayout) convertView
                        .findViewById(R.id.coach_plan_situation_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            PlanBean pBean = planBeans.get(position);
            viewHolder.planTime.setText(pBean.getTimePeriod());

            // This instance is replaced at once by the result of authentication().
            CoachPlanBackBean coachPlanBackBean = new CoachPlanBackBean();

            // Each check returns code 0 to pass to the next one; the first non-zero code stops the
            // chain. Code -1 (not logged in or profile incomplete) still runs classStatus. So a
            // logged-out user sees a status-1 slot styled as selectable and an expired or full one
            // greyed.
            coachPlanBackBean = authentication();
            if (coachPlanBackBean.getCode() == 0) {
                coachPlanBackBean = personStatus(pBean.getApplyStatus());
                if (coachPlanBackBean.getCode() == 0) {
                    coachPlanBackBean = classStatus(pBean.getStatus());
                    if (coachPlanBackBean.getCode() == 0) {
                        // The control rules apply only when isControlOpen(); otherwise coach()
                        // checks only the coupon's coach id.
                        if (isControlOpen()) {
                            coachPlanBackBean = control(pBean);
                        } else {
                            coachPlanBackBean = coach();
                        }
                    }
                }
            } else if (coachPlanBackBean.getCode() == -1) {
                coachPlanBackBean = classStatus(pBean.getStatus());
            }

            // Code 0 gives the normal or highlighted row, -2 a grey row with the reason, and -3 a
            // grey row with a second line. Any other code leaves the recycled row's views as they
            // were last bound.
            if (coachPlanBackBean.getCode() == 0) {
                setCoachPlanItem(pBean, viewHolder, position);
            } else if (coachPlanBackBean.getCode() == -2) {
                setCannotSelect(viewHolder, coachPlanBackBean.getMsg());
            } else if (coachPlanBackBean.getCode() == -3) {
                setCannotSelectColor(viewHolder, coachPlanBackBean.getMsg(),
                        coachPlanBackBean.getMsg2());

            }

            return convertView;
        }
    }

    private void onLoad() {
        // The Timer thread must not touch views, so after 1000 ms it only posts message 1 to the
        // handler. The handler closes the pull indicator on the Handler's thread. The timer
        // cancels itself inside run so its thread ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                hanlder.sendEmptyMessage(1);
                timer.cancel();
            }
        }, 1000);
    }

    @SuppressLint("HandlerLeak")
    public Handler hanlder = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mPullRefreshGridView.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Caches the row's child views so getView does not call findViewById on every rebind.
     */
    public class ViewHolder {
        public LinearLayout background;
        public TextView planTime;
        public TextView planSubject;
        public TextView planSituation;
        public TextView planPrice;
        public LinearLayout planSitLayout;
    }

    /**
     * refushing is true for the pull gesture, which shows its own indicator, so the request dialog
     * is shown only for false. The request is sent with the cid, date and classType arguments as
     * strings. String.valueOf on a missing date yields "null".
     */
    private void setCoachPlanData(final boolean refushing) {
        PlaceOrderBiz placeOrderBiz = new PlaceOrderBiz();

        placeOrderBiz.listClassSchedule(String.valueOf(getArguments().getLong("cid")),
                String.valueOf(getArguments().getString("date")),
                String.valueOf(getArguments().getInt("classType")),
                new ApiRequests.ResultCallback<NetBaseBean>() {

                    @Override
                    public void onError() {
                        reqDialogDismiss();
                        // 判断该fragment是否仍然和activity有关联
                        if (!isAdded()) {
                            return;
                        }
                        // onLoad runs on the error path as well, so the pull indicator always
                        // closes about a second after a failed request.
                        onLoad();
                        // 当无法访问网络时显示消息提醒
                        showToast(getString(R.string.net_error));
                    }

                    @Override
                    public void callback(NetBaseBean object) {
                        reqDialogDismiss();
                        // 判断该fragment是否仍然和activity有关联
                        if (!isAdded()) {
                            return;
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        // Called before the success check, so the indicator closes whether or not
                        // the server reported success.
                        onLoad();

                        if (object.isSuccess()) {

                            // <editor-fold desc="清理数据">
                            List<PlanBean> _oldCpList = new ArrayList<PlanBean>(cpList);
                            List<OrderBean> _oldOpList = new ArrayList<OrderBean>(opList);
                            // Both lists are cleared together, which keeps their indexes aligned.
                            if (cpList.size() > 0) {
                                cpList.clear();
                                opList.clear();
                            }
                            // </editor-fold>

                            try {
                                // <editor-fold desc="添加数据">
                                cpList.addAll(object
                                        .getArrayData(PlanBean.class));

                                for (int i = 0; i < cpList.size(); i++) {
                                    OrderBean oBean = new OrderBean();
                                    PlanBean pBean = cpList.get(i);
                                    // typeCd 0, 1 and 2 choose the subject note; any other value
                                    // leaves the note unset.
                                    if (pBean.getTypeCd() == 0) {
                                        oBean.setApplyNote(getResources()
                                                .getString(R.string.subject_two));
                                    } else if (pBean.getTypeCd() == 1) {
                                        oBean.setApplyNote(getString(R.string.subject_three));
                                    } else if (pBean.getTypeCd() == 2) {
                                        oBean.setApplyNote(getString(R.string.sparring));
                                    }
                                    oBean.setPlanDate(String
                                            .valueOf(getArguments().getString("date")));
                                    oBean.setSparringPrice(pBean.getPrice());
                                    oBean.setRealPayPrice(pBean.getPrice());
                                    // The period is split on ":". For "08:30-10:30" the tokens are
                                    // ["08","30-10","30"], so beginHour is 8, endHour is the part
                                    // after "-" in "30-10" (10), and planMinutes is the last token
                                    // (30). A period not in this shape throws a runtime exception
                                    // that the JSONException catch does not handle.
                                    String[] token00 = Pattern.compile(":")
                                            .split(pBean.getTimePeriod());
                                    oBean.setBeginHour(Integer
                                            .valueOf(token00[0]));
                                    oBean.setEndHour(Integer.valueOf(Pattern
                                            .compile("-").split(token00[1])[1]));
                                    oBean.setPlanMinutes(Integer
                                            .valueOf(token00[2]));

                                    oBean.setSchoolAddress(getArguments().getString("address"));
                                    oBean.setPlanId(pBean.getPlanId());
                                    oBean.setTypeCd(pBean.getTypeCd());
                                    opList.add(oBean);
                                }
                                // </editor-fold>

                                // <editor-fold desc="移除列表中多余的预约">
                                List<Map<String, Integer>> _tempMapList = new ArrayList<Map<String, Integer>>();
                                _tempMapList.addAll(mapList);
                                for (int i = 0; i < _tempMapList.size(); i++) {
                                    int xh = _tempMapList.get(i).get("id");
                                    // A selection is dropped when its position is past the end of
                                    // either list or its plan id changed. Example: position 3 held
                                    // planId 17 and now holds planId 20. The old order at index 3,
                                    // the one given to the activity, is removed, and so is the map
                                    // entry.
                                    if (xh >= cpList.size() || xh >= _oldCpList.size()
                                            || !String.valueOf(_oldCpList.get(xh).getPlanId()).equals(String.valueOf(cpList.get(xh).getPlanId()))) {
                                        // Guards the lookup into the old orders, since the old
                                        // plan list and old order list could differ in length.
                                        if (xh < _oldOpList.size()) {
                                            ((AppointmentActivity) getActivity()).removePlan(_oldOpList.get(xh));
                                        }
                                        mapList.remove(_tempMapList.get(i));
                                        continue;
                                    }
                                    PlanBean mPlanBean = cpList.get(xh);
                                    // A slot that still has the same plan is deselected when it is
                                    // no longer status 1, or when leaveNum is non-zero and
                                    // applyStatus is non-zero. Here the order at the new index is
                                    // passed to removePlan.
                                    if (mPlanBean.getStatus() != 1
                                            || (mPlanBean.getLeaveNum() != 0 && mPlanBean.getApplyStatus() != 0)) {
                                        ((AppointmentActivity) getActivity()).removePlan(opList.get(xh));
                                        mapList.remove(_tempMapList.get(i));
                                    }
                                }
                                // </editor-fold>

                                cAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Server code -3 logs the user out with the server's message. One
                            // specific message is deliberately shown to no one, and any other
                            // non-blank message is toasted.
                            if (object.getCode() == -3) {
                                loginOut(object.getMsg());
                            } else if ("失败".equals(object.getMsg())) {

                            } else if (AppUtils.isNotBlank(object.getMsg())) {
                                showToast(object.getMsg());
                            }
                        }
                    }
                });

        // The dialog is shown after the request starts; pull refreshes skip it.
        if (refushing) {

        } else {
            reqDialogShow();
        }

    }

    private void initView(View v) {

        mPullRefreshGridView = (PullToRefreshGridView) v
                .findViewById(R.id.coach_plan_table);

        cpList = new ArrayList<PlanBean>();
        opList = new ArrayList<OrderBean>();
        mapList = new ArrayList<Map<String, Integer>>();
        // The adapter wraps cpList itself, not a copy.
        cAdapter = new PlanAdapter(cpList);

    }

    @Override
    public void refresh() {
        // Loads with the request dialog, since the activity triggers this and no pull indicator is
        // showing.
        setCoachPlanData(false);
    }

    private void setGridView() {

        // A pull gesture reloads without the request dialog.
        mPullRefreshGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        setCoachPlanData(true);
                    }
                });
        // The adapter and click listener go on the inner GridView, not on the pull-to-refresh
        // wrapper.
        coachPlan = mPullRefreshGridView.getRefreshableView();
        coachPlan.setAdapter(cAdapter);
        coachPlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long arg3) {

                // Makes setChoice add the slot unless it finds and removes an existing selection.
                flag = true;

                PlanBean coachPlanBean = cpList.get(position);


                CoachPlanBackBean coachPlanBackBean = new CoachPlanBackBean();

                // The same chain as in getView, so a click is accepted only on a row that was
                // styled as selectable.
                coachPlanBackBean = authentication();
                if (coachPlanBackBean.getCode() == 0) {
                    coachPlanBackBean = personStatus(coachPlanBean.getApplyStatus());
                    if (coachPlanBackBean.getCode() == 0) {
                        coachPlanBackBean = classStatus(coachPlanBean.getStatus());
                        if (coachPlanBackBean.getCode() == 0) {
                            if (isControlOpen()) {
                                coachPlanBackBean = control(coachPlanBean);
                            } else {
                                coachPlanBackBean = coach();
                            }
                        }
                    }
                } else if (coachPlanBackBean.getCode() == -1) {
                    coachPlanBackBean = classStatus(coachPlanBean.getStatus());
                }

                // Code 0 toggles the selection. Codes -2 and -3 do nothing, since the row is
                // already greyed with its reason. Code -1 is dispatched by comparing its message
                // text: the login screen is opened with extra "plan" = 1, or a warning dialog is
                // shown.
                if (coachPlanBackBean.getCode() == 0) {
                    setChoice(position, view);
                } else if (coachPlanBackBean.getCode() == -2) {
                } else if (coachPlanBackBean.getCode() == -3) {
                } else if (coachPlanBackBean.getCode() == -1) {

                    if (coachPlanBackBean.getMsg().equals(getString(R.string.not_logined))) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("plan", 1);
                        startActivity(intent);
                    } else if (coachPlanBackBean.getMsg().equals(getString(R.string.complete_personal_info))) {
                        setDialog(coachPlanBackBean.getMsg());
                    }

                }

            }

        });
    }

    private boolean isControlOpen() {
        // Needs applyHourBean, an apply-control flag equal to "Y" and a non-null control object. A
        // null flag on an existing applyHourBean would throw from equals.
        return applyHourBean != null
                && applyHourBean.getIsApplyControl().equals("Y")
                && applyHourBean.getControl() != null;
    }


    /**
     * 获取时间范围
     */
    private int[] getTimeHour(String time) {
        // Takes "HH:MM-HH:MM" and returns only the hours; "18:00-22:30" gives {18, 22}. Minutes
        // are ignored, and a string without "-" throws.
        String timeStr = time;
        String[] pTime = timeStr.split("-");

        int timeRangeHour[] = null;
        String[] sto = pTime[0].split(":");
        String[] eto = pTime[1].split(":");

        timeRangeHour = new int[]{Integer.valueOf(sto[0]),
                Integer.valueOf(eto[0])};

        return timeRangeHour;

    }

    /**
     * 时间比较
     */
    private boolean compareTime(String time, int[] timePeriod) {
        // True when the slot's start and end hours both fall within the range, inclusive, compared
        // by hour only. With range {18, 22}, "19:00-21:00" is true and "17:00-19:00" is false
        // because 17 is below 18. A slot ending at 22:45 counts as ending at hour 22, so it
        // passes.
        String timeStr = time;
        String[] pTime = timeStr.split("-");

        int eTime1 = 0;
        int sTime1 = 0;
        int eTime2 = 0;
        int sTime2 = 0;
        int tp[] = timePeriod;
        String sto[] = pTime[0].split(":");
        String eo[] = pTime[1].split(":");
        sTime1 = Integer.valueOf(sto[0]);
        eTime1 = Integer.valueOf(eo[0]);
        sTime2 = tp[0];
        eTime2 = tp[1];

        if (eTime2 >= sTime1 && sTime1 >= sTime2 && eTime1 <= eTime2 && eTime1 >= sTime2) {
            return true;
        }
        return false;
    }

    /**
     * Styles a selectable row. The row is highlighted when its position is in mapList, and the
     * counter shows applyNum "/" leaveNum, for example "3/5".
     */
    private void setCoachPlanItem(PlanBean pBean, ViewHolder viewHolder, int position) {
        PlanBean pbBean = pBean;

        boolean bool = true;

        for (int i = 0; i < mapList.size(); i++) {
            // The Integer from the map is unboxed before ==, so this is a numeric compare with
            // position.
            if (mapList.get(i).get("id") == position) {
                bool = false;
            }
        }

        if (bool) {
            viewHolder.background.setBackgroundResource(R.drawable.layout_border_darkorange_7);
        } else {
            viewHolder.background.setBackgroundResource(R.drawable.appoint_orange_h);
        }
        viewHolder.planSituation.setText(String.format(
                "%s%s%s", pbBean.getApplyNum(), "/", pBean.getLeaveNum()));
        viewHolder.planSitLayout.setVisibility(View.VISIBLE);
        // All four texts are set back to black because a recycled row may still carry the grey
        // from setCannotSelect.
        setTextColor(viewHolder, R.color.text_black);

        if (pbBean.getTypeCd() == 0) {
            String preCode = getString(R.string.subject_two);
            // A non-blank course code is put before the subject name with a hyphen.
            if (!AppUtils.isBlank(pBean.getCourseCode())) {
                preCode = String.format("%s-%s", pBean.getCourseCode(), getString(R.string.subject_two));
            }
            viewHolder.planSubject.setText(preCode);
        } else if (pbBean.getTypeCd() == 1) {
            String preCode = getString(R.string.subject_three);
            if (!AppUtils.isBlank(pBean.getCourseCode())) {
                preCode = String.format("%s-%s", pBean.getCourseCode(), getString(R.string.subject_three));
            }
            viewHolder.planSubject.setText(preCode);
            viewHolder.planSubject.setTextColor(getResources().getColor(R.color.text_black));
        } else if (pbBean.getTypeCd() == 2) {
            viewHolder.planSubject.setText(getString(R.string.sparring));
        }

        viewHolder.planPrice.setVisibility(View.VISIBLE);
        // The (int) cast drops any fraction of the price, so 150.8 is shown as 150 followed by the
        // currency string.
        viewHolder.planPrice.setText(String.format("%s%s", (int) pBean.getPrice(), getString(R.string.yuan)));
    }

    private void setDialog(String s) {
        // setWainDialog prepares warningDialog; only the confirm button dismisses it, and cancel
        // does nothing.
        setWainDialog(s);
        warningDialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onCancelClick(View v) {
            }

            @Override
            public void onSureClick(View v) {
                warningDialog.dismiss();
            }
        });
    }

    private void setCannotSelect(final ViewHolder viewHolder, String string) {
        // The reason replaces the subject text, and the counter and price are hidden.
        viewHolder.background.setBackgroundResource(R.drawable.appoint_gray);
        viewHolder.planSitLayout.setVisibility(View.GONE);
        viewHolder.planSubject.setText(string);
        viewHolder.planPrice.setVisibility(View.GONE);
        setTextColor(viewHolder, R.color.text_grayish);
    }

    private void setCannotSelectColor(final ViewHolder viewHolder, String string, String string2) {

        setCannotSelect(viewHolder, string);
        // Reuses the price view for the second message. It is orange only when the message equals
        // the course text built for subject three.
        viewHolder.planPrice.setVisibility(View.VISIBLE);
        viewHolder.planPrice.setText(string2);
        if (string2.equals(String.format(getString(R.string.the_course_colon), getString(R.string.subject_three)))) {
            viewHolder.planPrice.setTextColor(getResources().getColor(R.color.orange));
        }
    }

    private void setTextColor(final ViewHolder viewHolder, int textColor) {
        viewHolder.planTime.setTextColor(getResources().getColor(textColor));
        viewHolder.planSubject.setTextColor(getResources().getColor(textColor));
        viewHolder.planSituation.setTextColor(getResources().getColor(textColor));
        viewHolder.planPrice.setTextColor(getResources().getColor(textColor));
    }

    private void setChoice(int position, View view) {
        // Repeats the login, profile, unpaid and unevaluated checks at click time, since
        // preferences and applyHourBean may change after the row was bound. applyHourBean must be
        // non-null when the profile check passes.
        if (AppPreferences.getToken(getActivity()) == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("plan", 1);
            startActivity(intent);
        } else {

            StudentBean studentBean = AppPreferences.getStudentInfo(getActivity());

            // A null studentBean skips the profile check and goes straight to the payment check.
            if (studentBean != null && studentBean.getStatusCd() != 3) {
                setDialog(getString(R.string.complete_personal_info));
            }else if (applyHourBean.getIsHavePay().equals("Y")) {
                setDialog(getString(R.string.have_not_pay));
            } else if (applyHourBean.getIsHaveEval().equals("Y")) {
                setDialog(getString(R.string.have_not_eval));
            } else {

                if (mapList.size() > 0) {
                    for (int j = 0; j < mapList.size(); j++) {
                        // An already selected position is removed from the activity and from
                        // mapList, and its background is reset. flag turns false so the add below
                        // is skipped.
                        if (mapList.get(j).get("id") == position) {
                            ((AppointmentActivity) getActivity())
                                    .removePlan(opList.get(position));
                            mapList.remove(j);
                            view.setBackgroundResource(R.drawable.layout_border_darkorange_7);
                            flag = false;
                        }
                    }
                    if (flag) {
                        Map<String, Integer> map = new HashMap<>();
                        // The slot is recorded and highlighted only when the activity's addPlan
                        // returns true. Backgrounds are changed on the clicked view directly
                        // instead of through notifyDataSetChanged.
                        if (((AppointmentActivity) getActivity())
                                .addPlan(opList.get(position))) {
                            map.put("id", position);
                            mapList.add(map);
                            view.setBackgroundResource(R.drawable.appoint_orange_h);
                        }
                    }
                } else {
                    Map<String, Integer> map = new HashMap<>();
                    if (((AppointmentActivity) getActivity())
                            .addPlan(opList.get(position))) {
                        map.put("id", position);
                        mapList.add(map);
                        view.setBackgroundResource(R.drawable.appoint_orange_h);
                    }
                }
            }
        }
    }

    private CoachPlanBackBean control(PlanBean bean) {
        CoachPlanBackBean planBackBean = new CoachPlanBackBean();

        ControlBean cBean = applyHourBean.getControl();
        // && binds before ||. Object type "1" allows any coach; type "2" allows only the coupon's
        // coach, whose id must equal the cid argument.
        if (cBean.getObjType().equals("2") && studentCouponBean.getCid() == getArguments().getLong("cid") || cBean.getObjType().equals("1")) {
            // The rule applies when it has no begin date, or when DateUtil.getMillisSince for that
            // date is zero or more. Otherwise code -2 is returned with the date message.
            if (cBean.getBeginDate() == null || cBean.getBeginDate() != null && DateUtil.getMillisSince(cBean.getBeginDate()) >= 0) {
                if (cBean.getTimeType().equals("1")) {
                    // Subject rule: stage 2 may book only typeCd 0 and stage 3 only typeCd 1. Any
                    // other pairing gives -3, with the second line naming the slot's own subject.
                    if (studentBean.getStage() == 2 && bean.getTypeCd() == 0 || studentBean.getStage() == 3 && bean.getTypeCd() == 1) {
                        planBackBean.setCode(0);
                    } else {
                        planBackBean.setCode(-3);
                        planBackBean.setMsg(getString(R.string.non_subject_subject));
                        if (bean.getTypeCd() == 0) {
                            planBackBean.setMsg2(String.format(getString(R.string.the_course_colon), getString(R.string.subject_two)));
                        } else if (bean.getTypeCd() == 1) {
                            planBackBean.setMsg2(String.format(getString(R.string.the_course_colon), getString(R.string.subject_three)));
                        }
                    }
                } else if (cBean.getTimeType().equals("2") || cBean.getTimeType().equals("3")) {
                    int timeRangeHour[] = null;
                    // Time type "2" checks the slot against the workDay range and "3" against the
                    // workNight range. Other time types return the bean as first created.
                    if (cBean.getTimeType().equals("2")) {
                        timeRangeHour = getTimeHour(applyHourBean.getWorkDay());
                    } else if (cBean.getTimeType().equals("3")) {
                        timeRangeHour = getTimeHour(applyHourBean.getWorkNight());
                    }
                    if (compareTime(bean.getTimePeriod(), timeRangeHour)) {
                        if (studentBean.getStage() == 2 && bean.getTypeCd() == 0 || studentBean.getStage() == 3 && bean.getTypeCd() == 1) {
                            planBackBean.setCode(0);
                        } else {
                            planBackBean.setCode(-3);
                            planBackBean.setMsg(getString(R.string.non_subject_subject));
                            if (bean.getTypeCd() == 0) {
                                planBackBean.setMsg2(String.format(getString(R.string.the_course_colon), getString(R.string.subject_two)));
                            } else if (bean.getTypeCd() == 1) {
                                planBackBean.setMsg2(String.format(getString(R.string.the_course_colon), getString(R.string.subject_three)));
                            }
                        }
                    } else {
                        planBackBean.setCode(-3);
                        planBackBean.setMsg(getString(R.string.non_subject_time));
                        // On a time mismatch the second line names the other window: night for
                        // type "2", day for type "3".
                        if (cBean.getTimeType().equals("2")) {
                            planBackBean.setMsg2(String.format(getString(R.string.the_time_colon), getString(R.string.work_night)));
                        } else if (cBean.getTimeType().equals("3")) {
                            planBackBean.setMsg2(String.format(getString(R.string.the_time_colon), getString(R.string.work_day)));
                        }
                    }
                }
            } else {
                planBackBean.setCode(-2);
                planBackBean.setMsg(getString(R.string.non_subject_date));
            }
        } else {
            planBackBean.setCode(-2);
            planBackBean.setMsg(getString(R.string.non_subject_coach));
        }

        return planBackBean;
    }

    private CoachPlanBackBean authentication() {
        // Returns -1 when there is no token or the profile status is not 3. Otherwise the scid
        // argument must be non-zero and equal the coupon's school id, and the coupon's class type
        // must be non-zero and equal the classType argument. Example: scid 12 with coupon school
        // 12, coupon class type 2 and classType 2 gives 0; classType 1 gives -2.
        CoachPlanBackBean planBackBean = new CoachPlanBackBean();

        if (AppPreferences.getToken(getActivity()) == null) {
            planBackBean.setCode(-1);
            planBackBean.setMsg(getString(R.string.not_logined));
        } else if (AppPreferences.getStudentInfo(getActivity()).getStatusCd() != 3) {
            planBackBean.setCode(-1);
            planBackBean.setMsg(getString(R.string.complete_personal_info));
        } else if (getArguments().getLong("scid") != 0 && studentCouponBean != null && getArguments().getLong("scid") == studentCouponBean.getSchoolId()) {
            if (studentCouponBean.getClassType() != 0 && getArguments().getInt("classType") == studentCouponBean.getClassType()) {
                planBackBean.setCode(0);
            } else {
                planBackBean.setCode(-2);
                planBackBean.setMsg(getString(R.string.non_subject_class));
            }
        } else {
            planBackBean.setCode(-2);
            planBackBean.setMsg(getString(R.string.non_subject_coach));
        }

        return planBackBean;
    }

    private CoachPlanBackBean coach() {
        // Reached only after authentication() returned 0, which requires a non-null
        // studentCouponBean. A coupon coach id of 0 accepts any coach; otherwise it must equal the
        // cid argument.
        CoachPlanBackBean planBackBean = new CoachPlanBackBean();

        if (studentCouponBean.getCid() != 0 && studentCouponBean.getCid() != getArguments().getLong("cid")) {
            planBackBean.setCode(-2);
            planBackBean.setMsg(getString(R.string.non_subject_coach));
        } else {
            planBackBean.setCode(0);
        }

        return planBackBean;
    }

    private CoachPlanBackBean personStatus(int status) {
        // applyStatus 0 lets the chain continue, while 1 and 2 give -2 with their reasons. Other
        // values return the bean as first created.
        CoachPlanBackBean planBackBean = new CoachPlanBackBean();

        if (status == 0) {
            planBackBean.setCode(0);
        } else if (status == 1) {
            planBackBean.setCode(-2);
            planBackBean.setMsg(getString(R.string.pending_payment));
        } else if (status == 2) {
            planBackBean.setCode(-2);
            planBackBean.setMsg(getString(R.string.already_appointed));
        }

        return planBackBean;
    }
    private CoachPlanBackBean classStatus(int status) {

        // Class status 1 lets the chain continue, while -1, 2 and 3 give -2 with their reasons.
        // Other values return the bean as first created.
        CoachPlanBackBean planBackBean = new CoachPlanBackBean();

        if (status == 1) {//正常
            planBackBean.setCode(0);
        } else if (status == -1) {//未开始
            planBackBean.setCode(-2);
            planBackBean.setMsg(getString(R.string.no_commencement));
        } else if (status == 2) {//已经过期
            planBackBean.setCode(-2);
            planBackBean.setMsg(getString(R.string.expired));
        } else if (status == 3) {//已满
            planBackBean.setCode(-2);
            planBackBean.setMsg(getString(R.string.is_full));
        }

        return planBackBean;
    }
}

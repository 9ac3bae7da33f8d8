/*
 * Records analytics events through EventDbService and uploads the stored events in batches. A
 * Timer task started by startTimer runs at once and then every two minutes. uploadSoon runs one
 * pass after a one-second delay. Each pass queries the stored events and hands them to
 * uploadEvents, which converts each EventBean with toJson and sends the batch through
 * AccountBiz.insertAdvLog. That batch is deleted only when the response reports success. The timer
 * and its task are kept in fields so that stopTimer can cancel them.
 */
package app.data2;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.rendatro.bean.EventBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qx.student.bean.AttrVo;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.api.AccountBiz;
import app.net.ApiRequests;
import app.util.AppUtils;
import app.util.DebugLog;

public class EventReporter {

    public final String tag = getClass().getSimpleName();

    /**
     * Created by getInstance on its first call and returned unchanged afterwards.
     */
    public static EventReporter instance;

    public Timer timer;//监听事件记录表数据的定时器
    /**
     * Queries the stored events and uploads them. startTimer reuses it while the field is
     * non-null, and stopTimer cancels it and clears the field.
     */
    public TimerTask timerTask;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * 记录一个事件
     */
    public void sendEvent(String eventType) {
        EventDbService eventDbService = new EventDbService();
        eventDbService.recordEventType1(eventType);
    }

    /**
     * 记录一个事件
     */
    public void sendEventDetail(String eventType, String eventAttr) {
        EventDbService eventDbService = new EventDbService();
        eventDbService.recordEventWithExam(eventType, eventAttr);
    }


    /**
     * Builds the upload payload by copying the bean's fields under camelCase keys. When exam_total
     * is non-blank, it also tries to read that string as JSON lists.
     */
    public final JSONObject toJson(EventBean eventBean) {
        JSONObject obj = new JSONObject();
        obj.put("appVersion", eventBean.getApp_version());
        obj.put("beginDate", eventBean.getBegin_date());
        obj.put("city", eventBean.getCity());
        obj.put("cityName", eventBean.getCity_name());
        obj.put("deviceId", eventBean.getDevice_id());
        obj.put("eventId", eventBean.getEvent_id());
        obj.put("eventType", eventBean.getEventType());
        obj.put("mccmnc", eventBean.getMccmnc());
        obj.put("network", eventBean.getNetwork());
        obj.put("os", eventBean.getOs());
        obj.put("ov", eventBean.getOv());
        obj.put("platform", eventBean.getPlatform());
        obj.put("userId", eventBean.getUser_id());
        obj.put("utcDate", eventBean.getUtc_date());
        obj.put("sessionId", eventBean.getSession_id());
        obj.put("channel", eventBean.getChannel());

        // exam_total is parsed twice, once as a list of ExamVo and once as a list of AttrVo. Each
        // list is added only when its first element has the required non-blank fields, so the
        // payload can carry examVo, attrVo, both or neither.
        String exam_total = eventBean.getExam_total();
        if (AppUtils.isNotBlank(exam_total)) {
            Gson gson = new Gson();
            try {
                List<ExamVo> list = gson.fromJson(exam_total, new TypeToken<List<ExamVo>>() {
                }.getType());
                if (list != null && list.size() > 0 && AppUtils.isNotBlank(list.get(0).carType) && AppUtils.isNotBlank(list.get(0).subject)) {
                    obj.put("examVo", list);
                    System.out.println("加入了数据examVo");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The separate try block means a failed ExamVo parse does not skip the AttrVo attempt.
            try {
                List<AttrVo> list = gson.fromJson(exam_total, new TypeToken<List<AttrVo>>() {
                }.getType());
                if (list != null && list.size() > 0 && AppUtils.isNotBlank(list.get(0).attrId)) {
                    obj.put("attrVo", list);
                    System.out.println("加入了数据attrVo");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * 启动计时器，同时只能使用启动一次
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    EventDbService eventDbService = new EventDbService();
                    ArrayList<EventBean> list = eventDbService.query();
                    if (list != null && list.size() > 0) {
                        DebugLog.debug(tag, "查询到事件记录：" + list.size());
                        uploadEvents(list);// 上传数据
                    }
                }
            };
        }
        if (timer != null && timerTask != null) {
            // A delay of 0 runs the first pass immediately. The period is 2 * 60 * 1000 = 120000
            // ms, and with Timer.schedule each run is timed from when the previous run actually
            // started.
            timer.schedule(timerTask, 0, 2 * 60 * 1000);
        }
    }

    /**
     * 延迟1秒上传一次
     */
    public void uploadSoon(){
        // new Handler() binds to the Looper of the calling thread, so the caller's thread must
        // have one, and the upload pass runs on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventDbService eventDbService = new EventDbService();
                ArrayList<EventBean> list = eventDbService.query();
                if (list != null && list.size() > 0) {
                    DebugLog.debug(tag, "查询到事件记录：" + list.size());
                    uploadEvents(list);// 上传数据
                }
            }
        }, 1000);
    }

    /**
     * 停止计时器
     */
    public void stopTimer() {
        // Cancelling and nulling both fields lets a later startTimer build a fresh Timer and
        // TimerTask.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 上传数据
     */
    public final void uploadEvents(final ArrayList<EventBean> list) {
        ArrayList<JSONObject> jsonList = new ArrayList<>();
        for (EventBean eventBean : list) {
            jsonList.add(toJson(eventBean));
        }
        // The callback keeps the original list, so the rows deleted on success are exactly the
        // ones that were sent. On error nothing is deleted and the events stay stored for a later
        // pass.
        AccountBiz.insertAdvLog(jsonList, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                if (respense.isSuccess()) {// 成功的回调，然后清除记录
                    EventDbService eventDbService = new EventDbService();
                    eventDbService.delete(list);
                }
            }

            @Override
            public void onError() {

            }
        });
    }
}

/*
 * Keeps one shared registry of pending paid-content operations and answers, for each one, whether
 * the current user may use that content. A caller registers an operation through one of the add
 * methods. Each wraps a type code, a position payload and an optional callback in an OperationBean
 * and returns the millisecond timestamp that keys it. The caller later passes that key to isUse to
 * query payment status, to startOperation to run the stored callback, and to removeOperation or
 * clearAllOperation to drop it. isUse reads the car type, city and user from AppPreferences, picks
 * a request by type code, and reports only through OnIsPaidListener. Some paths also rewrite the
 * use and paid flags on the caller's product list in place, save a speed-up flag, and post a
 * ReloadEvent.
 */
package com.qx.student.utils;

import app.api.StudentApi;

import android.content.Context;

import app.net.ApiRequests;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.bean.ExamRealZoneVideoVOListBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.OperationBean;
import com.qx.student.bean.SpeedUpBean;
import com.qx.student.bean.SubjectExamRoomBean;
import com.qx.student.fragment.ExamSubjectOneFourFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.util.AppPreferences;

import event.ReloadEvent;

/**
 * Description: 对所有的撞题付费进行管理
 */
public class OperationManager {
    /**
     * Private so that the only instance is the one Holder creates.
     */
    private OperationManager() {

    }

    /**
     * Holder is initialized on first access, so the instance is built once, under the JVM's
     * class-initialization guarantee.
     */
    public static OperationManager getInstance() {
        return Holder.instance;
    }

    /**
     * Registered operations keyed by the value addOperation returned; neither startOperation nor
     * isUse removes entries, so they stay until removeOperation or clearAllOperation.
     */
    private HashMap<Long, OperationBean> map = new HashMap<>();


    /**
     * Action run by startOperation when the caller decides to proceed; the two finish operations
     * register none.
     */
    public interface OnOperationListener {
        void callBack();
    }

    /**
     * Result channel of isUse: each query reports at most one of these two, and noPaid also covers
     * a missing entry, a missing city code, network errors, unsuccessful responses and parse
     * failures.
     */
    public interface OnIsPaidListener {
        void noPaid();

        void isPaid();
    }

    /**
     * 以当前时间戳作为键保存操作
     */
    private long addOperation(OperationBean operationBean) {
        // Null input stores nothing and returns -1; a later isUse(-1) finds no entry and reports
        // noPaid.
        if (operationBean == null) return -1;
        // The current wall-clock milliseconds serve both as the map key and as the handle given
        // back to the caller.
        long currentTime = System.currentTimeMillis();
        map.put(currentTime, operationBean);
        return currentTime;
    }

    /**
     * Type 1; isUse sends its position both to the speed-up status request and to the
     * function-list refresh.
     */
    public long addSpeedUpCourseOperation(int mPosition,
                                          OnOperationListener onOperationListener) {
        return addOperation(new OperationBean(1,
                new CommonCourseTem(mPosition), onOperationListener));
    }

    /**
     * Types 2 to 5 share the same CommonCourseTem payload and differ only in the fixed function
     * code that isUse passes to requestIsUse; here "04,0404".
     */
    public long addSimplificationFiveHundredOperation(int mPosition,
                                                      OnOperationListener onOperationListener) {
        return addOperation(new OperationBean(2,
                new CommonCourseTem(mPosition), onOperationListener));
    }

    /**
     * Type 3; matched in isUse against code "04,0402".
     */
    public long addFiveMockExamOperation(int mPosition,
                                         OnOperationListener onOperationListener) {
        return addOperation(new OperationBean(3,
                new CommonCourseTem(mPosition), onOperationListener));
    }

    /**
     * Type 4; matched in isUse against code "02,0202".
     */
    public long addRealPracticeOperation(int mPosition,
                                         OnOperationListener onOperationListener) {
        return addOperation(new OperationBean(4,
                new CommonCourseTem(mPosition), onOperationListener));
    }

    /**
     * Type 5; matched in isUse against code "02,0201".
     */
    public long addSecretExamOperation(int mPosition,
                                       OnOperationListener onOperationListener) {
        return addOperation(new OperationBean(5,
                new CommonCourseTem(mPosition), onOperationListener));
    }

    /**
     * Types 6 to 9 keep the caller's own product list and the index of the selected item; isUse
     * later overwrites the use and paid flags on those same objects and judges payment by the item
     * at index.
     */
    public long addBeforePracticeOperation(int mPosition, String funCode, List<ExamVideoProductBean> list, int index,
                                           OnOperationListener onOperationListener) {
        return addOperation(new OperationBean(6,
                new VideoCourseTem(mPosition, funCode, list, index), onOperationListener));
    }

    /**
     * Type 7 differs from type 6 only in the API isUse calls: getAppFunctions instead of
     * getFunPayStatus.
     */
    public long addTwoThreeVideoOperation(int mPosition, String funCode, List<ExamVideoProductBean> list, int index,
                                          OnOperationListener onOperationListener) {
        return addOperation(new OperationBean(7,
                new VideoCourseTem(mPosition, funCode, list, index), onOperationListener));
    }

    /**
     * Type 8 works like type 7, except that a function code of "13" sends the fixed car type
     * "C1,C2,C3" instead of the one from preferences.
     */
    public long addExamVideoOperation(int mPosition, String funCode, List<ExamVideoProductBean> list, int index,
                                      OnOperationListener onOperationListener) {
        return addOperation(new OperationBean(8,
                new VideoCourseTem(mPosition, funCode, list, index), onOperationListener));
    }

    /**
     * Type 10 keeps only position and funCode: the list and index arguments are not stored (null
     * and 0 are). isUse decides from the first product of the first returned function.
     */
    public long addExamCourseVideoOperation(int mPosition, String funCode, List<ExamVideoProductBean> list, int index,
                                            OnOperationListener onOperationListener) {
        return addOperation(new OperationBean(10,
                new VideoCourseTem(mPosition, funCode, null, 0), onOperationListener));
    }

    /**
     * Type 9 is queried through getRealExamDetail, whose response nests products inside per-zone
     * entries instead of function entries.
     */
    public long addChooseSubjectExamRoomOperation(int mPosition, String funCode, List<ExamVideoProductBean> list, int index,
                                            OnOperationListener onOperationListener) {
        return addOperation(new OperationBean(9,
                new VideoCourseTem(mPosition, funCode, list, index), onOperationListener));
    }

    /**
     * Type 101 has no callback, so startOperation does nothing for it; isUse handles it like type
     * 1, using the position and ignoring funCode.
     */
    public long addSpeedUpFinishOperation(int mPosition, String funCode) {
        return addOperation(new OperationBean(101,
                new FinishCourseTem(mPosition, funCode), null));
    }

    /**
     * Type 100 has no callback; isUse hands its funCode to requestIsUse as the code to match.
     */
    public long addCourseFinishOperation(int mPosition, String funCode) {
        return addOperation(new OperationBean(100,
                new FinishCourseTem(mPosition, funCode), null));
    }

    /**
     * Removing an unknown or already removed key has no effect.
     */
    public void removeOperation(long timeStamp) {
        map.remove(timeStamp);
    }

    public void clearAllOperation() {
        map.clear();
    }

    /**
     * Runs the callback without removing the entry, so the same key can be started again; unknown
     * keys and operations without a callback are ignored.
     */
    public void startOperation(long timeStamp) {
        OperationBean operationBean = map.get(timeStamp);
        if (operationBean != null && operationBean.onOperationListener != null) {
            operationBean.onOperationListener.callBack();
        }
    }

    /**
     * Dispatches on the stored type code to the matching status request. A null listener is
     * allowed: the requests still run, and their side effects (preference writes, list flag
     * updates, reload events) still happen.
     */
    public void isUse(long timeStamp, Context context, OnIsPaidListener onIsPaidListener) {
        OperationBean operationBean = map.get(timeStamp);
        // A key that was never added, was removed, or is -1 gives noPaid at once, before any
        // preference is read.
        if (operationBean == null) {
            if (onIsPaidListener != null)
                onIsPaidListener.noPaid();
            return;
        }
        String mCarType = AppPreferences.getNormalizedCarType();
        SortModelBean cityBean = AppPreferences.getCachedCity(context);
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        // Every request below builds its region arguments from the city code, so a null or empty
        // code ends the query here with noPaid and a toast asking the user to choose the city
        // again.
        if (cityBean.getCode() == null || cityBean.getCode().isEmpty()) {
            if (onIsPaidListener != null)
                onIsPaidListener.noPaid();
            ToastUtils.show("请重新选择城市");
            return;
        }
        // The type code fixes the runtime class of data: 1 to 5 CommonCourseTem, 6 to 10
        // VideoCourseTem, 100 and 101 FinishCourseTem. The casts below rely on the add methods
        // keeping that pairing.
        int modelId = operationBean.type;
        if (modelId == 1) {
            int mPosition = ((CommonCourseTem) operationBean.data).position;
            // Two separate requests start here: requestSpeedUp answers the listener and stores the
            // speed-up flag, while refreshSomeStatus never calls the listener.
            requestSpeedUp(onIsPaidListener, mCarType, cityBean, userInfo, mPosition);
            refreshSomeStatus(context, mPosition);
        } else if (modelId == 2) {
            // Paid is reported only if a returned function's getAppFunctionCodeArray equals this
            // exact string.
            requestIsUse(context, onIsPaidListener, operationBean, "04,0404");
        } else if (modelId == 3) {
            requestIsUse(context, onIsPaidListener, operationBean, "04,0402");
        } else if (modelId == 4) {
            requestIsUse(context, onIsPaidListener, operationBean, "02,0202");
        } else if (modelId == 5) {
            requestIsUse(context, onIsPaidListener, operationBean, "02,0201");
        } else if (modelId == 6) {
            VideoCourseTem data = (VideoCourseTem) operationBean.data;
            List<ExamVideoProductBean> list = data.list;
            int index = data.index;
            // The first region argument is the city code's first two characters followed by four
            // zeros; e.g. "320583" gives "320000". The full code follows, and the user id is ""
            // when no user info is stored.
            StudentApi.getFunPayStatus(cityBean.getCode().substring(0, 2) + "0000",
                    cityBean.getCode(), data.position, mCarType, userInfo != null ? userInfo.getUserId() : "", data.funCode, new ApiRequests.ResultCallback<BaseRespense>() {

                        @Override
                        public void onError() {
                            if (onIsPaidListener != null)
                                onIsPaidListener.noPaid();
                        }

                        @Override
                        public void callback(BaseRespense baseRespense) {
                            // updateVideo merges the returned flags into list and answers from the
                            // item at index.
                            updateVideo(baseRespense, onIsPaidListener, list, index);
                        }
                    });
        } else if (modelId == 7) {
            VideoCourseTem data = (VideoCourseTem) operationBean.data;
            List<ExamVideoProductBean> list = data.list;
            int index = data.index;
            StudentApi.getAppFunctions(cityBean.getCode().substring(0, 2) + "0000",
                    cityBean.getCode(), data.position, mCarType, userInfo != null ? userInfo.getUserId() : "", data.funCode, new ApiRequests.ResultCallback<BaseRespense>() {

                        @Override
                        public void onError() {
                            if (onIsPaidListener != null)
                                onIsPaidListener.noPaid();
                        }

                        @Override
                        public void callback(BaseRespense baseRespense) {
                            // Same merge and answer as type 6; only the endpoint differs.
                            updateVideo(baseRespense, onIsPaidListener, list, index);

                        }
                    });
        } else if (modelId == 8) {
            VideoCourseTem data = (VideoCourseTem) operationBean.data;
            // equals is called on funCode, so a type 8 operation needs a non-null function code.
            String mCarType2 = data.funCode.equals("13") ? "C1,C2,C3" : mCarType;
            List<ExamVideoProductBean> list = data.list;
            int index = data.index;
            StudentApi.getAppFunctions(cityBean.getCode().substring(0, 2) + "0000",
                    cityBean.getCode(), data.position, mCarType2, userInfo != null ? userInfo.getUserId() : "",
                    data.funCode, new ApiRequests.ResultCallback<BaseRespense>() {
                        @Override
                        public void onError() {
                            if (onIsPaidListener != null)
                                onIsPaidListener.noPaid();
                        }

                        @Override
                        public void callback(BaseRespense baseRespense) {
                            updateVideo(baseRespense, onIsPaidListener, list, index);
                        }
                    });
        } else if (modelId == 10) {
            VideoCourseTem data = (VideoCourseTem) operationBean.data;
            // Unlike types 6 to 9, no product list is involved, so only the remote answer decides.
            StudentApi.getAppFunctions(cityBean.getCode().substring(0, 2) + "0000",
                    cityBean.getCode(), data.position, mCarType, userInfo != null ? userInfo.getUserId() : "", data.funCode, new ApiRequests.ResultCallback<BaseRespense>() {

                        @Override
                        public void onError() {
                            if (onIsPaidListener != null)
                                onIsPaidListener.noPaid();
                        }

                        @Override
                        public void callback(BaseRespense baseRespense) {
                            // An unsuccessful response counts as not paid.
                            if (!baseRespense.isSuccess()) {
                                if (onIsPaidListener != null)
                                    onIsPaidListener.noPaid();
                                return;
                            }
                            try {
                                ArrayList<ExamAppFunBean> objList = baseRespense.getObjList(ExamAppFunBean.class);
                                if (ListUtils.isNotEmpty(objList)) {
                                    ExamAppFunBean examAppFunBean = objList.get(0);
                                    // Only the first function is checked. It must have a non-null
                                    // function code array and at least one product, and that first
                                    // product's isUse flag decides; e.g. products [use=false,
                                    // use=true] give noPaid.
                                    if (examAppFunBean != null && examAppFunBean.getAppFunctionCodeArray() != null
                                            && ListUtils.isNotEmpty(examAppFunBean.getProductVOS())) {
                                        ExamVideoProductBean examVideoProductBean = examAppFunBean.getProductVOS().get(0);
                                        boolean isPaid = examVideoProductBean.isUse();
                                        if (onIsPaidListener != null && !isPaid)
                                            onIsPaidListener.noPaid();
                                        else if (onIsPaidListener != null && isPaid)
                                            onIsPaidListener.isPaid();
                                        return;
                                    }
                                }
                            } catch (JSONException e) {
                                // do nothing
                            }
                            // Reached when the list is empty, the first entry lacks a code array
                            // or products, or parsing threw JSONException.
                            if (onIsPaidListener != null)
                                onIsPaidListener.noPaid();
                        }
                    });
        }else if(modelId == 9){
            VideoCourseTem data = (VideoCourseTem) operationBean.data;
            List<ExamVideoProductBean> list = data.list;
            int index = data.index;
            // The third argument is the constant 3 here, not data.position.
            StudentApi.getRealExamDetail(cityBean.getCode().substring(0, 2) + "0000",
                    cityBean.getCode(), 3, mCarType, userInfo != null ? userInfo.getUserId() : "", data.funCode, new ApiRequests.ResultCallback<BaseRespense>() {
                        @Override
                        public void onError() {
                            if (onIsPaidListener != null)
                                onIsPaidListener.noPaid();
                        }

                        @Override
                        public void callback(BaseRespense baseRespense) {
                            if (!baseRespense.isSuccess()) {
                                if (onIsPaidListener != null)
                                    onIsPaidListener.noPaid();
                                return;
                            }
                            try {
                                SubjectExamRoomBean subjectExamRoomBean = baseRespense.getObj(SubjectExamRoomBean.class);
                                if(subjectExamRoomBean == null) {
                                    if (onIsPaidListener != null)
                                        onIsPaidListener.noPaid();
                                    return;
                                }
                                List<ExamRealZoneVideoVOListBean> examVideoProductBeanList = subjectExamRoomBean.getExamRealZoneVideoVOList();
                                // An empty zone list means nothing can be matched, so it answers
                                // noPaid without touching the caller's list.
                                if(ListUtils.isEmpty(examVideoProductBeanList)) {
                                    if (onIsPaidListener != null)
                                        onIsPaidListener.noPaid();
                                    return;
                                }
                                List<ExamRealZoneVideoVOListBean> mlist =examVideoProductBeanList;
                                if (mlist != null) {
                                    // For each local product, every zone's products are searched,
                                    // and use and paid are copied from the first one with the same
                                    // courseId; the label then exits both inner loops. Unmatched
                                    // local products keep their old flags. Example: local [A, B]
                                    // and zones [[B use=true], [A use=false]] set B usable and A
                                    // not.
                                    for (int i = 0; i < list.size(); i++) {
                                        ExamVideoProductBean t3 = list.get(i);
                                        l:
                                        for (ExamRealZoneVideoVOListBean t4 : mlist) {
                                            for (ExamVideoProductBean t5 : t4.getProductVOS()) {
                                                if (t3.getCourseId().equals(t5.getCourseId())) {
                                                    list.get(i).setUse(t5.isUse());
                                                    list.get(i).setPaid(t5.isPaid());
                                                    break l;
                                                }

                                            }
                                        }
                                    }
                                    // index must lie within list; the answer comes from that item
                                    // after the merge, whether or not it matched.
                                    boolean isPaid = list.get(index).isUse();
                                    if (onIsPaidListener != null && !isPaid)
                                        onIsPaidListener.noPaid();
                                    else if (onIsPaidListener != null && isPaid)
                                        onIsPaidListener.isPaid();
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached after a JSONException, which is logged and then reported as
                            // noPaid.
                            if (onIsPaidListener != null)
                                onIsPaidListener.noPaid();
                        }
                    });
        } else if (modelId == 101) {
            // Type 101 follows the type 1 path; its funCode is unused here.
            int mPosition = ((FinishCourseTem) operationBean.data).position;
            requestSpeedUp(onIsPaidListener, mCarType, cityBean, userInfo, mPosition);
            refreshSomeStatus(context, mPosition);
        } else if (modelId == 100) {
            // Type 100 matches its own stored funCode instead of a fixed code.
            requestIsUse(context, onIsPaidListener, operationBean, ((FinishCourseTem) operationBean.data).funCode);
        } else {
            // Any type code without a branch reports noPaid.
            if (onIsPaidListener != null)
                onIsPaidListener.noPaid();
        }
    }


    /**
     * Fetches the whole function list for the position (empty funCode), passes it on for a status
     * update, broadcasts a reload, then reports on the first function whose code equals id.
     * operationBean.data must be a CommonCourseTem; FinishCourseTem qualifies as a subclass, which
     * is what lets type 100 use this method.
     */
    private void requestIsUse(Context context, OnIsPaidListener onIsPaidListener, OperationBean operationBean, final String id) {
        String mCarType = AppPreferences.getNormalizedCarType();
        SortModelBean cityBean = AppPreferences.getCachedCity(context);
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        CommonCourseTem data = (CommonCourseTem) operationBean.data;
        final int mPosition = data.position;
        StudentApi.getAppFunctions(cityBean.getCode().substring(0, 2) + "0000",
                cityBean.getCode(), data.position, mCarType, userInfo != null ? userInfo.getUserId() : "",
                "", new ApiRequests.ResultCallback<BaseRespense>() {

                    @Override
                    public void onError() {
                        if (onIsPaidListener != null)
                            onIsPaidListener.noPaid();
                    }

                    @Override
                    public void callback(BaseRespense baseRespense) {
                        if (!baseRespense.isSuccess()) {
                            if (onIsPaidListener != null)
                                onIsPaidListener.noPaid();
                            return;
                        }
                        try {
                            List<ExamAppFunBean> objList = baseRespense.getObjList(ExamAppFunBean.class);
                            if (ListUtils.isNotEmpty(objList)) {
                                // The status update and reload event happen on every successful
                                // non-empty response, before and whether or not id matches.
                                ExamSubjectOneFourFragment.updateStatus(objList, mPosition, mCarType, context);
                                EventBus.getDefault().post(new ReloadEvent("spReload"));
                                for (int i = 0; i < objList.size(); i++) {
                                    // Only the first product of the matching function decides; a
                                    // matching function with no products is skipped and the search
                                    // goes on.
                                    if (id.equals(objList.get(i).getAppFunctionCodeArray())
                                            && ListUtils.isNotEmpty(objList.get(i).getProductVOS())) {
                                        ExamVideoProductBean examVideoProductBean = objList.get(i).getProductVOS().get(0);
                                        boolean isPaid = examVideoProductBean.isUse();
                                        if (onIsPaidListener != null && !isPaid)
                                            onIsPaidListener.noPaid();
                                        else if (onIsPaidListener != null && isPaid)
                                            onIsPaidListener.isPaid();
                                        // With a listener, the first match ends the method;
                                        // without one, the loop keeps scanning but has nothing to
                                        // report.
                                        if (onIsPaidListener != null)
                                            return;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also reached when no function matches id, when the list is empty, and
                        // after a JSONException.
                        if (onIsPaidListener != null)
                            onIsPaidListener.noPaid();
                    }
                });
    }

    /**
     * Asks the accelerate-pay endpoint whether the speed-up class at mPosition is paid for this
     * car type, and mirrors the answer into preferences.
     */
    private void requestSpeedUp(final OnIsPaidListener onIsPaidListener, final String finalMCarType, SortModelBean cityBean,
                                UserInfoBean userInfo, final int mPosition) {
        // The saved flag is reset to false before the request, so after an error, an unsuccessful
        // response or an unparsable body it stays false rather than keeping an earlier true.
        AppPreferences.saveSubjectSpeedUpClassUse(false, mPosition, finalMCarType);
        StudentApi.getAcceleratePayStatus(cityBean.getCode().substring(0, 2) + "0000",
                cityBean.getCode(), mPosition, finalMCarType, userInfo != null ? userInfo.getUserId() : "", new ApiRequests.ResultCallback<BaseRespense>() {

                    @Override
                    public void onError() {
                        if (onIsPaidListener != null)
                            onIsPaidListener.noPaid();
                    }

                    @Override
                    public void callback(BaseRespense baseRespense) {
                        if (!baseRespense.isSuccess()) {
                            if (onIsPaidListener != null)
                                onIsPaidListener.noPaid();
                            return;
                        }
                        try {
                            SpeedUpBean speedUpBean = baseRespense.getObj(SpeedUpBean.class);
                            if (speedUpBean != null) {
                                boolean isPaid = speedUpBean.getPaid();
                                // Only a parsed SpeedUpBean writes the real paid value back.
                                AppPreferences.saveSubjectSpeedUpClassUse(isPaid, mPosition, finalMCarType);
                                if (onIsPaidListener != null && !isPaid)
                                    onIsPaidListener.noPaid();
                                else if (onIsPaidListener != null && isPaid)
                                    onIsPaidListener.isPaid();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (onIsPaidListener != null)
                            onIsPaidListener.noPaid();
                    }
                });
    }

    /**
     * Shared by types 6, 7 and 8. It takes the products of the first returned function, copies use
     * and paid onto the caller's items with the same courseId (first match wins), and answers from
     * list.get(index). Example: list [A, B], returned [B use=true], index 1 gives isPaid; index 0
     * answers from A's unchanged flag.
     */
    private void updateVideo(BaseRespense baseRespense, OnIsPaidListener onIsPaidListener, List<ExamVideoProductBean> list, int index) {
        if (!baseRespense.isSuccess()) {
            if (onIsPaidListener != null)
                onIsPaidListener.noPaid();
            return;
        }
        try {
            List<ExamAppFunBean> objList = baseRespense.getObjList(ExamAppFunBean.class);
            if (ListUtils.isNotEmpty(objList)) {
                ExamAppFunBean examAppFunBean = objList.get(0);

                List<ExamVideoProductBean> addList = examAppFunBean.getProductVOS();
                if (ListUtils.isNotEmpty(addList)) {
                    // With a null list nothing is merged, and the result falls through to noPaid
                    // even if products came back.
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            ExamVideoProductBean t3 = list.get(i);
                            for (ExamVideoProductBean t5 : addList) {
                                if (t3.getCourseId().equals(t5.getCourseId())) {
                                    list.get(i).setUse(t5.isUse());
                                    list.get(i).setPaid(t5.isPaid());
                                    break;
                                }

                            }
                        }
                        // index must be a valid position in list.
                        boolean isPaid = list.get(index).isUse();
                        if (onIsPaidListener != null && !isPaid)
                            onIsPaidListener.noPaid();
                        else if (onIsPaidListener != null && isPaid)
                            onIsPaidListener.isPaid();
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for an empty function list, a first function without products, a null list, or a
        // JSONException.
        if (onIsPaidListener != null)
            onIsPaidListener.noPaid();
    }

    /**
     * Background refresh for mPosition. A successful non-empty response is passed to updateStatus
     * and a reload event is posted; errors and unsuccessful responses are ignored, and no listener
     * is involved.
     */
    private void refreshSomeStatus(Context context, final int mPosition) {
        // The callback captures only the application context, not the context passed in.
        Context context2 = context.getApplicationContext();
        final String mCarType = AppPreferences.getNormalizedCarType();
        SortModelBean cityBean = AppPreferences.getCachedCity(context2);
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        StudentApi.getAppFunctions(cityBean.getCode().substring(0, 2) + "0000",
                cityBean.getCode(), mPosition, mCarType, userInfo != null ? userInfo.getUserId() : "",
                "", new ApiRequests.ResultCallback<BaseRespense>() {

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void callback(BaseRespense baseRespense) {
                        if (!baseRespense.isSuccess()) {
                            return;
                        }
                        try {
                            List<ExamAppFunBean> objList = baseRespense.getObjList(ExamAppFunBean.class);
                            if (ListUtils.isNotEmpty(objList)) {
                                ExamSubjectOneFourFragment.updateStatus(objList, mPosition, mCarType, context2);
                                EventBus.getDefault().post(new ReloadEvent("spReload"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Lazy-holder singleton: instance is created when Holder is first initialized.
     */
    public static class Holder {

        public static final OperationManager instance = new OperationManager();
    }


    /**
     * Position-only payload for types 1 to 5 and base of FinishCourseTem. As a non-static inner
     * class, each instance keeps a reference to the manager that created it.
     */
    public class CommonCourseTem {
        public CommonCourseTem(int mPosition) {
            this.position = mPosition;
        }

        /**
         * The default of 1 is always replaced, since the only constructor assigns it.
         */
        public int position = 1;
    }

    /**
     * Payload for types 100 and 101; as a subclass, requestIsUse can read its position through a
     * CommonCourseTem cast.
     */
    public class FinishCourseTem extends CommonCourseTem {

        public FinishCourseTem(int mPosition, String funCode) {
            super(mPosition);
            this.funCode = funCode;
        }

        public String funCode;
    }

    /**
     * Payload for types 6 to 10: position, function code, the caller's own product list (stored by
     * reference and null for type 10), and the selected index into that list.
     */
    public class VideoCourseTem {
        public VideoCourseTem(int mPosition, String funCode, List<ExamVideoProductBean> list, int index) {
            this.position = mPosition;
            this.funCode = funCode;
            this.list = list;
            this.index = index;
        }

        public int position = 1;
        public String funCode;
        public List<ExamVideoProductBean> list;
        public int index;
    }
}

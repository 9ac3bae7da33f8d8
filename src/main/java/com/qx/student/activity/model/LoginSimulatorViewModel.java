/*
 * Fetches three kinds of server data for the logged-in student and exposes each one through its
 * own MutableLiveData. The first is the first record returned for a device QR value, the second is
 * the result of an order callback, and the third is the student's purchased study time. Each
 * public getter creates its LiveData on first use and then starts a request whose callback posts
 * into that same field, so the getter must run before its request. Calling a getter again reuses
 * the LiveData and sends a new request. Observers get null on a network error or unparsable data.
 * When the server reports failure, a toast is shown and nothing is posted.
 */
package com.qx.student.activity.model;

import app.api.StudentApi;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.net.ApiRequests;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StudentBean;
import com.qx.student.bean.LoginSimulatorBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.StudentBuyTimeBean;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;

import app.util.AppPreferences;

public class LoginSimulatorViewModel extends AndroidViewModel {
    /**
     * This is the Application passed to the constructor, so it is not tied to any Activity. It is
     * used to read the stored student and cached city.
     */
    private Context mContext;
    private MutableLiveData<LoginSimulatorBean> mLoginData;
    private MutableLiveData<NetBaseBean> mPayResultData;
    private MutableLiveData<List<StudentBuyTimeBean>> mStudyTimeData;

    public LoginSimulatorViewModel(@NonNull Application application) {
        super(application);
        this.mContext = application;
    }

    /**
     * Relies on getLoginData having created mLoginData first, because the callbacks post into that
     * field. If no student is stored, no request is sent and nothing is posted, so observers keep
     * whatever value they already had.
     */
    private void requestLoginData(String deviceQr) {
        StudentBean studentInfo = AppPreferences.getStudentInfo(mContext);
        if (studentInfo == null) {
            return;
        }

        SortModelBean cachedCity = AppPreferences.getCachedCity(mContext);
        // The sid is joined with "" to pass it as a String, next to the stored id number and the
        // cached city's code.
        StudentApi.getDeviceQrCode(deviceQr, studentInfo.getIdNumber(), cachedCity.getCode(), studentInfo.getSid() + "",
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        mLoginData.postValue(null);
                    }

                    @Override
                    public void callback(NetBaseBean netBaseBean) {
                        // Only the first element of the returned array is delivered. A response
                        // with two records posts the first one, and an empty or missing list posts
                        // null.
                        if (netBaseBean.isSuccess()) {
                            try {
                                List<LoginSimulatorBean> loginSimulatorBeanList = netBaseBean.getArrayData(LoginSimulatorBean.class);
                                if (ListUtils.isNotEmpty(loginSimulatorBeanList)) {
                                    LoginSimulatorBean loginSimulatorBean = loginSimulatorBeanList.get(0);
                                    mLoginData.postValue(loginSimulatorBean);
                                } else {
                                    mLoginData.postValue(null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mLoginData.postValue(null);
                            }
                        } else {
                            // A server-side failure only shows its message and posts nothing,
                            // unlike onError, which posts null.
                            ToastUtils.show(netBaseBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 支付结果
     */
    private void requestPayResult() {
        // All arguments here are fixed literals. The whole NetBaseBean is posted whether or not it
        // reports success, so observers must check isSuccess themselves.
        StudentApi.simulatedOrderCallback(2, 0, 1, "orderid", "", "", new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean netBaseBean) {
                mPayResultData.postValue(netBaseBean);
            }

            @Override
            public void onError() {
                mPayResultData.postValue(null);
            }
        });
    }

    /**
     * 授时接口时长
     */
    private void requestStudyTime() {
        StudentBean studentInfo = AppPreferences.getStudentInfo(mContext);
        if (studentInfo == null) {
            return;
        }
        // The stored id number, the literal "3" and the sid as a String are passed through. As in
        // requestLoginData, nothing is sent when no student is stored.
        StudentApi.getStudentBuyTime(studentInfo.getIdNumber(), "3", studentInfo.getSid() + "", new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                mStudyTimeData.postValue(null);
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                if (netBaseBean.isSuccess()) {
                    try {
                        List<StudentBuyTimeBean> arrayData = netBaseBean.getArrayData(StudentBuyTimeBean.class);
                        // The whole parsed list is posted, even when it is empty, so an empty list
                        // means "no records" while null means an error.
                        mStudyTimeData.postValue(arrayData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mStudyTimeData.postValue(null);
                    }
                } else {
                    ToastUtils.show(netBaseBean.getMsg());
                }
            }
        });
    }

    /**
     * The LiveData is created once and kept, but every call sends a new request. Calling it twice
     * yields the same LiveData and two posts.
     */
    public MutableLiveData<LoginSimulatorBean> getLoginData(String deviceQr) {
        if (mLoginData == null) {
            mLoginData = new MutableLiveData<>();
        }
        requestLoginData(deviceQr);
        return mLoginData;
    }

    public void payOrdercallback() {

    }

    /**
     * Same pattern as getLoginData: the field is created once, and each call starts another
     * order-callback request.
     */
    public MutableLiveData<NetBaseBean> getPayOrderResult() {
        if (mPayResultData == null) {
            mPayResultData = new MutableLiveData<>();
        }
        requestPayResult();
        return mPayResultData;
    }

    /**
     * Same pattern: the list LiveData is reused, and a fresh study-time request fires on every
     * call.
     */
    public MutableLiveData<List<StudentBuyTimeBean>> getStudyTime() {
        if (mStudyTimeData == null) {
            mStudyTimeData = new MutableLiveData<>();
        }
        requestStudyTime();
        return mStudyTimeData;
    }
}

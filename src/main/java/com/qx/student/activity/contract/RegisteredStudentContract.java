/*
 * MVP contract for the student registration audit screen. The presenter requests real-name
 * verification and base info by orientationId and pushes the results to the view through its
 * return methods; it also submits or cancels an audit and builds intents for cropping a camera
 * shot or a picked photo. The Model adds nothing beyond BaseModel.
 */
package com.qx.student.activity.contract;

import android.content.Intent;
import android.net.Uri;

import com.qx.student.base.mvp.BaseModel;
import com.qx.student.base.mvp.BasePresenter;
import com.qx.student.base.mvp.BaseView;
import com.qx.student.bean.AuditStatusBean;
import com.qx.student.bean.CommonInfoBean;
import com.qx.student.bean.StudentBaseInfoBean;
import com.qx.student.bean.SubmitAuditParams;

import java.util.List;

public interface RegisteredStudentContract {

    interface View extends BaseView {
        void returnSignVerified(AuditStatusBean bean);
        void returnBaseInfo(StudentBaseInfoBean bean);
        void refreshData();
    }

    interface Model extends BaseModel {

    }

    abstract class Presenter extends BasePresenter<View,Model>{
        public abstract void getSignVerified(String orientationId, String name, String idCard);
        public abstract void getBaseInfo(String orientationId);
        public abstract void submitAudit(SubmitAuditParams params);
        /**
         * Unlike the other presenter calls, this hands its list straight back to the caller
         * instead of going through the view.
         */
        public abstract List<CommonInfoBean> getCurrentTypeList(int type);
        public abstract Intent getCutCameraIntent(String outPutFileName, String filePath);
        public abstract Intent getCutPhotoIntent(Uri uri);
        public abstract void cancelAudit(String orientationId,int auditType);
    }
}

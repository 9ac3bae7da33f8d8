/*
 * MVP contract for choosing a school: the presenter looks schools up by city name or by a query
 * name and hands each result list to the view's returnSchools.
 */
package com.qx.student.activity.contract;

import com.qx.student.base.mvp.BaseModel;
import com.qx.student.base.mvp.BasePresenter;
import com.qx.student.base.mvp.BaseView;
import com.qx.student.bean.SchoolInfoBean;

import java.util.List;

public interface SelectSchoolContract {

    interface View extends BaseView {
        void returnSchools(List<SchoolInfoBean> list);
    }

    interface Model extends BaseModel {

    }

    abstract class Presenter extends BasePresenter<View,Model>{
        public abstract void getSchoolInfoByCity(String name);
        public abstract void querySchool(String name);
    }
}

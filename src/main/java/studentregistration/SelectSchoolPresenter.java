/*
 * Presenter for choosing a driving school. It fetches a city's schools through StudentApi, parses
 * the response with SchoolInfoBeanPars and hands the list to mView.
 */
package studentregistration;

import app.api.StudentApi;
import app.net.ApiRequests;

import com.qx.student.activity.contract.SelectSchoolContract;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.SchoolInfoBean;
import com.qx.student.bean.SchoolInfoBeanPars;
import com.qx.student.utils.ToastUtils;

import java.util.List;

/**
 * describe : 选择驾校
 */
public class SelectSchoolPresenter extends SelectSchoolContract.Presenter {


    /**
     * 查询驾校列表
     */
    @Override
    public void querySchool(String str) {

    }

    @Override
    public void getSchoolInfoByCity(String cityCode) {
        StudentApi.getSchoolInfoByCity(cityCode, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean bean) {
                // A failed reply shows the server message and stops, so the view receives no list.
                if (!bean.isSuccess()) {
                    ToastUtils.show(bean.getMsg());
                    return;
                }
                try {
                    SchoolInfoBeanPars schoolInfoBeanPars = new SchoolInfoBeanPars();
                    List<SchoolInfoBean> schoolList = schoolInfoBeanPars.parse(bean.getResponse());

                    if (mView != null) {
                        mView.returnSchools(schoolList);
                    }

                } catch (Exception e) {
                    // Any exception from parsing or from the view's handling is caught and shows a
                    // fixed parse-failure toast instead.
                    e.printStackTrace();
                    ToastUtils.show("驾校数据解析失败");
                }
            }

            @Override
            public void onError() {

            }
        });
    }

}

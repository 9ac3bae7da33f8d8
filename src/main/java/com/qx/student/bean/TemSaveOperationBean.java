/*
 * Stores an operation type plus page options, and toOperation forwards them to
 * FlutterHelp.toSpeedCourse with a fixed title. Only type 0 with a non-null rootpage makes that
 * call; every other combination does nothing.
 */
package com.qx.student.bean;

import android.app.Activity;

import com.qx.student.utils.FlutterHelp;

public class TemSaveOperationBean {
    public int type = 0;//0 有用卷   1 劵详情  2 支付成功
    public Integer rootpage;//正常1 vip2 科目二 3科目3
    public boolean isClosePage;//是否关闭页面
    public boolean fromPratice;//是否闪屏跳转，如果是的话页面显示

    // type is stored as the operation type
    public TemSaveOperationBean(int type, Integer rootpage, boolean isClosePage, boolean fromPratice) {
        this.type = type;
        this.rootpage = rootpage;
        this.isClosePage = isClosePage;
        this.fromPratice = fromPratice;
    }

    public void toOperation(Activity context) {
        switch (type) {
            case 0:
                if (null != rootpage) {
                    FlutterHelp.toSpeedCourse(context, rootpage, isClosePage, fromPratice, "满分训练营");
                }
        }
    }
}

/*
 * Bundles an operation code, a payload and an OperationManager.OnOperationListener into one
 * object. The code is meant to be one of the int constants below. The payload is an untyped
 * Object. The constructor stores all three exactly as passed, with no checks.
 */
package com.qx.student.bean;

import com.qx.student.utils.OperationManager;

public class OperationBean {

    public static final int SPEED_UP_COURSE = 1;//                     倍速播放操作

    public static final int SIMPLIFICATION_FIVE_HUNDRED = 2;//         精简500题

    public static final int FIVE_MOCK_EXAM = 3;//                      五套模拟卷

    public static final int REAL_PRACTICE = 4;//                       真题演练

    public static final int SECRET_EXAM = 5;//                         押题发卷

    public static final int REAL_EXAMINATION = 6;//                    真题演练

    public static final int TWO_THREE_VIDEO = 7;//                     23套视频

    public static final int EXAM_VIDEO_VIDEO = 8;//                    考试视频精讲

    public static final int CHOOSE_SUBJECT_EXAM_ROOM = 9;//            选科报名考场

    public static final int EXAM_COURSE_VIDEO_VIDEO = 10;//            考试科目精讲

    /**
     * Codes from 100 up are spaced apart from the 1 to 10 range, so a new content code can take 11
     * without clashing with them.
     */
    public static final int COURSE_FINISH_OPERATION = 100;//           课程结束操作

    public static final int SPEED_UP_FINISH_OPERATION = 101;//         加速完成操作

    /**
     * Nothing checks the range, so any int is stored; a reader should treat values outside the
     * constants above as unknown.
     */
    public int type;

    /**
     * Declared as Object, so the reader must cast it to the type that goes with the code; a wrong
     * cast throws ClassCastException at that point.
     */
    public Object data;

    public OperationManager.OnOperationListener onOperationListener;

    public OperationBean(int type, Object data, OperationManager.OnOperationListener onOperationListener) {
        this.type = type;
        this.data = data;
        this.onOperationListener = onOperationListener;
    }
}

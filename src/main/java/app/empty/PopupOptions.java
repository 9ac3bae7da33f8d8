package app.empty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 弹窗按钮选择
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PopupOptions {
    /**
     * 第一个按钮
     */
    int OPTION_FIRST=0;
    /**
     * 第二个按钮
     */
    int OPTION_SECOND=1;
    /**
     * 第三个按钮
     */
    int OPTION_THIRD=2;
    /**
     * 第四个按钮
     */
    int OPTION_FOURTH=3;
}

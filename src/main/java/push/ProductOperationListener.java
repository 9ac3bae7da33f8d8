/*
 * Completion callback that ExamFunResponseCallback registers with OperationManager: callBack opens
 * the video detail page for the bean's product list, taking context, subject and function code
 * from the callback that created it.
 */
package push;

import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.utils.OperationManager;

public class ProductOperationListener implements OperationManager.OnOperationListener {
    public final ExamFunResponseCallback outer;
    public final ExamAppFunBean bean;

    public ProductOperationListener(ExamFunResponseCallback outer, ExamAppFunBean bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public void callBack() {
        PushHelper.openVideoDetail(outer.context, outer.subject, bean.getProductVOS(), outer.funCode);
    }
}

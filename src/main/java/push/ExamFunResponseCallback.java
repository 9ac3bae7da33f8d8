/*
 * Turns the response of the app-function request sent by PushHelper.openSubjectVideoList into
 * navigation. When the first returned function has products, a usable first product opens the
 * video detail page. Otherwise the products are registered as an operation with OperationManager
 * and the pay page opens; ProductOperationListener later opens the detail page using this object's
 * fields. An empty list, no products, a parse failure or a request error each retry
 * openSubjectVideoList with fallbackCode. The retry passes an empty fallback, so the chain stops
 * after one extra request.
 */
package push;

import android.content.Context;
import android.content.Intent;

import com.qx.student.MyApplication;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.OperationManager;

import java.util.ArrayList;

import org.json.JSONException;

import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;

public class ExamFunResponseCallback implements ApiRequests.ResultCallback<BaseRespense> {
    public final int subject;
    public final Context context;
    public final String funCode;
    public final String fallbackCode;

    public ExamFunResponseCallback(int subject, Context context, String funCode, String fallbackCode) {
        this.subject = subject;
        this.context = context;
        this.funCode = funCode;
        this.fallbackCode = fallbackCode;
    }

    @Override
    public void callback(BaseRespense jsonObject) {
        // An unsuccessful response returns here without trying fallbackCode, unlike onError.
        if (!jsonObject.isSuccess()) {
            return;
        }
        try {
            // The refresh flag is cleared once the list has parsed, so a parse failure leaves it
            // set, as a failed request does.
            ArrayList<ExamAppFunBean> list = jsonObject.getObjList(ExamAppFunBean.class);
            AppPreferences.saveSubjectNeedRefresh(false, subject);
            if (ListUtils.isNotEmpty(list)) {
                final ExamAppFunBean bean = list.get(0);

                if (ListUtils.isNotEmpty(bean.getProductVOS())) {
                    // Only the first product's isUse decides the branch; the whole product list is
                    // passed on either way.
                    if (bean.getProductVOS().get(0).isUse()) {
                        PushHelper.openVideoDetail(context, subject, bean.getProductVOS(), funCode);
                    } else {
                        // The returned operation id travels to the pay page as OPERATION_ID. The
                        // listener keeps this callback and bean so it can open the detail page
                        // once the operation completes.
                        long operationId = OperationManager.getInstance().addTwoThreeVideoOperation(subject, funCode, bean.getProductVOS(),
                                0, new ProductOperationListener(this, bean));

                        // When the pay page is already the current activity no second one is
                        // started, but the operation above is still registered.
                        if (!(MyApplication.getActivity() != null && MyApplication.getActivity()
                                instanceof ExamProductPayActivity)) {
                            Intent intent = new Intent(context, ExamProductPayActivity.class);
                            intent.putExtra("SUBJECT_INDEX", subject)
                                    .putExtra("FUN_CODE", funCode)
                                    .putExtra("video_pay_from_flutter", false)
                                    .putExtra("PRODUCT_ID", bean.getProductVOS().get(0).getProductId())
                                    .putExtra("OPERATION_ID", operationId)
                                    .putExtra("product_pay_function_path", "");
                            PushHelper.startActivitySafely(context, intent);
                        }
                    }
                } else if (AppUtils.isNotBlank(fallbackCode)) {
                    PushHelper.openSubjectVideoList(context, fallbackCode, subject, "");
                }
            } else if (AppUtils.isNotBlank(fallbackCode)) {
                PushHelper.openSubjectVideoList(context, fallbackCode, subject, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (AppUtils.isNotBlank(fallbackCode)) {
                PushHelper.openSubjectVideoList(context, fallbackCode, subject, "");
            }
        }
    }

    @Override
    public void onError() {
        if (AppUtils.isNotBlank(fallbackCode)) {
            PushHelper.openSubjectVideoList(context, fallbackCode, subject, "");
        }
    }
}

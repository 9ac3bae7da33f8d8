package dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user that a request to the server failed and can be tried again later.
 */
public class RequestFailDialog {

    private final AlertDialog dialog;

    public RequestFailDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("请求失败，请稍后重试")
                .setPositiveButton("确定", (d, which) -> d.dismiss())
                .create();
    }

    public void show() {
        dialog.show();
    }
}

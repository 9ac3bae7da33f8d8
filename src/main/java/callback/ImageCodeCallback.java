package callback;

import com.qx.student.bean.ImageCodeBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Reads an image-code answer: the body is the picture, and the response header
 * unique_code_check_id names the check that the typed answer is later sent with.
 */
public abstract class ImageCodeCallback extends Callback<ImageCodeBean> {

    public static final String CHECK_ID_HEADER = "unique_code_check_id";

    @Override
    public ImageCodeBean parseNetworkResponse(Response response, int id) throws Exception {
        return new ImageCodeBean(response.header(CHECK_ID_HEADER), response.body().bytes());
    }
}

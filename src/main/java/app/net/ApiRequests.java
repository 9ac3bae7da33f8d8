/*
 * Wraps the app's HTTP calls as static methods that each resolve a URL, assemble headers and a
 * query, form, JSON or multipart body, send the request through OkHttpUtils (or plain OkHttp for
 * multipart upload), and hand a parsed BaseRespense, NetBaseBean, ImageCodeBean or raw string to a
 * ResultCallback. Most api-path methods resolve the host with buildUrl, build headers with
 * RequestBuilder.buildAuthHeaders, then lay the caller's extra headers on top. On failure they
 * pass the api path to handleErrorCode, which reads the status code out of the error text to post
 * a login-expired event, show a toast or refresh a token. The cached variants ask HttpCacheLoader
 * first and store successful bodies afterwards. Several short methods only forward to another
 * method under a second name.
 */
package app.net;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSONObject;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ImageCodeBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.net.request.cache.HttpCacheLoader;
import com.qx.student.utils.CrashReportX;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.NetGetDataUtil;
import com.qx.student.utils.RefreshToken;
import com.qx.student.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.config.AppUtil;
import app.config.RequestBuilder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import app.util.DebugLog;
import app.util.AppUtils;

import event.LoginExpiredEvent;

import callback.ImageCodeCallback;

/**
 * Network request encapsulation for multiple environments.
 * 多环境的一体化网络请求封装器。
 */
public class ApiRequests {

    /**
     * Forwards to handleErrorCode unchanged. Only the methods that pass an api path call it;
     * getJson, getPlainText, getImageCodeRaw, postForm, postWithSignature and postAppService do
     * not, so their failures never refresh a token or show a toast.
     */
    public static void handleCallError(Call call, String path, String error) {
        handleErrorCode(call, path, error);
    }

    /**
     * Sends a GET to a full URL supplied by the caller, without buildUrl, and with only the
     * caller's headers, since no auth headers are built here. The body is parsed with
     * NetBaseBean.getObjectFromJson.
     */
    public static void getJson(String url, JSONObject jsonObject, Map header, String tag, ResultCallback<NetBaseBean> callback) {
        Map<String, String> paramsMap = new HashMap();
        // A null JSON object leaves the empty map in place, so the request goes out with no query
        // parameters.
        if (jsonObject != null) {
            paramsMap = RequestBuilder.toMap(jsonObject);
        }
        // The caller's headers are copied into a new map, so the builder never receives the
        // caller's own map object.
        Map headerMap = new HashMap();
        if (header != null) {
            headerMap.putAll(header);
        }
        OkHttpUtils.get().url(url).params((Map) paramsMap).headers(headerMap).tag(tag).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                DebugLog.error("onError", call.request().toString() + e.getMessage());
                // onError takes no argument, so the cause of the failure shows up only in the log
                // line above.
                callback.onError();
            }

            @Override
            public void onResponse(String s, int i) {
                DebugLog.error("onResponse", s);
                NetBaseBean netBaseBean = NetBaseBean.getObjectFromJson(s);
                callback.callback(netBaseBean);
            }
        });
    }

    public static void postApi(JSONObject jsonObject, String path, Map header, String tag,
                               ResultCallback<NetBaseBean> callback) {
        // Routes through postWithSignature, so these requests carry timestamp-signed headers and
        // an encrypted body instead of the auth headers used by the api-path methods.
        postWithSignature(jsonObject, path, header, tag, callback);
    }

    /**
     * Kept as a name for postForm; the behavior is identical.
     */
    public static void callService(JSONObject jsonObject, String api, Map header, String tag,
                                   ResultCallback<NetBaseBean> callback) {
        postForm(jsonObject, api, header, tag, callback);
    }

    /**
     * Kept as a name for getResponse; the behavior is identical.
     */
    public static void get(Map params, Map header, String api, String tag, ResultCallback<BaseRespense> callback) {
        getResponse(params, header, api, tag, callback);
    }

    /**
     * Kept as a name for getImageCode; the behavior is identical.
     */
    public static void getObject(Map params, Map header, String api, String tag, ResultCallback<ImageCodeBean> callback) {
        getImageCode(params, header, api, tag, callback);
    }

    /**
     * Kept as a name for postJson; the behavior is identical.
     */
    public static void post(Map params, Map headers, Map extraHeaders, String api, String tag, ResultCallback<BaseRespense> callback) {
        postJson(params, headers, extraHeaders, api, tag, callback);
    }

    /**
     * Kept as a name for postJsonAlternate; the behavior is identical.
     */
    public static void postSync(Map params, Map headers, Map extraHeaders, String api, String tag, ResultCallback<BaseRespense> callback) {
        postJsonAlternate(params, headers, extraHeaders, api, tag, callback);
    }

    /**
     * Kept as a name for putJson; the behavior is identical.
     */
    public static void put(Map params, Map headers, Map extraHeaders, String api, String tag, ResultCallback<BaseRespense> callback) {
        putJson(params, headers, extraHeaders, api, tag, callback);
    }

    /**
     * Returns the text after the last '.', or "" for null or empty input, for input with no dot,
     * and when the dot is the last character. For example, "a.tar.gz" gives "gz", "file." gives
     * "", and ".aac" gives "aac" because index 0 passes the >= 0 check.
     */
    public static String getFileExtension(String str) {
        if (str != null && str.length() > 0) {
            int lastPeriod = str.lastIndexOf('.');
            if (lastPeriod >= 0 && lastPeriod < str.length() - 1) {
                return str.substring(lastPeriod + 1);
            }
        }
        return "";
    }

    /**
     * @param cacheSecond 缓存时长
     * @param params 参数
     * @param header 请求头
     * @param api 地址
     * @param tag 请求标识
     * @param callback 回调
     */
    public static void getCached(int cacheSecond, Map params, Map header, String api, String tag, ResultCallback<BaseRespense> callback) {
        // The resolved URL is computed first because the cache is looked up and later committed
        // with this URL plus params as its key.
        final String url = buildUrl(api);
        // A cacheSecond of zero or less skips the cache read. The commit in onResponse still runs
        // on success with cacheSecond passed through unchanged.
        if (cacheSecond > 0) { // 缓存
            boolean isLoadedByCache = HttpCacheLoader.getInstance().loadCache(url, params, callback);// 本地读取缓存
            // loadCache is handed the callback. A true result ends the method here, with no header
            // building and no network request.
            if (isLoadedByCache) {
                return; // 直接返回
            }
        }
        // If buildAuthHeaders throws, the exception is printed and swallowed, and headerMap stays
        // null.
        Map headerMap = null;
        try {
            headerMap = RequestBuilder.buildAuthHeaders(params, api, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Caller headers are merged after the auth headers, so a caller entry with the same name
        // replaces the built value.
        if (header != null) {
            headerMap.putAll(header);
        }
        OkHttpUtils.get().url(url).params(params).headers(headerMap).tag(tag).build().execute(new StringCallback() {
            /**
             * 请求网络错误
             */
            @Override
            public void onError(Call call, Exception e, int id) {
                DebugLog.error("onError", call.request().toString() + e.getMessage());
                // The api path is passed rather than the full URL because handleErrorCode matches
                // on path values and prefixes such as "openapi" and "api".
                handleCallError(call, api, e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String s, int id) {
                DebugLog.info("onResponse", s);
                BaseRespense baseRespense = BaseRespense.fromJson(s);
                // The callback receives the parsed response before the cache write. The cache is
                // written only when isSuccess() holds, so responses the server marks as failed are
                // never stored.
                callback.callback(baseRespense);
                if (baseRespense.isSuccess()) { // 缓存
                    HttpCacheLoader.getInstance().commit(cacheSecond, url, params, s);
                }
            }
        });
    }

    /**
     * Same request flow as getCached, but with no cache read or write.
     */
    public static void getResponse(Map params, Map header, String api, String tag, ResultCallback<BaseRespense> callback) {
        final String baseUrlOrigin = buildUrl(api);
        Map headerMap = null;
        try {
            headerMap = RequestBuilder.buildAuthHeaders(params, api, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (header != null) {
            headerMap.putAll(header);
        }

        OkHttpUtils.get().url(baseUrlOrigin).params(params).headers(headerMap).tag(tag).build().execute(new StringCallback() {
            /**
             * 请求网络错误
             */
            @Override
            public void onError(Call call, Exception e, int id) {
                DebugLog.error("onError", call.request().toString() + e.getMessage());
                handleCallError(call, api, e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String s, int id) {
                DebugLog.info("onResponse", s);
                BaseRespense baseRespense = BaseRespense.fromJson(s);
                callback.callback(baseRespense);
            }
        });
    }

    public static void getAlternate(Map params, Map header, String api, String tag, ResultCallback<BaseRespense> callback) {
        // In the develop environment the host comes from buildUrl. Otherwise every path goes to
        // the base URL, skipping the cloud-URL choice that buildUrl makes.
        final String baseUrlOrigin = AppUtil.isDevelop() ? buildUrl(api) : prefixBaseUrl(api);
        Map headerMap = null;
        try {
            // Uses buildRequestHeaders with a null body and the flag set to true, instead of
            // buildAuthHeaders.
            headerMap = RequestBuilder.buildRequestHeaders(params, api, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (header != null) {
            headerMap.putAll(header);
        }

        OkHttpUtils.get().url(baseUrlOrigin).params(params).headers(headerMap).tag(tag).build().execute(new StringCallback() {
            /**
             * 请求网络错误
             */
            @Override
            public void onError(Call call, Exception e, int id) {
                DebugLog.error("onError", call.request().toString() + e.getMessage());
                handleCallError(call, api, e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String s, int id) {
                DebugLog.info("onResponse", s);
                BaseRespense baseRespense = BaseRespense.fromJson(s);
                callback.callback(baseRespense);
            }
        });
    }

    /**
     * Here the headers are built before the URL, unlike the other GET methods. The effect is the
     * same, because neither step depends on the other.
     */
    public static void getImageCode(Map params, Map header, String api, String tag, ResultCallback<ImageCodeBean> callback) {
        Map headerMap = null;
        try {
            headerMap = RequestBuilder.buildAuthHeaders(params, api, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (header != null) {
            headerMap.putAll(header);
        }
        final String baseUrlOrigin = buildUrl(api);
        // ImageCodeCallback turns the response into an ImageCodeBean, which is passed to the
        // caller as is, with no logging.
        OkHttpUtils.get().url(baseUrlOrigin).params(params).headers(headerMap).tag(tag).build().execute(new ImageCodeCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                DebugLog.error("onError", call.request().toString() + e.getMessage());
                handleCallError(call, api, e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(ImageCodeBean response, int id) {
                callback.callback(response);
            }
        });
    }

    /**
     * Plain concatenation with no separator added, so any '/' between base URL and path must
     * already be present in one of the two strings.
     */
    public static String prefixBaseUrl(String api) {
        return AppConfig.baseUrl + api;
    }

    /**
     * Inspects the error message for a status-code substring, and only the first matching branch
     * runs. A 500 on "uni/oauth/token" fails the first two checks and ends at the 500 toast. A 401
     * on "openapi/x" reaches the openapi refresh branch. A 401 on
     * "api/usercenter/user/defaultCompany" matches nothing and is ignored.
     */
    public static void handleErrorCode(Call call, String api, String error) {
        // A 400 from the token endpoint is treated like a 401: the session is considered lost.
        if ("uni/oauth/token".equals(api) && error != null && error.contains("reponse's code is : 400")) { // 未认证
            // The Login-Type request header separates a mobile-code login from other token calls.
            // The empty branch is how that case is ignored, with no event and no toast.
            if (call != null && call.request() != null && call.request().headers() != null
                    && "MOBILE_CODE".equals(call.request().headers().get("Login-Type"))) { // 验证码错误，不重新登陆

            } else {
                // The LoginExpiredEvent is posted only when AppConfig.agreedPrivacy is set. The
                // toast is independent of that flag and appears only when the failed URL carried
                // the refresh_token grant, so other token calls post the event without a toast.
                if (AppConfig.agreedPrivacy) { // 同意了隐私
                    EventBus.getDefault().post(new LoginExpiredEvent());
                }
                if (call != null && call.request() != null && call.request().url() != null
                        && call.request().url().toString().contains("grant_type=refresh_token")) {
                    ToastUtils.show("登录失效请重新登录");
                }
            }
        } else if ("uni/oauth/token".equals(api) && error != null && error.contains("reponse's code is : 401")) { // 未认证
            if (call != null && call.request() != null && call.request().headers() != null
                    && "MOBILE_CODE".equals(call.request().headers().get("Login-Type"))) { // 验证码错误，不重新登陆

            } else {
                if (AppConfig.agreedPrivacy) { // 同意了隐私
                    EventBus.getDefault().post(new LoginExpiredEvent());
                }
                if (call != null && call.request() != null && call.request().url() != null
                        && call.request().url().toString().contains("grant_type=refresh_token")) {
                    ToastUtils.show("登录失效请重新登录");
                }
            }
        } else if (error != null && error.contains("reponse's code is : 503")) {
            ToastUtils.show("哎呀，系统开小差了！请刷新页面或稍后重试。");
        } else if (error != null && error.contains("reponse's code is : 502")) {
            ToastUtils.show("哎呀，系统开小差了！请刷新页面或稍后重试。");
        } else if (error != null && error.contains("reponse's code is : 500")) {
            ToastUtils.show("哎呀，系统开小差了！请刷新页面或稍后重试。");
        } else if (api.startsWith("openapi") && error != null && error.contains("reponse's code is : 401")) {
            // When isFastClick() reports true, the method returns before the refresh is requested.
            if (NetGetDataUtil.isFastClick()) { // 短时间内频繁点击
                return;
            }
            RefreshToken.openApiToken(); // 刷新token
        } else if (api.startsWith("api") && error != null && error.contains("reponse's code is : 401") && !"api/usercenter/user/defaultCompany".equals(api)) {
            if (NetGetDataUtil.isFastClick()) { // 短时间内频繁点击
                return;
            }
            RefreshToken.apiToken(); // 刷新token
        } else if (AppConfig.ApiPaths.competitiveTheorySignOutApi.equals(api) && error != null) {
            CrashReportX.postCatchedException(error);
        }
    }

    /**
     * Returns "" only for an empty or null path. An unknown extension can leave the result null,
     * because MimeTypeMap returns null when it has no mapping.
     */
    public static String getMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // The path is lowercased for the extension lookup, so "Song.MP3" is looked up as "mp3".
        String extension = getFileExtension(path.toLowerCase());
        String type = null;
        if (!TextUtils.isEmpty(extension)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        // This fallback checks the original, not the lowercased, path. "voice.aac" qualifies when
        // the lookup is blank, but "VOICE.AAC" does not.
        if (AppUtils.isBlank(type) && path.endsWith("aac")) {
            type = "audio/aac";
        }
        return type;
    }

    /**
     * Chooses between two hosts. In the develop environment one listed path uses the base URL;
     * outside it six listed paths do; every other path uses the cloud URL.
     */
    public static String buildUrl(String api) {
        if (AppUtil.isDevelop()) { // 测试环境
            if ("openapi/usercenter/v1/city/selectAllHotCity".equals(api)) { // 只使用 base 的接口
                return AppConfig.baseUrl + api;
            }
        } else { // 正式环境
            if ("openapi/usercenter/v1/city/selectAllHotCity".equals(api)
                    || "openapi/video-face/v1/question/getZipWithVersion".equals(api) // 拿题库
                    || AppConfig.ApiPaths.questionCampNewApi.equals(api) // 分专题获取题目
                    || "openapi/video-face/v1/pithyFormula/relatedInfo".equals(api) // 要点公式关联信息
                    || AppConfig.ApiPaths.upgradeAppQueryApi.equals(api) // 检查更新
                    || "openapi/video-face/v1/question/point/classify".equals(api) // 获取一二级知识点
                    ) {
                return AppConfig.baseUrl + api;
            }
        }
        // The cloud URL is loaded lazily from stored preferences and initUrls() is called on the
        // first blank read. If the stored value is also blank, this reload repeats on every call.
        if (AppUtils.isBlank(AppConfig.cloudUrl)) {
            AppConfig.cloudUrl = MMKVUtils.getCloudUrl();
            AppConfig.initUrls();
        }
        return AppConfig.cloudUrl + api;
    }

    /**
     * Sends a GET to a caller-supplied URL and returns the raw body string unparsed. Failures are
     * neither logged nor passed to handleCallError.
     */
    public static void getPlainText(String url, JSONObject jsonObject, String tag, ResultCallback<String> callback) {
        Map<String, String> paramsMap = new HashMap();
        if (jsonObject != null) {
            paramsMap = RequestBuilder.toMap(jsonObject);
        }
        Map headerMap = new HashMap();
        headerMap.put("Content-Type", "Content-Type: text/plain; charset=UTF-8");
        OkHttpUtils.get().url(url).params((Map) paramsMap).headers(headerMap).tag(tag).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                callback.onError();
            }

            @Override
            public void onResponse(String s, int i) {
                callback.callback(s);
            }
        });
    }

    /**
     * Same request setup as getPlainText, but the response is decoded into an ImageCodeBean by
     * ImageCodeCallback.
     */
    public static void getImageCodeRaw(String url, JSONObject jsonObject, String tag, ResultCallback<ImageCodeBean> callback) {
        Map<String, String> paramsMap = new HashMap();
        if (jsonObject != null) {
            paramsMap = RequestBuilder.toMap(jsonObject);
        }
        Map headerMap = new HashMap();
        headerMap.put("Content-Type", "Content-Type: text/plain; charset=UTF-8");
        OkHttpUtils.get().url(url).params((Map) paramsMap).headers(headerMap).tag(tag).build().execute(new ImageCodeCallback() {

            @Override
            public void onResponse(ImageCodeBean response, int id) {
                callback.callback(response);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                callback.onError();
            }
        });
    }

    /**
     * 使用 Form 模式的 POST 请求。
     *
     * @param jsonObject 请求参数
     * @param api        地址
     * @param header     请求头
     * @param tag        请求标识
     * @param callback   请求回调
     */
    public static void postForm(JSONObject jsonObject, String api, Map header, String tag,
                                final ResultCallback<NetBaseBean> callback) {
        // Uses token headers rather than auth headers built from the params. Note that
        // RequestBuilder.buildUrl(api, "") is a different method from this class's buildUrl,
        // called here with an empty timestamp.
        Map headerMap = RequestBuilder.buildTokenHeaders();
        if (header != null) {
            headerMap.putAll(header);
        }
        // The form fields come from buildEncryptedMap, so the plain JSON values are not sent
        // directly.
        OkHttpUtils.post().params(RequestBuilder.buildEncryptedMap(jsonObject)).url(RequestBuilder.buildUrl(api, "")).tag(tag).headers(headerMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DebugLog.info("onError", call.request().toString() + "\n" + e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String s, int id) {
                DebugLog.info("onResponse", s);
                NetBaseBean netBaseBean = NetBaseBean.getObjectFromJson(s);
                callback.callback(netBaseBean);
            }
        });
    }

    /**
     * 进行文件上传。
     * @param params 请求参数
     * @param headers 表单字段
     * @param file 要上传的文件
     * @param api 接口地址
     * @param tag 请求标识
     * @param callback 回调
     */
    public static void uploadMultipart(HashMap params, HashMap headers, HashMap extraHeaders, File file, String api, String tag, ResultCallback<BaseRespense> callback) {
        // Bypasses OkHttpUtils and builds its own OkHttpClient, so the tag is not attached to this
        // request. The outer try catches synchronous failures, such as a bad form value, and
        // reports them through callback.onError.
        try {
            String jsonParam = "";
            if (headers != null) {
                // The form-field map is serialized to JSON and passed to buildAuthHeaders as the
                // body text. The same map is also added below as multipart fields.
                JSONObject jsonObject = new JSONObject(headers);
                jsonParam = jsonObject.toJSONString();
            }
            Map headerMap = null;
            try {
                headerMap = RequestBuilder.buildAuthHeaders(params, api, jsonParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (extraHeaders != null) {
                headerMap.putAll(extraHeaders);
            }

            OkHttpClient client = new OkHttpClient();

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MediaType.parse("multipart/form-data"));
            String mimeType = getMimeType(file.getName());
            // The file part is named "file" and typed from the file name through getMimeType.
            builder.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse(mimeType), file));
            if (headers != null) {
                for (Object o : headers.keySet()) {
                    // Every form key and value is cast to String. A non-String value throws
                    // ClassCastException, which the outer catch turns into onError.
                    String key = (String) o;
                    builder.addFormDataPart(key, (String) headers.get(key));
                }
            }
            final MultipartBody body = builder.build();
            // params go into the query string of the buildUrl result, not into the multipart body.
            Request request = new Request.Builder()
                    .url(RequestBuilder.buildQueryUrl(buildUrl(api), "", params))
                    .post(body).headers(Headers.of(headerMap)).build();

            final OkHttpClient.Builder newBuilder = client.newBuilder();
            // Longer write and read timeouts than the connect timeout allow large uploads to
            // finish. newBuilder() keeps the fresh client's other settings.
            newBuilder.connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build()
                    .newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    DebugLog.error("onError", call.request().toString() + "\n" + e.getMessage());
                    handleCallError(call, api, e.getMessage());
                    callback.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // OkHttp calls onResponse for any completed exchange, including non-2xx
                    // statuses. An HTTP 401 here is therefore parsed as a BaseRespense and never
                    // reaches handleCallError, and this runs on an OkHttp worker thread.
                    String s = response.body().string();
                    DebugLog.info("onResponse", s);
                    BaseRespense baseRespense = BaseRespense.fromJson(s);
                    callback.callback(baseRespense);
                }
            });

        } catch (Exception e) {
            // Failures caught here skip handleCallError and logging, so the caller only sees
            // onError.
            callback.onError();
        }
    }

    /**
     * 进行文件上传。
     * @param params 请求参数
     * @param headers 表单字段
     * @param file 要上传的文件
     * @param api 接口地址
     * @param tag 请求标识
     * @param callback 回调
     */
    public static void uploadFile(HashMap params, HashMap headers, HashMap extraHeaders, File file, String api, String tag, ResultCallback<BaseRespense> callback) {
        // Same signing and form-field handling as uploadMultipart, but sent through OkHttpUtils
        // with its default timeouts and with the tag attached.
        String jsonParam = "";
        if (headers != null) {
            JSONObject jsonObject = new JSONObject(headers);
            jsonParam = jsonObject.toJSONString();
        }
        Map headerMap = null;
        try {
            headerMap = RequestBuilder.buildAuthHeaders(params, api, jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extraHeaders != null) {
            headerMap.putAll(extraHeaders);
        }

        // params(headers) sends the form-field map as multipart fields next to the file part.
        OkHttpUtils.post().addFile("file", file.getName(), file)
                .params(headers)
                .url(RequestBuilder.buildQueryUrl(buildUrl(api), "", params)).tag(tag)
                .headers(headerMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DebugLog.error("onError", call.request().toString() + "\n" + e.getMessage());
                handleCallError(call, api, e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String s, int id) {
                DebugLog.info("onResponse", s);
                BaseRespense baseRespense = BaseRespense.fromJson(s);
                callback.callback(baseRespense);
            }
        });
    }

    /**
     * Cache lookup and commit both use the URL plus the JSON body map, not params, as the key.
     */
    public static void postJsonCached(long cacheSecond, Map params, Map headers, Map extraHeaders, String api, String tag, ResultCallback<BaseRespense> callback) {
        final String url = buildUrl(api);
        if (cacheSecond > 0) { // 缓存
            boolean isLoadedByCache = HttpCacheLoader.getInstance().loadCache(url, headers, callback);// 本地读取缓存
            if (isLoadedByCache) {
                return; // 直接返回
            }
        }
        // The same JSON string is passed to buildAuthHeaders and sent as the body, so the header
        // input and the payload always match.
        String jsonParam = "";
        if (headers != null) {
            JSONObject jsonObject = new JSONObject(headers);
            jsonParam = jsonObject.toJSONString();
        }
        Map headerMap = null;
        try {
            headerMap = RequestBuilder.buildAuthHeaders(params, api, jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extraHeaders != null) {
            headerMap.putAll(extraHeaders);
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .content(jsonParam)
                .url(RequestBuilder.buildQueryUrl(buildUrl(api), "", params))
                .tag(tag)
                .headers(headerMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DebugLog.error("onError", call.request().toString() + "\n" + e.getMessage());
                handleCallError(call, api, e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String s, int id) {
                DebugLog.info("onResponse", s);
                BaseRespense baseRespense = BaseRespense.fromJson(s);
                callback.callback(baseRespense);
                // The cache is committed only after the callback has run and only for successful
                // responses, mirroring getCached.
                if (baseRespense.isSuccess()) { // 缓存
                    HttpCacheLoader.getInstance().commit(cacheSecond, url, headers, s);
                }
            }
        });
    }

    /**
     * Serializes the body map to JSON, puts params in the query string, and sends the request as
     * application/json. A null body map sends an empty string.
     */
    public static void postJson(Map params, Map headers, Map extraHeaders, String api, String tag, ResultCallback<BaseRespense> callback) {
        String jsonParam = "";
        if (headers != null) {
            JSONObject jsonObject = new JSONObject(headers);
            jsonParam = jsonObject.toJSONString();
        }
        Map headerMap = null;
        try {
            headerMap = RequestBuilder.buildAuthHeaders(params, api, jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extraHeaders != null) {
            headerMap.putAll(extraHeaders);
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .content(jsonParam).url(RequestBuilder.buildQueryUrl(buildUrl(api), "", params)).tag(tag).headers(headerMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DebugLog.error("onError", call.request().toString() + "\n" + e.getMessage());
                handleCallError(call, api, e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String s, int id) {
                DebugLog.info("onResponse", s);
                BaseRespense baseRespense = BaseRespense.fromJson(s);
                callback.callback(baseRespense);

            }
        });
    }

    // 错题反馈: the opinion request of StudentApi.addOpinion, sent for one question
    public static void submitQuestionFeedback(String content, String systemType, String deviceId, String appType, String schoolName,
                                              String type, String questionVersion, String questionId, String schoolId,
                                              ResultCallback<BaseRespense> callback) {
        // Collects the feedback fields into the JSON body map. userId falls back to "" when no
        // user info is stored.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", app.util.AppPreferences.getUserInfo() != null ? app.util.AppPreferences.getUserInfo().getUserId() : "");
        params.put("message", content);
        params.put("systemType", systemType);
        params.put("deviceId", deviceId);
        params.put("appType", appType);
        params.put("userName", app.util.AppPreferences.getUserCenterUsername());
        params.put("type", type);
        params.put("schoolName", schoolName);
        params.put("questionVersion", questionVersion);
        params.put("questionId", questionId);
        params.put("schoolId", schoolId);
        // params is null, so the URL has no extra query. The path starts with "openapi", so a 401
        // reaches the openapi token refresh in handleErrorCode.
        postJson(null, params, null, "openapi/video-face/v1/theory/user/opinion/add", null, callback);
    }

    /**
     * Same as postJson, but the URL is chosen the way getAlternate chooses it, and headers come
     * from buildRequestHeaders with the flag set to true.
     */
    public static void postJsonAlternate(Map params, Map headers, Map extraHeaders, String api, String tag, ResultCallback<BaseRespense> callback) {
        String url = AppUtil.isDevelop() ? buildUrl(api) : prefixBaseUrl(api);
        String jsonParam = "";
        if (headers != null) {
            JSONObject jsonObject = new JSONObject(headers);
            jsonParam = jsonObject.toJSONString();
        }
        Map headerMap = null;
        try {
            headerMap = RequestBuilder.buildRequestHeaders(params, api, jsonParam, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extraHeaders != null) {
            headerMap.putAll(extraHeaders);
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .content(jsonParam).url(RequestBuilder.buildQueryUrl(url, "", params)).tag(tag).headers(headerMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DebugLog.error("onError", call.request().toString() + "\n" + e.getMessage());
                handleCallError(call, api, e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String s, int id) {
                DebugLog.info("onResponse", s);
                BaseRespense baseRespense = BaseRespense.fromJson(s);
                callback.callback(baseRespense);

            }
        });
    }

    /**
     * Same as postJson, but always sent to the base URL through prefixBaseUrl, bypassing
     * buildUrl's host choice.
     */
    public static void postJsonBase(Map params, Map headers, Map extraHeaders, String api, String tag, ResultCallback<BaseRespense> callback) {
        String jsonParam = "";
        if (headers != null) {
            JSONObject jsonObject = new JSONObject(headers);
            jsonParam = jsonObject.toJSONString();
        }
        Map headerMap = null;
        try {
            headerMap = RequestBuilder.buildAuthHeaders(params, api, jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extraHeaders != null) {
            headerMap.putAll(extraHeaders);
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .content(jsonParam)
                .url(RequestBuilder.buildQueryUrl(prefixBaseUrl(api), "", params))
                .tag(tag)
                .headers(headerMap)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DebugLog.error("onError", call.request().toString() + "\n" + e.getMessage());
                        handleCallError(call, api, e.getMessage());
                        callback.onError();
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        DebugLog.info("onResponse", s);
                        BaseRespense baseRespense = BaseRespense.fromJson(s);
                        callback.callback(baseRespense);
                    }
                });
    }

    public static void postWithSignature(JSONObject jsonObject, final String api, Map header, String tag,
                                         final ResultCallback<NetBaseBean> callback) {
        // One timestamp string is used both to sign the headers and to build the URL, so both
        // carry exactly the same value.
        long timestamp = System.currentTimeMillis();
        final String timeStampStr = String.valueOf(timestamp);
        // The request body is the encrypted form of the JSON object produced by
        // RequestBuilder.encryptRequest, not the JSON itself.
        String signStr = RequestBuilder.encryptRequest(jsonObject);
        Map headerMap = null;
        try {
            // Only the "doEventReport" api gets buildHeaders. Every other api gets
            // buildFormHeaders, with the same signature input.
            if ("doEventReport".equals(api)) {
                headerMap = RequestBuilder.buildHeaders(RequestBuilder.buildSign("YOUR_APP_ID", "", timeStampStr));
            } else {
                headerMap = RequestBuilder.buildFormHeaders(RequestBuilder.buildSign("YOUR_APP_ID", "", timeStampStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (header != null) {
            headerMap.putAll(header);
        }
        // No media type is set on this postString call, so the content type is whatever
        // OkHttpUtils uses by default.
        OkHttpUtils.postString().content(signStr).url(RequestBuilder.buildUrl(api, timeStampStr)).tag(tag).headers(headerMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                DebugLog.info("onError", "接口interfaceCode:" + api + ",call: " + call.request().toString() + "\n" + e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String s, int id) {
                DebugLog.infoLong("接口interfaceCode:" + api + ",onResponse", s);
                NetBaseBean netBaseBean = NetBaseBean.getObjectFromJson(s);
                callback.callback(netBaseBean);
            }
        });
        // This log line runs after the request has been handed to OkHttpUtils. It rebuilds the URL
        // with the same timestamp, so the logged URL matches the one sent.
        DebugLog.infoLong("okhttp_utils", String.format("发送请求: -->【 %s 】 : %s", RequestBuilder.buildUrl(api, timeStampStr), "RequestParams:" + jsonObject.toString()) + ",head:" + headerMap.toString());
    }


    /**
     * Takes an org.json JSONObject rather than a fastjson one. The form parameters come from
     * buildMd5Sign, and the request goes to a fixed absolute endpoint.
     */
    public static void postAppService(org.json.JSONObject json, String tag, ResultCallback<String> callback) {
        Map<String, String> paramsMap = RequestBuilder.buildMd5Sign(json);
        Map headerMap = null;
        try {
            // If buildTextHeaders throws, the exception is printed and headerMap stays null.
            headerMap = RequestBuilder.buildTextHeaders();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().params(paramsMap).url("https://www.service.example/appService.action").tag(tag).headers(headerMap).build().execute(new StringCallback() {
            /**
             * 请求网络错误
             */
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                callback.onError();
            }

            @Override
            public void onResponse(String s, int id) {
                // The raw body string is returned as is, with no status parsing and no error-code
                // handling.
                callback.callback(s);
            }
        });
    }

    /**
     * Builds its body and headers the same way as postJson, but sends a PUT with an explicit
     * application/json RequestBody.
     */
    public static void putJson(Map params, Map headers, Map extraHeaders, String api, String tag, ResultCallback<BaseRespense> callback) {
        String jsonParam = "";
        if (headers != null) {
            JSONObject jsonObject = new JSONObject(headers);
            jsonParam = jsonObject.toJSONString();
        }
        Map headerMap = null;
        try {
            headerMap = RequestBuilder.buildAuthHeaders(params, api, jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extraHeaders != null) {
            headerMap.putAll(extraHeaders);
        }
        // The body is wrapped in a RequestBody here, because put() takes a RequestBody rather than
        // a content string.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonParam);
        OkHttpUtils.put().requestBody(requestBody).url(RequestBuilder.buildQueryUrl(buildUrl(api), "", params)).tag(tag).headers(headerMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DebugLog.error("onError", call.request().toString() + "\n" + e.getMessage());
                handleCallError(call, api, e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(String s, int id) {
                DebugLog.info("onResponse---", s);
                BaseRespense baseRespense = BaseRespense.fromJson(s);
                callback.callback(baseRespense);
            }
        });
    }


    /**
     * onError carries no detail, so callers can tell only that the request failed. The status
     * handling happens earlier, in handleErrorCode, and the cause is visible only in the logs.
     */
    public interface ResultCallback<T> {
        void callback(T result);

        void onError();
    }
}

/*
 * Starts a LocalBackend before each test and stops it afterwards, so tokens, orders and
 * evaluations never carry over between tests. send builds each request from the backend's base URL
 * and the API path, puts the query map into the URL and the body map in as JSON, and adds the
 * bearer header when a token is given. It also records the HTTP status in the status field. signIn
 * chains the code request and the password grant, using the code the backend reports as sent, to
 * get an access token. Tests also call the backend directly to expire tokens, mark orders paid and
 * read image codes.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ClassRecordBean;
import com.qx.student.bean.ImageCodeBean;
import com.qx.student.bean.NewBannerBean;
import com.qx.student.bean.NetBaseBean;
import com.rendatro.bean.TheoryMainInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

import callback.ImageCodeCallback;
import okhttp3.Call;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The backend stand-in answering calls shaped as app.net.ApiRequests sends them (postJson: the
 * params in the query, the body as JSON, "Authorization: bearer" + token). ApiRequests itself is
 * not in the build yet (it waits on RefreshToken), so plain okhttp calls stand in for it; the
 * answers are read by the app's own BaseRespense, NetBaseBean and ImageCodeCallback.
 */
public class LocalBackendTest {

    private static final String PHONE = "13800000001";
    private LocalBackend backend;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Holds the HTTP status of the latest send. Every call overwrites it, so it must be read right
     * after the request it belongs to.
     */
    private int status;

    @Before
    public void start() throws Exception {
        backend = LocalBackend.start(0);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The answer as the callers of ApiRequests.postJson read it. */
    private BaseRespense post(String api, Map<String, String> query, Map<String, ?> body, String token) throws Exception {
        // Parses the body text through the app's BaseRespense.fromJson; the status field is
        // updated as a side effect of send.
        return BaseRespense.fromJson(send(api, query, body, token));
    }

    private static JSONObject data(BaseRespense answer) {
        // getData yields the data part as text, which is parsed a second time into a JSONObject.
        return JSON.parseObject(answer.getData());
    }

    private String send(String api, Map<String, String> query, Map<String, ?> body, String token) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(backend.baseUrl() + api).newBuilder();
        // Query entries go into the URL even for POST, matching how the class doc describes the
        // postJson shape.
        query.forEach(url::addQueryParameter);
        Request.Builder request = new Request.Builder().url(url.build())
                .post(RequestBody.create(body == null ? "" : JSON.toJSONString(body), MediaType.parse("application/json")));
        if (token != null) {
            // There is no space between "bearer" and the token, the format named in the class doc.
            request.header("Authorization", "bearer" + token);
        }
        // try-with-resources closes the response, and the body is read in full before that
        // happens.
        try (Response response = client.newCall(request.build()).execute()) {
            status = response.code();
            return response.body().string();
        }
    }

    private String signIn() throws Exception {
        post("openapi/student/v1/sendCheckCode", Map.of(), Map.of("userAccount", PHONE, "smsType", "1"), null);
        // The password is the code the backend recorded for this phone, and the returned OAuth
        // bean holds the access token used by later calls.
        BaseRespense oauth = post("uni/oauth/token", Map.of("username", PHONE, "password", backend.codeSentTo(PHONE),
                "grant_type", "password", "scop", "read,write", "busiType", "STUDENT"), null, null);
        return oauth.getOauthBean().getAccess_token();
    }

    @Test
    public void signInNeedsTheSentCodeAndTheTokenIsRefusedOnceExpired() throws Exception {
        // An empty account is refused in the body with code -1, not with an HTTP error.
        assertEquals(-1, post("openapi/student/v1/sendCheckCode", Map.of(), Map.of("userAccount", ""), null).getCode());
        post("openapi/student/v1/sendCheckCode", Map.of(), Map.of("userAccount", PHONE), null);
        // The password is not the code the backend sent, so the grant is refused.
        post("uni/oauth/token", Map.of("username", PHONE, "password", "000000x", "grant_type", "password"), null, null);
        assertEquals(400, status); // wrong code: ApiRequests.handleErrorCode's MOBILE_CODE branch

        String token = signIn();
        // A valid token gets the detail of the signed-in student, whose phone matches PHONE.
        BaseRespense detail = post("api/student/v1/studentDetail", Map.of(), Map.of(), token);
        assertTrue(detail.isSuccess());
        assertEquals(PHONE, data(detail).getString("phone"));

        post("api/student/v1/studentDetail", Map.of(), Map.of(), null);
        assertEquals(401, status); // no token: login expired
        // expireTokens invalidates the token issued above, so that token now gets the same 401 as
        // having none.
        backend.expireTokens();
        post("api/student/v1/studentDetail", Map.of(), Map.of(), token);
        assertEquals(401, status);
    }

    @Test
    public void listsAreFilteredAndPaged() throws Exception {
        // This answer is read through NetBaseBean, whose getResponse holds the array. The keyword
        // narrows the city's schools to one, with id "s2".
        NetBaseBean schools = NetBaseBean.getObjectFromJson(send("openapi/student/v1/citySchoolList", Map.of(), Map.of("cityCode", "310100", "keyWord", "徐汇"), null));
        assertTrue(schools.isSuccess());
        assertEquals(1, JSON.parseArray(schools.getResponse()).size());
        assertEquals("s2", JSON.parseArray(schools.getResponse()).getJSONObject(0).getString("id"));

        // With pageSize 1, page 2 holds the second of the two coaches. total counts every matching
        // row, not just the page.
        JSONObject page = data(post("openapi/student/v1/coachListBySchoolId", Map.of(), Map.of("schoolId", "s1", "page", "2", "pageSize", "1"), null));
        assertEquals(2, page.getIntValue("total"));
        assertEquals("k2", page.getJSONArray("rows").getJSONObject(0).getString("id"));
        // An unknown coach id is refused with -1.
        assertEquals(-1, post("openapi/student/v1/coachDetail", Map.of(), Map.of("coachId", "nobody"), null).getCode());
    }

    @Test
    public void anOrderStaysUnpaidUntilTheTestMarksItPaid() throws Exception {
        String token = signIn();
        // An unknown sku gives -1 and no order.
        assertEquals(-1, post("api/student/v1/directOrder", Map.of(), Map.of("skuId", "nothing"), token).getCode());
        String orderId = data(post("api/student/v1/directOrder", Map.of(), Map.of("skuId", "p1"), token)).getString("orderId");

        JSONObject pay = data(post("api/student/v1/orderPayment", Map.of(), Map.of("orderId", orderId), token));
        // A new order starts unpaid (payStatus 0) with an amount of 4500.
        assertEquals(0, pay.getIntValue("payStatus"));
        assertEquals(4500.0, pay.getDoubleValue("payAmount"), 0);
        JSONObject unpaid = data(post("api/student/v1/studentOrderList2", Map.of(), Map.of("payStatus", "0", "page", "1"), token));
        // The unpaid filter lists the new order first.
        assertEquals(orderId, unpaid.getJSONArray("rows").getJSONObject(0).getString("orderId"));

        // markPaid returns true for a known order. Afterwards the detail shows payStatus 1, and
        // cancelling is refused with -1.
        assertTrue(backend.markPaid(orderId));
        assertEquals(1, data(post("api/student/v1/studentOrderPayDetail", Map.of(), Map.of("id", orderId), token)).getIntValue("payStatus"));
        assertEquals(-1, post("api/student/v1/cancelOrder", Map.of(), Map.of("orderId", orderId), token).getCode());
    }

    @Test
    public void evaluationsAndBookingsShowUpInTheListsAskedNext() throws Exception {
        String token = signIn();
        post("api/student/v1/submitEvaluation", Map.of(), Map.of("coachId", "k1", "generalStar", "5", "evalNote", "耐心"), token);
        // The evaluation, submitted with a token, appears in the open list that is fetched without
        // one.
        JSONObject evals = data(post("openapi/student/v1/coachEvalPageList", Map.of(), Map.of("coachId", "k1", "page", "1"), null));
        assertEquals("耐心", evals.getJSONArray("rows").getJSONObject(0).getString("evalNote"));

        post("api/student/v1/studentApplyHours", Map.of(), Map.of("coachId", "k3", "date", "2026-12-20"), token);
        // The booking appears both in the group training for that date and in the hours count.
        assertEquals(1, JSON.parseArray(post("api/student/v1/stuStageGroupTrainning", Map.of(), Map.of("date", "2026-12-20"), token).getData()).size());
        assertEquals(1, data(post("api/student/v1/studentHours", Map.of(), Map.of(), token)).getIntValue("count"));
    }

    @Test
    public void imageCodeComesAsPictureWithItsCheckIdInTheHeader() throws Exception {
        // The image is fetched with a plain GET, not through send.
        Request request = new Request.Builder().url(backend.baseUrl() + "openapi/student/v1/checkCodeImage").build();
        ImageCodeBean image;
        try (Response response = client.newCall(request).execute()) {
            // The anonymous callback is used only for parseNetworkResponse, which yields the image
            // bytes and the check id. Its two callbacks are empty because nothing is enqueued.
            image = new ImageCodeCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(ImageCodeBean response, int id) {
                }
            }.parseNetworkResponse(response, 0);
        }
        String checkId = image.getUnique_code_check_id();
        assertNotNull(checkId);
        assertEquals((byte) 0x89, image.getData()[0]); // PNG
        // The backend returns the code issued for this check id. The first check with it passes
        // with 200, and the same pair is refused with -1 the second time, so each code works once.
        String code = backend.imageCode(checkId);
        assertEquals(200, post("openapi/student/v1/checkCode", Map.of("uniqueCodeCheckId", checkId, "code", code), null, null).getCode());
        assertEquals(-1, post("openapi/student/v1/checkCode", Map.of("uniqueCodeCheckId", checkId, "code", code), null, null).getCode());
    }

    @Test
    public void theoryTimeCountsTheSignOutsOfAClassTheStudentSignedInto() throws Exception {
        String token = signIn();
        // Storing the ID number on the student lets studyInfo find the register by idcard.
        post("api/student/v1/updateStudentInfo", Map.of(), Map.of("idNumber", "310101200001010011"), token);
        TheoryMainInfo main = JSON.parseObject(send("openapi/theory/v1/studyInfo", Map.of("idcard", "310101200001010011"), null, null), TheoryMainInfo.class);
        String registerId = main.getBase().getRegisterId();
        // The sign map is reused for a sign-out with an unknown signinid and then for the sign-in.
        // Its studytime of 1800 is reported back as 30.
        Map<String, String> sign = Map.of("registerid", registerId, "stageid", "1", "photo", "base64", "signinid", "nothing", "studytime", "1800");
        assertEquals(0, JSON.parseObject(send("openapi/theory/v1/signOut", sign, null, null)).getIntValue("success")); // never signed in

        // The sign-in answer carries the signinId that the matching sign-out must quote.
        String signinId = JSON.parseObject(send("openapi/theory/v1/signIn", sign, null, null)).getString("signinId");
        send("openapi/theory/v1/signOut", Map.of("registerid", registerId, "stageid", "1", "photo", "base64", "signinid", signinId, "studytime", "1800"), null, null);
        main = JSON.parseObject(send("openapi/theory/v1/studyInfo", Map.of("idcard", "310101200001010011"), null, null), TheoryMainInfo.class);
        assertEquals(1, main.getSuccess());
        // 1800 becomes 30, and needtime drops by the same 30.
        assertEquals(30, main.getStudentstudytimedetailvos().get(0).getStudytime());
        assertEquals(690, main.getStudentstudytimedetailvos().get(0).getNeedtime()); // of 科一's 720 minutes
        assertEquals("已签退", JSON.parseObject(send("openapi/theory/v1/trainRecord", Map.of("registerid", registerId, "stageid", "1", "page", "1"), null, null),
                ClassRecordBean.class).getRows().get(0).getStatusDesc()); // the log's row
        // The second stage has no sign-outs, so its study time stays 0.
        assertEquals(0, main.getStudentstudytimedetailvos().get(1).getStudytime());
        // An unknown idcard gives success 0.
        assertEquals(0, JSON.parseObject(send("openapi/theory/v1/studyInfo", Map.of("idcard", "nobody"), null, null)).getIntValue("success"));
    }

    @Test
    public void bannerImagesAreServedHereEachInItsOwnColour() throws Exception {
        int[] colours = new int[2];
        for (int i = 0; i < 2; i++) {
            // The two banner fields, "home" and "mine", are asked for in turn.
            String field = i == 0 ? "home" : "mine";
            String url = JSON.parseArray(post("openapi/student/v1/latestVersionAdAndDetail", Map.of(), Map.of("fieldNumber", field), null).getData(),
                    NewBannerBean.class).get(0).getAds().get(0).getMaterialContent1();
            // The URL is passed as the failure message, and it must point at this backend.
            assertTrue(url, url.startsWith(backend.baseUrl()));
            // ImageIO fetches the picture over HTTP, and getRGB(0, 0) takes its top-left pixel.
            // The two banners must differ there.
            colours[i] = ImageIO.read(new URL(url)).getRGB(0, 0);
        }
        assertNotEquals(colours[0], colours[1]);
    }
}

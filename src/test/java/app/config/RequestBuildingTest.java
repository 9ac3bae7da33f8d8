/*
 * Checks how AppConfig derives its base URLs and how RequestBuilder builds headers and query URLs.
 * Everything is done through static calls without sending anything. The URL test changes a shared
 * static field and restores it in finally, because AppConfig's fields outlive a single test and
 * other tests read them.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.rendatro.BootApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How requests are addressed and signed: the base URLs of AppConfig and the headers and query
 * strings of RequestBuilder.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestBuildingTest {

    /**
     * Before each test the Robolectric application is placed in the static BootApp.sAppContext, so
     * any code that reaches the context through BootApp finds one.
     */
    @Before
    public void setUp() {
        BootApp.sAppContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void baseUrlsPointAtThisMachineAndWebPagesFollowTheCloudUrl() {
        // The base URL follows the app.baseUrl system property; without that property it is the
        // loopback address on port 8089.
        assertEquals(System.getProperty("app.baseUrl", "http://127.0.0.1:8089/"), AppConfig.baseUrl);
        String saved = AppConfig.cloudUrl;
        try {
            // Assigning cloudUrl alone changes nothing until initUrls() recomputes the derived
            // fields. With port 9000, payUrl becomes the cloud URL plus h5/pay, and imgBaseUrl
            // becomes the cloud URL itself.
            AppConfig.cloudUrl = "http://127.0.0.1:9000/";
            AppConfig.initUrls();
            assertEquals("http://127.0.0.1:9000/h5/pay", AppConfig.payUrl);
            assertEquals("http://127.0.0.1:9000/", AppConfig.imgBaseUrl);
        } finally {
            // Restores the field and recomputes, so later tests see the original derived URLs
            // again.
            AppConfig.cloudUrl = saved;
            AppConfig.initUrls();
        }
    }

    @Test
    public void tokenRequestsChooseTheLoginType() {
        Map<String, String> code = new HashMap<>();
        code.put("grant_type", "password");
        // A password grant with no client_id is sent as MOBILE_CODE with Basic authorization.
        Map headers = RequestBuilder.buildRequestHeaders(code, "uni/oauth/token", null, false);
        assertEquals("MOBILE_CODE", headers.get("Login-Type"));
        assertTrue(((String) headers.get("Authorization")).startsWith("Basic "));

        Map<String, String> device = new HashMap<>();
        device.put("grant_type", "password");
        device.put("client_id", "c");
        // With a client_id, a 32-character password gives DEVICE_ID. The five-character "short"
        // drops the Login-Type header entirely, and adding one_key_login=1 yields ONE_CLICK_LOGIN
        // even with the short password.
        device.put("password", "0123456789abcdef0123456789abcdef");
        assertEquals("DEVICE_ID", RequestBuilder.buildRequestHeaders(device, "uni/oauth/token", null, false).get("Login-Type"));

        device.put("password", "short");
        assertFalse(RequestBuilder.buildRequestHeaders(device, "uni/oauth/token", null, false).containsKey("Login-Type"));

        device.put("one_key_login", "1");
        assertEquals("ONE_CLICK_LOGIN", RequestBuilder.buildRequestHeaders(device, "uni/oauth/token", null, false).get("Login-Type"));
    }

    @Test
    public void theHotCityListIsAskedWithoutCredentials() {
        // The hot-city path gets no Authorization header but still carries the JSON content type.
        Map headers = RequestBuilder.buildRequestHeaders(new HashMap<>(), "openapi/usercenter/v1/city/selectAllHotCity", null, false);
        assertFalse(headers.containsKey("Authorization"));
        assertEquals("application/json;charset=utf-8", headers.get("Content-Type"));
    }

    @Test
    public void textHeadersNameAPlainTextContentType() {
        assertEquals("text/plain; charset=UTF-8", RequestBuilder.buildTextHeaders().get("Content-Type"));
    }

    @Test
    public void queryUrlsEncodeEveryValue() {
        Map<String, String> params = new LinkedHashMap<>();
        // Values are UTF-8 form-encoded, so the space becomes "+". The LinkedHashMap keeps name
        // before page in the query string.
        params.put("name", "张 三");
        params.put("page", "1");
        assertEquals("http://127.0.0.1:8089/api/list?name=%E5%BC%A0+%E4%B8%89&page=1",
                RequestBuilder.buildQueryUrl("http://127.0.0.1:8089/", "api/list", params));
        // A full URL with an empty path and an empty map comes back unchanged, with no trailing
        // "?".
        assertEquals("http://127.0.0.1:8089/api/list",
                RequestBuilder.buildQueryUrl("http://127.0.0.1:8089/api/list", "", new HashMap()));
    }
}

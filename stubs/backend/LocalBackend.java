package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server: a small HTTP server on this machine that answers the
 * endpoints the app calls (app.config.AppConfig.ApiPaths, "uni/oauth/token"), computed from what it
 * is sent and from what earlier calls stored. Records live in memory, seeded from
 * stubs/backend/backend-data.json.
 * <p>
 * Requests are read as ApiRequests sends them: query parameters, a form body (its "request" field
 * may hold JSON) or a JSON body; the token comes in the "Authorization: bearer..." header.
 * Answers carry both envelopes the callers parse: BaseRespense (code 200 = success, "message",
 * "data") and NetBaseBean (code &gt;= 0 = success, "msg", "response"); a refused field answers code -1
 * with the message to show. An "api/..." call without a valid token answers HTTP 401, which
 * ApiRequests.handleErrorCode takes as login expired; a wrong code at "uni/oauth/token" answers 400.
 * Payment answers unpaid; only {@link #markPaid(String)} (a test's own call) marks an order paid.
 * The theory timing platform ("openapi/theory/v1/...") is read as bare bodies (success 1 or 0); the
 * pages of messages and articles ("h5/message", "h5/info") come as HTML, the records' images
 * ("img/&lt;name&gt;", answered as URLs on this server) as one-colour PNGs; every city is served by
 * this server (its storageServerUrl is {@link #baseUrl()}); a question bank's zip ("zip/&lt;bank&gt;-&lt;version&gt;.zip")
 * holds its questions.
 * <p>
 * Started by AppStart and by tests: {@link #startAtBaseUrl()} listens on the port of the setting
 * "app.baseUrl" that AppConfig reads (default http://127.0.0.1:8089/).
 */
public class LocalBackend {

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089/";
    public static final int SUCCESS = 200;
    public static final int FAILED = -1;
    static final long TOKEN_LIFE_MILLIS = 2 * 60 * 60 * 1000L;

    private final HttpServer server;
    private final File data;
    private final Map<String, JSONArray> tables = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();   // phone -> code
    private final Map<String, String> imageCodes = new ConcurrentHashMap<>(); // check id -> code
    private final Map<String, Object[]> tokens = new ConcurrentHashMap<>();   // token -> {phone, expiry}
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>(); // refresh -> phone
    private final Map<String, Boolean> codeVerified = new ConcurrentHashMap<>(); // phone -> its code checked (one-key token next)
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    /** What a request carries, as the handlers read it. */
    static class Req {
        String path;
        JSONObject params = new JSONObject();
        String phone; // the signed-in student, or null
    }

    interface Route {
        Object handle(Req r) throws Refused;
    }

    /** A refused request: an HTTP status (401, 400, 404) or, with status 200, the error code -1. */
    static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Starts on the port of the "app.baseUrl" setting, the one AppConfig reads. */
    public static LocalBackend startAtBaseUrl() throws IOException {
        return start(URI.create(System.getProperty("app.baseUrl", DEFAULT_BASE_URL)).getPort());
    }

    /** Starts on the given port (0 = any free one); set "app.baseUrl" to {@link #baseUrl()} before AppConfig loads. */
    public static LocalBackend start(int port) throws IOException {
        return new LocalBackend(port, new File(System.getProperty("backend.data", "stubs/backend/backend-data.json")));
    }

    LocalBackend(int port, File data) throws IOException {
        this.data = data;
        reset();
        addRoutes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Forgets what was stored, sent and issued: the records are the data file's again. */
    public synchronized void reset() throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        tables.clear();
        for (String table : seed.keySet()) {
            if (seed.get(table) instanceof JSONArray) {
                tables.put(table, seed.getJSONArray(table));
            }
        }
        for (String table : new String[]{"students", "orders", "evaluations", "bookings", "feedback", "scans", "signs", "trainRecords", "devices", "records", "trainings"}) {
            tables.putIfAbsent(table, new JSONArray());
        }
        for (Map<String, ?> map : Arrays.asList(smsCodes, imageCodes, tokens, refreshTokens, codeVerified)) {
            map.clear();
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last sent to a phone (what the student would read in the text message). */
    public String codeSentTo(String phone) {
        return smsCodes.get(phone);
    }

    /** Lets every issued token run out, as if its time had passed. */
    public void expireTokens() {
        for (Object[] session : tokens.values()) {
            session[1] = 0L;
        }
    }

    /** Marks an order paid: only a test calls this; no endpoint does. */
    public boolean markPaid(String orderId) {
        JSONObject order = find("orders", orderId);
        if (order == null) {
            return false;
        }
        order.put("payStatus", 1);
        order.put("statusCd", "1");
        order.put("paymentTime", now());
        return true;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("/+$", "");
        int status = 200;
        byte[] out;
        String contentType = "application/json;charset=utf-8";
        try {
            readParams(ex, r);
            Route route = routes.getOrDefault(r.path, // or a path naming the user: api/usercenter/user/<uid>/...
                    routes.get(r.path.replaceFirst("^api/usercenter/user/[^/]+/", "api/usercenter/user/{uid}/")
                            .replaceFirst("^openapi/usercenter/userStudent/[^/]+/", "openapi/usercenter/userStudent/{name}/")
                            .replaceFirst("^img/[^/]+$", "img/{name}").replaceFirst("^zip/[^/]+$", "zip/{name}")));
            if (route == null) {
                throw new Refused(404, "no such endpoint: " + r.path);
            }
            if (r.path.startsWith("api/") && blank(r.phone)) {
                throw new Refused(401, "登录已过期，请重新登录");
            }
            Object data = route.handle(r);
            if (data instanceof byte[]) { // an image (the image code's carries its check id), or a question bank's zip
                out = (byte[]) data;
                contentType = r.path.startsWith("zip/") ? "application/zip" : "image/png";
                if (r.params.containsKey("_checkId")) {
                    ex.getResponseHeaders().add("unique_code_check_id", r.params.getString("_checkId"));
                }
            } else if (data instanceof Page) {
                out = ((Page) data).html.getBytes(StandardCharsets.UTF_8);
                contentType = "text/html;charset=utf-8";
            } else if (data instanceof RawJson) {
                out = ((RawJson) data).json.getBytes(StandardCharsets.UTF_8);
            } else {
                out = envelope(SUCCESS, "成功", data) // the records name their images by path: here, URLs on this server
                        .replace("\"img/", "\"" + baseUrl() + "img/").getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refused e) {
            status = e.status;
            out = envelope(FAILED, e.getMessage(), null).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = envelope(FAILED, String.valueOf(e), null).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String envelope(int code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("success", code == SUCCESS);
        o.put("message", message);
        o.put("msg", message);
        o.put("data", data);
        o.put("response", data);
        o.put("systemDate", now());
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect); // "response" is "data" again
    }

    /** A body answered as it is (the token endpoint's OAuth shape). */
    static class RawJson {
        final String json;

        RawJson(Object o) {
            json = JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
        }
    }

    /** A web page (a message's or an article's), answered as HTML. */
    static class Page {
        final String html;

        Page(String title, String body) {
            html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                    + "</h3><p>" + body + "</p></body></html>";
        }
    }

    private void readParams(HttpExchange ex, Req r) throws IOException {
        putForm(r.params, ex.getRequestURI().getRawQuery());
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (body.startsWith("{")) {
            r.params.putAll(JSON.parseObject(body));
        } else if (!body.isEmpty()) {
            putForm(r.params, body);
        }
        String request = r.params.getString("request");
        if (request != null && request.trim().startsWith("{")) {
            r.params.putAll(JSON.parseObject(request));
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null) {
            auth = ex.getRequestHeaders().getFirst("token");
        }
        if (auth != null) {
            Object[] session = tokens.get(auth.replaceFirst("(?i)^bearer", "").trim());
            if (session != null && (Long) session[1] > System.currentTimeMillis()) {
                r.phone = (String) session[0];
            }
        }
    }

    private static void putForm(JSONObject params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- helpers the routes share ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The first of the keys that the request carries. */
    static String first(Req r, String... keys) {
        for (String key : keys) {
            String v = r.params.getString(key);
            if (!blank(v)) {
                return v;
            }
        }
        return null;
    }

    static String phoneOf(Req r) throws Refused {
        String phone = first(r, "userAccount", "phone", "mobile", "mobilePhone", "username", "userName");
        if (blank(phone)) {
            throw new Refused(200, "手机号不能为空");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new Refused(200, "手机号格式不正确");
        }
        return phone;
    }

    JSONObject find(String table, String id) {
        if (id == null) {
            return null;
        }
        for (Object o : tables.get(table)) {
            JSONObject rec = (JSONObject) o;
            if (id.equals(rec.getString("id")) || id.equals(rec.getString("orderId"))) {
                return rec;
            }
        }
        return null;
    }

    JSONObject need(String table, Req r, String... idKeys) throws Refused {
        String id = first(r, idKeys);
        JSONObject rec = find(table, id);
        if (rec == null) {
            throw new Refused(200, blank(id) ? "参数不能为空" : "记录不存在: " + id);
        }
        return rec;
    }

    /** The city of the code (cityCode, as the app sends it). */
    JSONObject city(String code) throws Refused {
        for (Object o : tables.get("cities")) {
            if (((JSONObject) o).getString("cityCode").equals(code)) {
                return (JSONObject) o;
            }
        }
        throw new Refused(200, blank(code) ? "参数不能为空" : "记录不存在: " + code);
    }

    JSONObject student(Req r) throws Refused {
        for (Object o : tables.get("students")) {
            if (r.phone.equals(((JSONObject) o).getString("phone"))) {
                return (JSONObject) o;
            }
        }
        throw new Refused(401, "登录已过期，请重新登录");
    }

    /**
     * The records of a table that match every filter key the request carries (and the student's own,
     * when mine), "keyWord" matched inside the name; paged as {rows, total} when a page is asked for.
     */
    Object list(String table, Req r, boolean mine, String... filterKeys) {
        return list(tables.get(table), r, mine, filterKeys);
    }

    /** The same over records that a route computes. */
    Object list(List<?> records, Req r, boolean mine, String... filterKeys) {
        List<JSONObject> found = new ArrayList<>();
        String keyWord = first(r, "keyWord", "keyword", "searchKey");
        for (Object o : records) {
            JSONObject rec = (JSONObject) o;
            boolean match = !mine || (r.phone != null && r.phone.equals(rec.getString("phone")));
            for (String key : filterKeys) {
                String want = r.params.getString(key);
                if (!blank(want) && rec.containsKey(key) && !want.equals(rec.getString(key))) {
                    match = false;
                }
            }
            if (keyWord != null && !String.valueOf(rec.getString("name")).contains(keyWord)) {
                match = false;
            }
            if (match) {
                found.add(rec);
            }
        }
        String page = first(r, "page", "pageNum", "pageNo", "current", "currentPage");
        if (page == null) {
            return found;
        }
        int size = Integer.parseInt(first(r, "pageSize", "size", "rows", "limit") == null ? "10" : first(r, "pageSize", "size", "rows", "limit"));
        int from = Math.max(0, (Integer.parseInt(page) - 1) * size);
        JSONObject paged = new JSONObject(true);
        paged.put("rows", found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
        paged.put("total", found.size());
        paged.put("page", Integer.parseInt(page));
        return paged;
    }

    /** The school the student belongs to: the bound coach's, else the one that recorded the student's trainings; null for none. */
    JSONObject schoolOf(Req r) throws Refused {
        String schoolId = student(r).getString("schoolId");
        for (Object o : (List<?>) list("trainings", r, true)) {
            schoolId = schoolId == null ? ((JSONObject) o).getString("schoolId") : schoolId;
        }
        return find("schools", schoolId);
    }

    /** Stores what the request carries as a new record of the table, owned by the student. */
    synchronized JSONObject create(String table, Req r, String prefix) {
        JSONObject rec = new JSONObject(true);
        rec.putAll(r.params);
        rec.remove("request");
        rec.put("id", prefix + (++seq));
        rec.put("phone", r.phone);
        rec.put("createdTime", now());
        tables.get(table).add(rec);
        return rec;
    }

    /** Every product on sale: the packages and courses, the study videos', the exam rooms' route videos. */
    List<JSONObject> offered() {
        List<JSONObject> all = new ArrayList<>();
        for (String table : new String[]{"products", "videoProducts"}) {
            tables.getOrDefault(table, new JSONArray()).forEach(p -> all.add((JSONObject) p));
        }
        for (Object room : tables.getOrDefault("examRooms", new JSONArray())) {
            ((JSONObject) room).getJSONArray("productVOS").forEach(p -> all.add((JSONObject) p));
        }
        return all;
    }

    JSONObject product(String id) {
        for (JSONObject p : offered()) {
            if (p.getString("id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The orders that name the promoter asked (promoterId, or the userId). */
    List<JSONObject> promoted(Req r) {
        List<JSONObject> orders = new ArrayList<>();
        for (Object o : tables.get("orders")) {
            if (((JSONObject) o).getString("promoterId") != null && ((JSONObject) o).getString("promoterId").equals(first(r, "promoterId", "userId"))) {
                orders.add((JSONObject) o);
            }
        }
        return orders;
    }

    /** The bound card (signNo) of the student that userFlag names. */
    JSONObject card(Req r) throws Refused {
        JSONObject card = find("bankCards", first(r, "signNo"));
        if (card == null || !card.getString("phone").equals(need("students", r, "userFlag").getString("phone"))) {
            throw new Refused(200, "银行卡未绑定");
        }
        return card;
    }

    /** Whether a paid order of the student (null: none) names the product. */
    boolean paid(JSONObject student, JSONObject product) {
        for (Object o : tables.get("orders")) {
            JSONObject order = (JSONObject) o;
            if (student != null && student.getString("phone").equals(order.getString("phone"))
                    && order.getIntValue("payStatus") == 1 && product.getString("id").equals(order.getString("skuId"))) {
                return true;
            }
        }
        return false;
    }

    static String name(JSONObject product) {
        return product.containsKey("name") ? product.getString("name") : product.getString("title");
    }

    /** Products as a pay list's skus (ExamVideoPayListBean): each at its price holding itself, the one the request names chosen. */
    JSONObject skus(Req r, List<JSONObject> products) {
        JSONArray skus = new JSONArray();
        int selected = 0;
        for (JSONObject p : products) {
            JSONObject sku = new JSONObject(true);
            sku.putAll(p);
            sku.put("skuId", p.getString("id"));
            sku.put("skuName", name(p));
            sku.put("sellPrice", p.getDoubleValue("price"));
            JSONObject prd = new JSONObject(true);
            prd.put("productId", p.getString("id"));
            prd.put("title", name(p));
            prd.put("proPrice", p.getDoubleValue("price"));
            sku.put("prdList", Arrays.asList(prd));
            if (p.getString("id").equals(first(r, "productId"))) {
                selected = skus.size();
            }
            skus.add(sku);
        }
        JSONObject pay = new JSONObject(true);
        pay.put("skus", skus);
        pay.put("selectedIndex", selected);
        return pay;
    }

    private String newToken(String phone) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        tokens.put(token.toString(), new Object[]{phone, System.currentTimeMillis() + TOKEN_LIFE_MILLIS});
        return token.toString();
    }

    private void checkCode(String phone, String code) throws Refused {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new Refused(200, "验证码错误");
        }
    }

    private JSONObject studentOf(String phone, boolean create) {
        for (Object o : tables.get("students")) {
            if (phone.equals(((JSONObject) o).getString("phone"))) {
                return (JSONObject) o;
            }
        }
        if (!create) {
            return null;
        }
        JSONObject s = new JSONObject(true);
        s.put("id", "u" + (++seq));
        s.put("sid", seq); // StudentBean.sid is a number
        s.put("userId", s.getString("id"));
        s.put("phone", phone);
        s.put("fullName", "学员" + phone.substring(7));
        s.put("bankAmount", 0.0);
        s.put("createdTime", now());
        tables.get("students").add(s);
        return s;
    }

    /** The student signed in: a copy of the record with its token. */
    private JSONObject signIn(String phone) {
        JSONObject s = new JSONObject(true);
        s.putAll(studentOf(phone, true));
        s.remove("password");
        s.put("token", newToken(phone));
        smsCodes.remove(phone);
        return s;
    }

    // ---- the endpoints ----

    private void route(Route route, String... paths) {
        for (String path : paths) {
            routes.put(path, route);
        }
    }

    private static String openApi(String name) {
        return "openapi/student/v1/" + name;
    }

    private static String api(String name) {
        return "api/student/v1/" + name;
    }

    /** The rest of the paths the app calls, by the collection each one lists (first entry of each row). */
    private static final String[][] READS = {
            {"coaches", "api/jp-train-noncore-svc/v1/coa/pageListCoachWithPhoto", "api/jp-train-noncore-svc/v1/coa/isCheckCoachInfo"},
            {"scans", "api/jp-train-core-svc/v1/student/kt/listKTPhotos", "api/jp-train-core-svc/v1/student/kt/signInfo",
                    "api/jp-train-core-svc/v1/student/kt/photo/latestTime",
                    "api/jp-train-core-svc/v1/stuStudentExtinfo/getFaceAuthorisationInfo"},
            {"signs", "openapi/theory/v1/studyInfo", "openapi/theory/v1/trainRecord", "openapi/theory/v1/signCheck"},
            {"trainRecords", "api/jp-train-statistic-svc/v1/statistic/exam/detail", "api/jp-train-statistic-svc/v1/statistic/exam/info",
                    "openapi/video-face/v1/exam/realExamDetail"},
            {"products", "openapi/usercenter/v1/appmanage/function/list",
                    "openapi/usercenter/v1/appmanage/function/loadUrlBeanByPosition",
                    "api/video-face/v1/theory/sku/advertise/switch"},
            {"courses", "openapi/video-face/v1/exam/videoMaterialList",
                    "openapi/video-face/v1/pithyFormula/relatedInfo"},
            {"questions", "openapi/video-face/v1/question/getZipWithVersion", "openapi/video-face/v1/question/point/classify",
                    "openapi/video-face/v1/exam/zip"},
            {"messages", "openapi/video-face/v1/info/appPageList", "openapi/video-face/v1/info/recentDaysList",
                    "api/jp-train-core-svc/v1/stuNetStudy/notice", "api/usercenter/v1/user/exam/pop",
                    "openapi/usercenter/v1/user/exam/passScrollBar"},
            {"versions", "openapi/usercenter/v1/appmanage/upgrade/list", "openapi/video-face/v1/app/ver/query",
                    "openapi/video-face/v1/appCache/query"},
            {"cities", "api/usercenter/v1/city/params", "api/usercenter/v1/city/getExamEntrance"},
            {"labels", "api/usercenter/v1/label/selectAll"},
            {"orders", "openapi/video-face/v1/distribute/manage/checkOrder/byPhone",
                    "api/video-face/v1/shiti/promoter/promoInfo",
                    "api/video-face/v1/activity/oldWithNew/detail",
                    "openapi/video-face/v1/shiti/promoter/link"},
    };

    /** The rest of the paths the app posts to, by the collection each one stores into. */
    private static final String[][] STORES = {
            {"scans", "api/jp-train-core-svc/v1/student/kt/compareAndUploadKtBase64Photo", "api/jp-train-core-svc/v1/stuNetStudy/pc/signImg",
                    "api/jp-dev-train/welldrive/core/device/wellbusinessdevice/stuLoginByQr",
                    "api/jp-dev-train/welldrive/core/device/wellbusinessdevice/stuPhotoAfterQr", "api/jp-train-core-svc/v1/mnq/appsignin",
                    "api/jp-train-core-svc/v1/mnq/devqrcode", "api/jp-train-noncore-svc/v1/robot/checkQrcode",
                    "api/jp-train-core-svc/v1/student/kt/validateSignQrcode", "api/video-face/v1/shiti/promoter/qrCode/scan",
                    "api/usercenter/user/qrcode/update"},
            {"signs", "openapi/theory/v1/signIn", "openapi/theory/v1/signOut", "openapi/theory/v1/forceSignOut"},
            {"records", "openapi/jp-train-statistic-svc/v1/statistic/dynamic/insert/advLog",
                    "openapi/usercenter/v1/ulink/save", "openapi/usercenter/user/updateActiveMessage",
                    "api/jp-train-core-svc/v1/stuStudentExtinfo/isFaceAuthorisation",
                    "api/usercenter/user/{uid}/deviceId/update", "api/usercenter/user/password/set",
                    "api/video-face/v1/shiti/promoter/promoCode/use", "api/video-face/v1/activity/exchangeCard/exchange",
                    "openapi/jp-valueadded-svc/v1/fission/sch/stu/register", "openapi/video-face/v1/theory/sku/user/goSecAcc",
                    "openapi/video-face/v1/theory/sku/user/secAccActive", "api/video-face/v1/compensate/app/upload/progress",
                    "openapi/video-face/v1/innovate/order/interceptor"},
    };

    /** Collections whose records belong to one student: their lists show the caller's own. */
    private static final List<String> OWNED = Arrays.asList("orders", "bookings", "scans", "signs", "trainRecords", "records");

    private void addRoutes() {
        // sign-in
        Route sendCode = r -> {
            String phone = phoneOf(r);
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[backend] code for " + phone + ": " + code);
            return null;
        };
        route(sendCode, openApi("sendCheckCode"), openApi("sendRegisterCheckCode"), "openapi/usercenter/user/sms/code");
        route(r -> {
            String id = Long.toHexString(random.nextLong());
            String code = String.format("%04d", random.nextInt(10000));
            imageCodes.put(id, code);
            r.params.put("_checkId", id);
            return picture(code, Color.WHITE);
        }, openApi("checkCodeImage"));
        // a record's image (its path "img/<name>" in the seed): one colour, computed from the name
        route(r -> picture("", new Color((r.path.hashCode() * 0x9E3779B1) >>> 8)), "img/{name}");
        route(r -> {
            String id = first(r, "uniqueCodeCheckId", "unique_code_check_id", "checkId");
            String code = imageCodes.remove(id == null ? "" : id);
            if (code == null || !code.equals(first(r, "code", "checkCode", "imageCode"))) {
                throw new Refused(200, "图形验证码错误");
            }
            return true;
        }, openApi("checkCode"));
        route(r -> {
            String phone = phoneOf(r);
            String pwd = first(r, "password", "checkCode", "code", "token");
            JSONObject s = studentOf(phone, false);
            if (s == null || pwd == null || !pwd.equals(s.getString("password"))) {
                checkCode(phone, pwd);
            }
            return signIn(phone);
        }, openApi("loginStudent"), openApi("loginStudentWithoutPassWord"), openApi("loginForShanghai"));
        Route register = r -> {
            String phone = phoneOf(r);
            checkCode(phone, first(r, "checkCode", "code", "msgCode"));
            codeVerified.put(phone, true);
            JSONObject s = studentOf(phone, true);
            if (!blank(r.params.getString("password"))) {
                s.put("password", r.params.getString("password"));
            }
            return signIn(phone);
        };
        route(register, openApi("registerStudent"), openApi("registerStudentWithoutPwd"), openApi("resetStudentPassword"),
                "uni/auth/register/user", "uni/auth/password/forget", "openapi/usercenter/user/getMobileAndRegisterByMsgCode");
        route(r -> studentOf(phoneOf(r), false) != null,
                "openapi/usercenter/user/isAlreadyRegisted", "openapi/usercenter/user/isAlreadyRegisterSec");
        routes.put("uni/oauth/token", this::oauth);

        // the student
        route(r -> {
            JSONObject s = new JSONObject(true);
            s.putAll(student(r));
            s.remove("password");
            s.putIfAbsent("headImgVO", new JSONObject()); // no head image uploaded yet
            return s;
        }, api("studentDetail"), api("loadBindStudentEnd"), api("studentExamInfo"), api("examCampStage"),
                "api/usercenter/user/getUserInfoByUid", "api/usercenter/user/defaultCompany",
                "api/jp-train-core-svc/v1/student/getBaseInfo");
        route(r -> {
            JSONObject s = student(r);
            for (String key : r.params.keySet()) {
                if (!Arrays.asList("id", "phone", "sid", "userId", "request", "bankAmount", "roles").contains(key)) {
                    s.put(key, r.params.get(key));
                }
            }
            return null;
        }, api("updateStudentInfo"), api("updateStudentHeadImg"), api("updateStudentPassword"));
        route(r -> {
            JSONObject coach = need("coaches", r, "coachId", "cid", "id");
            JSONObject s = student(r);
            s.put("coachId", coach.getString("id"));
            s.put("confirmCid", coach.getString("id"));
            s.put("confirmCidName", coach.getString("name"));
            s.put("schoolId", coach.getString("schoolId"));
            return null;
        }, api("bindCoach"), api("confirmStudentCoach"), api("studentOperateBind"));
        route(r -> {
            JSONObject s = student(r);
            tables.get("students").remove(s);
            tokens.values().removeIf(session -> r.phone.equals(session[0]));
            return null;
        }, api("closeAccount"), "api/usercenter/user/unregister");
        route(r -> {
            JSONObject s = student(r);
            double paid = 0;
            for (Object o : tables.get("orders")) {
                JSONObject order = (JSONObject) o;
                if (r.phone.equals(order.getString("phone")) && order.getIntValue("payStatus") == 1) {
                    paid += order.getDoubleValue("orderPrice");
                }
            }
            JSONObject wallet = new JSONObject(true);
            wallet.put("bankAmount", s.getDoubleValue("bankAmount"));
            wallet.put("paidAmount", paid);
            return wallet;
        }, api("studentWalletInfo"), api("deviceInfoAccount"), api("payAccountTypeData"));
        route(r -> {
            JSONObject s = student(r);
            JSONObject status = new JSONObject(true);
            status.put("coachBound", s.containsKey("coachId"));
            status.put("paid", !((List<?>) list("orders", payStatus(r, 1), true, "payStatus")).isEmpty());
            return status;
        }, api("processValidate"));
        route(r -> { // the steps of the student's training, as ProcessTreeBean lists them: "2" done, "1" to do, "0" not yet; each
            // item by the funcCode the app opens it by (SubjectItemHelper.hasLoginProcessTree): 报名's school (rzjx, done once the
            // student has one) and fees (bmjf, the student's orders), then each subject (a step each), done once its exam is passed
            boolean bound = schoolOf(r) != null;
            boolean paid = !((List<?>) list("orders", payStatus(r, 1), true, "payStatus")).isEmpty();
            JSONArray orders = new JSONArray();
            for (Object o : (List<?>) list("orders", r, true)) {
                orders.add(new JSONObject(Map.of("payNum", ((JSONObject) o).getString("id"), "payStatus", ((JSONObject) o).getIntValue("payStatus"))));
            }
            JSONArray steps = new JSONArray();
            steps.add(JSON.parseObject("{code:'0',name:'报名',status:'" + (bound && paid ? 2 : 1) + "',treeApp:["
                    + "{name:'认证驾校',funcCode:'rzjx',funcType:'1',status:'" + (bound ? 2 : 1) + "'},"
                    + "{name:'报名缴费',funcCode:'bmjf',funcType:'1',status:'" + (paid ? 2 : 1) + "'}]}"));
            steps.getJSONObject(0).getJSONArray("treeApp").getJSONObject(1).put("orderVo", orders);
            boolean before = bound && paid; // the steps before this one done
            List<String> passedSubjects = new ArrayList<>();
            for (Object o : (List<?>) list("examScores", r, true)) {
                if ("合格".equals(((JSONObject) o).getString("examResult"))) {
                    passedSubjects.add(((JSONObject) o).getString("subject"));
                }
            }
            for (int n = 1; n <= 4; n++) { // 科目一 and 四 study theory (its stage: the step's place), 二 and 三 evaluate the trainings
                boolean passed = passedSubjects.contains(String.valueOf(n));
                int status = passed ? 2 : before ? 1 : 0;
                steps.add(JSON.parseObject("{code:'" + n + "',name:'科目" + "一二三四".charAt(n - 1) + "',status:'" + status + "',treeApp:["
                        + (n == 1 || n == 4 ? "{name:'理论培训',funcCode:'llpx'" : "{name:'训练评价',funcCode:'xypj'") + ",funcType:'1',status:'" + status + "'},"
                        + "{name:'考试成绩',funcCode:'kscj',funcType:'1',status:'" + status + "'}]}"));
                before &= passed;
            }
            return steps;
        }, api("processTreeStatus"));
        route(r -> { // the share (fission) settings of the student's school: none unless its record sets them
            JSONObject school = schoolOf(r);
            JSONObject display = new JSONObject(true);
            display.put("isMineDisplay", school == null ? 0 : school.getIntValue("isMineDisplay"));
            display.put("isShare", school == null ? 0 : school.getIntValue("isShare"));
            return display;
        }, "api/jp-valueadded-svc/v1/fission/sch/querySchFissionDisplay");

        // cities, schools, coaches, products, courses, questions
        route(r -> list("cities", r, false, "provinceCode"), "openapi/usercenter/v1/city/selectAllHotCity");
        route(r -> list("schools", r, false, "cityCode", "schoolId"),
                "openapi/usercenter/v1/company/selectCompanyByCityCodeFilter", openApi("citySchoolList"), openApi("nearSchoolList"), openApi("nearSchoolPageList"));
        route(r -> need("schools", r, "schoolId", "id"), openApi("schoolDetail"), openApi("querySchoolDetail"), openApi("schoolInfo"));
        route(r -> list("coaches", r, false, "schoolId", "cityCode", "carType"),
                openApi("coachListBySchoolId"), openApi("nearCoachList"), openApi("nearCoachPageList"));
        route(r -> need("coaches", r, "coachId", "cid", "id"), openApi("coachDetail"), openApi("coachMoreDetail"));
        route(r -> {
            JSONObject found = new JSONObject(true);
            found.put("schools", list("schools", r, false, "cityCode"));
            found.put("coaches", list("coaches", r, false, "cityCode"));
            return found;
        }, openApi("schoolOrCoach"));
        route(r -> list("products", r, false, "schoolId", "funCode", "type"),
                openApi("schoolPackageList"), api("competitiveTheoryFunList"));
        route(r -> { // the pay list: the products of the functions asked ("05,0502": a function and its sub-function), of the
            // subject asked where a product names one; a video course's product is followed by the all-subjects product it names
            List<String> codes = Arrays.asList(String.valueOf(first(r, "funCode")).split(","));
            List<JSONObject> products = new ArrayList<>();
            for (Object o : (List<?>) list(offered(), r, false, "subject")) {
                JSONObject p = (JSONObject) o;
                if (codes.contains(p.getString("funCode"))) {
                    products.add(p);
                    JSONObject all = product(p.getString("allSubjectsSkuId"));
                    if (all != null && !products.contains(all)) {
                        products.add(all);
                    }
                }
            }
            return skus(r, products);
        }, "openapi/video-face/v1/theory/sku/pay/list");
        route(r -> { // the skus that a web page names ("skuId_p3,p10" less its prefix)
            List<JSONObject> products = new ArrayList<>();
            for (String id : String.valueOf(first(r, "skuEntranceInfoStr")).split(",")) {
                if (product(id.trim()) != null) {
                    products.add(product(id.trim()));
                }
            }
            return skus(r, products);
        }, api("skuByEntranceInfo"));
        route(r -> { // the first-run offer: the running activity of the subject (and city), its skus at the activity's price
            for (Object o : tables.getOrDefault("activities", new JSONArray())) {
                JSONObject activity = (JSONObject) o;
                if (!activity.getString("subject").equals(first(r, "subject"))
                        || !blank(activity.getString("cityCode")) && !activity.getString("cityCode").equals(first(r, "cityCode"))) {
                    continue;
                }
                List<JSONObject> products = new ArrayList<>();
                for (Object s : activity.getJSONArray("skus")) {
                    products.add(product(((JSONObject) s).getString("skuId")));
                }
                JSONObject offer = skus(r, products);
                for (int i = 0; i < products.size(); i++) {
                    offer.getJSONArray("skus").getJSONObject(i).put("activityPrice", activity.getJSONArray("skus").getJSONObject(i).getDouble("activityPrice"));
                }
                offer.put("activityId", activity.getString("id"));
                offer.put("countdown", activity.getDouble("countdown"));
                offer.put("promoted", true);
                return offer;
            }
            return null; // no offer: the app goes on to its main page
        }, "openapi/video-face/v1/activity/customer/appSkuList");
        route(r -> { // the road devices' time on sale at the school (as skus)
            List<JSONObject> products = new ArrayList<>();
            for (Object p : (List<?>) list("products", r, false, "schoolId")) {
                if ("device".equals(((JSONObject) p).getString("type"))) {
                    products.add((JSONObject) p);
                }
            }
            return skus(r, products);
        }, api("theorySkuFunList"), api("theorySkuFunRoadList"));
        Route roadAccount = r -> { // the student's time on a road-test car (RoadDeviceAccountBeanV2), the car (licnum) at its
            // school: the minutes of the student's paid orders of device products for that car
            JSONObject s = student(r);
            int minutes = 0;
            for (Object o : tables.get("orders")) {
                JSONObject order = (JSONObject) o;
                JSONObject product = product(order.getString("skuId"));
                if (r.phone.equals(order.getString("phone")) && order.getIntValue("payStatus") == 1 && product != null
                        && "device".equals(product.getString("type")) && String.valueOf(first(r, "licnum")).equals(order.getString("carId"))) {
                    minutes += product.getIntValue("transFactor"); // the minutes a device product buys
                }
            }
            JSONObject car = null;
            for (Object c : tables.get("cars")) {
                car = String.valueOf(first(r, "licnum")).equals(((JSONObject) c).getString("licnum")) ? (JSONObject) c : car;
            }
            JSONObject account = new JSONObject(true);
            account.put("id", s.getString("id") + "-" + first(r, "licnum"));
            account.put("licnum", first(r, "licnum"));
            account.put("schoolId", car == null ? null : car.getString("schoolId"));
            account.put("carId", first(r, "licnum"));
            account.put("remainTime", minutes);
            return account;
        };
        route(roadAccount, api("deviceInfoAccountV2"));
        route(r -> { // the student's sign-in at a training code (SignInfoBean): signed in once a scan of that code is stored. processed
            // (still in the queue) stays false: the stand-in handles each sign-in as its scan is stored, so the result follows at once
            JSONObject s = student(r);
            String train = first(r, "trainCode");
            JSONObject last = null;
            for (Object o : (List<?>) list("scans", r, true)) {
                JSONObject scan = (JSONObject) o;
                last = train == null || train.equals(scan.getString("trainCode")) || train.equals(scan.getString("t")) ? scan : last;
            }
            JSONObject sign = new JSONObject(true);
            sign.put("signInStatus", last == null ? 0 : 1);
            sign.put("processed", false);
            sign.put("trainCode", train);
            sign.put("signInTime", last == null ? null : last.getString("createdTime"));
            sign.put("telphone", r.phone);
            sign.put("schoolName", find("schools", s.getString("schoolId")) == null ? "" : find("schools", s.getString("schoolId")).getString("name"));
            sign.put("ranks", "0");
            return sign;
        }, "api/jp-train-core-svc/v1/student/kt/signInfoByTrainCode", "api/jp-dev-train/welldrive/core/device/wellbusinessdevice/stuLoginByQrQueueInfo");
        route(r -> { // a face photo is stored; no face engine runs here, so it never matches (FaceResult)
            JSONObject photo = create("scans", r, "r");
            JSONObject face = new JSONObject(true);
            face.put("objectKey", photo.getString("id"));
            face.put("result", "0"); // "0": the score too low
            face.put("score", "0");
            return face;
        }, "api/jp-train-core-svc/v1/stuNetStudy/check/face_base64");
        route(r -> { // the student's orders as the fee list reads them (StudyFeesBean), by paystatus
            r.params.put("payStatus", first(r, "paystatus"));
            JSONObject paged = (JSONObject) list("orders", r, true, "payStatus");
            JSONArray rows = new JSONArray();
            for (Object o : paged.getJSONArray("rows")) {
                JSONObject order = (JSONObject) o;
                JSONObject fee = new JSONObject(true);
                fee.put("id", order.getString("id"));
                fee.put("ordercode", order.getString("id"));
                fee.put("note", order.getString("skuName"));
                fee.put("payprice", order.getDoubleValue("orderPrice"));
                fee.put("paystatus", order.getIntValue("payStatus"));
                fee.put("create_date", order.getString("createdTime"));
                fee.put("sid", first(r, "sid"));
                rows.add(fee);
            }
            paged.put("rows", rows);
            return paged;
        }, api("stuOrderPayPageList"));
        route(r -> { // the channels an order can be paid through in the city, with their fee rate (WithdrawFreeBean)
            need("orders", r, "orderId");
            return list("payChannels", r, false, "cityCode", "feeType");
        }, "openapi/video-face/v1/innovate/order/fee");
        route(r -> { // the bound cards of the student that userFlag names (AgreementBankBean): none until a bank's page binds one
            JSONObject s = need("students", r, "userFlag");
            List<Object> cards = new ArrayList<>(tables.get("bankCards"));
            cards.removeIf(c -> !s.getString("phone").equals(((JSONObject) c).getString("phone")));
            return cards;
        }, "openapi/video-face/v1/innovate/order/query/bindcard");
        route(r -> { // binding a card goes on at the bank's page (AgreementPayResultBean.execData)
            JSONObject bind = create("records", r, "b");
            bind.put("execData", baseUrl() + "h5/bindcard?userFlag=" + first(r, "userFlag") + "&id=" + bind.getString("id"));
            return bind;
        }, "openapi/video-face/v1/innovate/order/agree/bindcard");
        route(r -> { // the pay code for a bound card (AgreePaySendSmsBean)
            JSONObject card = card(r);
            JSONObject sent = new JSONObject(true);
            sent.put("signNo", card.getString("id"));
            sent.put("traderOrderNo", need("orders", r, "traderOrderNo").getString("id"));
            sent.put("orderSendTime", now());
            return sent;
        }, "openapi/video-face/v1/innovate/order/msgSend");
        route(r -> tables.get("bankCards").remove(card(r)), "openapi/video-face/v1/innovate/order/agree/unbind");
        route(r -> { // a charge is never made here: the order stays unpaid
            need("orders", r, "orderId");
            throw new Refused(200, "支付未完成，订单未支付");
        }, "openapi/video-face/v1/innovate/order/recharge", "openapi/orderpay-service/front/recharge");
        Route quickOrder = r -> { // an order of a product (the quick order of the pay screens, WxQuickOrderBean): unpaid, with the channels to pay it
            JSONObject product = product(first(r, "skuId"));
            if (product == null) {
                throw new Refused(200, "商品不存在: " + first(r, "skuId"));
            }
            JSONObject order = create("orders", r, "o");
            JSONObject s = blank(r.phone) ? find("students", first(r, "userId")) : null; // an open call names the student by userId (or the phone)
            order.put("phone", s != null ? s.getString("phone") : blank(r.phone) ? first(r, "phone") : r.phone);
            order.put("orderId", order.getString("id"));
            order.put("orderNo", order.getString("id"));
            order.put("skuId", product.getString("id"));
            order.put("skuName", name(product));
            order.put("orderPrice", product.getDoubleValue("price"));
            order.put("payAmount", product.getDoubleValue("price"));
            order.put("payStatus", 0);
            order.put("statusCd", "0");
            JSONArray payTypes = new JSONArray();
            for (Object c : tables.get("payChannels")) {
                payTypes.add(new JSONObject(Map.of("payType", ((JSONObject) c).getString("payType"), "bankChannelId", ((JSONObject) c).getString("bankChannelId"))));
            }
            order.put("payTypeList", payTypes);
            order.put("channelId", payTypes.isEmpty() ? "" : payTypes.getJSONObject(0).getString("bankChannelId"));
            order.put("requestUrl", baseUrl() + "openapi/orderpay-service/front/recharge");
            return order;
        };
        route(quickOrder, "openapi/video-face/v1/theory/sku/weiXinQuickOrder", api("deviceOrderCreate"), api("deviceDebitOrder"));
        route(r -> { // a school simulator's time, ordered for a phone with the code sent to it
            checkCode(phoneOf(r), first(r, "randomCode"));
            smsCodes.remove(phoneOf(r));
            return quickOrder.handle(r);
        }, "openapi/video-face/v1/lilun/h5/sku/simulator");
        route(r -> { // the simulator's product at the school, for the student (SimulatorInfoBean)
            JSONObject school = need("schools", r, "schoolId");
            for (Object p : tables.get("products")) {
                JSONObject product = (JSONObject) p;
                if ("device".equals(product.getString("type")) && school.getString("id").equals(product.getString("schoolId"))) {
                    JSONObject info = new JSONObject(true);
                    info.put("skuId", product.getString("id"));
                    info.put("price", product.getString("price"));
                    info.put("acctId", first(r, "simulatorId"));
                    info.put("cityCode", school.getString("cityCode"));
                    JSONObject student = find("students", first(r, "sid"));
                    info.put("username", student == null ? "" : student.getString("fullName"));
                    return info;
                }
            }
            throw new Refused(200, "该驾校没有模拟器产品");
        }, "openapi/video-face/v1/distribute/manage/queryOrderInfoBySid");
        route(r -> { // one course as CourseMaterialListBean reads it: its name and its coursewares
            JSONObject course = new JSONObject(true);
            course.putAll(need("courses", r, "courseId", "id"));
            course.put("courseName", course.getString("name"));
            List<JSONObject> wares = new ArrayList<>();
            // an exam room's course holds its routes, a courseware each; another course is one
            for (Object title : course.containsKey("routes") ? course.getJSONArray("routes") : Arrays.asList(course.getString("title"))) {
                JSONObject ware = new JSONObject(true);
                ware.put("id", course.getString("id") + "-" + (wares.size() + 1));
                ware.put("coursewareName", title);
                JSONObject material = new JSONObject(true); // its video
                material.put("id", ware.getString("id") + "-1");
                material.put("materialName", title);
                material.put("materialType", "video");
                material.put("materialFilePath", baseUrl() + "video/" + (course.containsKey("routes") ? ware : course).getString("id") + ".mp4");
                material.put("netResourceUrl", baseUrl() + "h5/course/" + course.getString("id")); // its page
                ware.put("materials", Arrays.asList(material));
                wares.add(ware);
            }
            course.put("coursewares", wares);
            return course;
        }, "openapi/video-face/v1/exam/materialList");
        route(r -> { // the function asked for ("05,0502": a function and its sub-function) with its products:
            // one is in use once a paid order of the student names it
            List<String> codes = Arrays.asList(String.valueOf(first(r, "funCode")).split(","));
            String phone = r.phone; // an open call names the student by userId
            for (Object o : tables.get("students")) {
                if (blank(phone) && String.valueOf(first(r, "userId")).equals(((JSONObject) o).getString("id"))) {
                    phone = ((JSONObject) o).getString("phone");
                }
            }
            JSONArray products = new JSONArray();
            List<Object> offered = new ArrayList<>((List<?>) list("products", r, false, "subject"));
            offered.addAll((List<?>) list("videoProducts", r, false, "subject")); // the study videos' products
            for (Object o : offered) {
                if (!codes.contains(((JSONObject) o).getString("funCode"))) {
                    continue;
                }
                JSONObject product = new JSONObject(true);
                product.putAll((JSONObject) o);
                product.put("productId", product.getString("id"));
                boolean paid = false;
                for (Object order : tables.get("orders")) {
                    paid |= !blank(phone) && phone.equals(((JSONObject) order).getString("phone"))
                            && product.getString("id").equals(((JSONObject) order).getString("skuId"))
                            && ((JSONObject) order).getIntValue("payStatus") == 1;
                }
                product.put("use", paid);
                product.put("paid", paid);
                products.add(product);
            }
            JSONObject fun = new JSONObject(true);
            if (products.isEmpty()) { // nothing of the function on sale: it unlocks nothing
                return new JSONArray();
            }
            fun.put("appFunctionCodeArray", first(r, "funCode"));
            fun.put("cityCode", first(r, "cityCode"));
            fun.put("productVOS", products);
            return Arrays.asList(fun);
        }, "openapi/video-face/v1/exam/pay/appFuns");
        route(r -> list("questions", r, false, "subject", "campId"), openApi("questionCampNew"));
        route(r -> list("banners", r, false, "area"), openApi("successStoryListBanner"), openApi("advertiseFieldArea"));
        route(r -> {
            JSONArray versions = tables.get("versions");
            return versions.isEmpty() ? null : versions.get(versions.size() - 1);
        }, openApi("upgradeAppQuery"), openApi("latestVersionAdAndDetail"));

        // evaluations
        route(r -> {
            if (find("coaches", first(r, "coachId", "cid")) == null && find("schools", first(r, "schoolId")) == null) {
                throw new Refused(200, "评价对象不存在");
            }
            return create("evaluations", r, "e");
        }, api("submitEvaluation"), api("coachEvalByStudent"));
        route(r -> list("evaluations", r, false, "coachId", "cid"),
                openApi("coachEvalPageList"), openApi("evalListByCoach"));
        route(r -> list("evaluations", r, false, "schoolId"), openApi("schoolEvalDetailList"));
        route(r -> list("evaluations", r, true, "schoolId"), api("studentEvalSchoolList"));
        route(r -> list("evaluations", r, true, "schoolId", "coachId", "cityCode", "subject"), // the student's own
                "api/jp-train-noncore-svc/v1/schEvaluation/pageListByExam");
        // the student's trainings (recorded by the school's side: seeded), by isEvaluated ("0" to evaluate, "1" evaluated)
        route(r -> list("trainings", r, true, "isEvaluated"), "api/jp-train-noncore-svc/v1/studentClassrecord/pageListAll");
        route(r -> { // a training's evaluation: stored, and the student's training it names (classRecordId) marked evaluated
            JSONObject evaluation = create("evaluations", r, "g");
            for (Object o : (List<?>) list("trainings", r, true)) {
                if (((JSONObject) o).getString("classid").equals(first(r, "classRecordId"))) {
                    ((JSONObject) o).put("isEvaluated", "1");
                    ((JSONObject) o).put("evaluateTime", evaluation.getString("createdTime"));
                }
            }
            return evaluation;
        }, "api/jp-train-noncore-svc/v1/schEvaluation/add");
        route(r -> {
            Map<String, Integer> counts = new HashMap<>();
            for (Object e : (List<?>) list("evaluations", r, false, "coachId", "cid")) {
                String label = ((JSONObject) e).getString("schoolLabel");
                if (!blank(label)) {
                    counts.merge(label, 1, Integer::sum);
                }
            }
            JSONArray out = new JSONArray();
            counts.forEach((label, n) -> out.add(new JSONObject(Map.of("label", label, "count", n))));
            return out;
        }, openApi("coachImpressionList"));

        // bookings (training and simulator time) and train records
        route(r -> {
            boolean theory = r.path.endsWith("netStudySignIn") || r.path.endsWith("competitiveTheorySignOut"); // a theory class has no coach
            if (!theory && find("coaches", first(r, "coachId", "cid")) == null && blank(first(r, "deviceId"))) {
                throw new Refused(200, "教练不存在");
            }
            JSONObject booking = create("bookings", r, "t");
            booking.putIfAbsent("classId", booking.getString("id")); // the class a theory sign-in opens, named by its sign-out
            return booking;
        }, api("singleTrain"), api("studentApplyHours"), api("netStudySignIn"), api("competitiveTheorySignOut"));
        route(r -> list("bookings", r, true, "coachId", "cid", "stage", "date"),
                api("singleFind"), api("studentClassRecordPage"), api("stuStageGroupTrainning"));
        route(r -> list("bookings", r, false, "coachId", "cid", "date"), api("findCoachDailyPlan"));
        route(r -> {
            JSONObject hours = new JSONObject(true);
            int n = ((List<?>) list("bookings", r, true)).size();
            hours.put("count", n);
            hours.put("hours", n);
            return hours;
        }, api("studentHours"));
        route(r -> list("trainRecords", r, true, "subject", "type"),
                api("trainRecordExamAll"), api("trainRecordExamList"), api("trainRecordRoadList"));
        route(r -> need("trainRecords", r, "id", "recordId"), api("trainRecordExamDetail"), api("trainRecordRoadDetail"));
        route(r -> {
            JSONObject count = new JSONObject(true);
            List<?> records = (List<?>) list("trainRecords", r, true, "subject", "type");
            count.put("count", records.size());
            // the road statistics (RoadTrainDetailData): exams taken and passed (90 or more), time, scores
            JSONArray scores = new JSONArray();
            int passed = 0, time = 0;
            for (Object o : records) {
                JSONObject rec = (JSONObject) o;
                passed += rec.getDoubleValue("score") >= 90 ? 1 : 0;
                time += rec.getIntValue("duration");
                scores.add(new JSONObject(Map.of("examTime", String.valueOf(rec.getString("createdTime")), "score", rec.getDoubleValue("score"))));
            }
            count.put("examAll", records.size());
            count.put("examThrough", passed);
            count.put("throughRate", records.isEmpty() ? 0.0 : 100.0 * passed / records.size());
            count.put("totalTime", time);
            count.put("throughRateVo", scores);
            return count;
        }, api("trainRecordRoadCount"), api("trainRecordSingleRate"));
        route(r -> {
            need("trainRecords", r, "id", "recordId").put("hide", true);
            return null;
        }, api("trainRecordRoadHide"));

        // scans and devices
        route(r -> create("scans", r, "r"), api("qrCode1Submit"), api("qrCode2Submit"), api("studentSaveScanCode"));
        route(r -> {
            List<?> scans = (List<?>) list("scans", r, true, "deviceId");
            if (scans.isEmpty()) {
                throw new Refused(200, "设备未扫码");
            }
            return scans.get(scans.size() - 1);
        }, api("qrCode1DeviceState"));

        // orders and payment: orders start unpaid; the pay endpoints never mark them paid
        route(r -> {
            JSONObject product = need("products", r, "skuId", "productId", "goodsId");
            JSONObject order = create("orders", r, "o");
            order.put("orderId", order.getString("id"));
            order.put("skuId", product.getString("id"));
            order.put("skuName", product.getString("name"));
            order.put("orderPrice", product.getDoubleValue("price"));
            order.put("payAmount", product.getDoubleValue("price"));
            order.put("skuList", Arrays.asList(Map.of("skuId", product.getString("id"), "skuName", product.getString("name"))));
            order.put("payStatus", 0);
            order.put("statusCd", "0");
            return order;
        }, api("directOrder"), api("registerBySchool"),
                "api/video-face/v1/theory/sku/order", "api/video-face/v1/theory/sku/theory/order");
        route(r -> {
            JSONObject order = mine(need("orders", r, "orderId", "id", "rltId"), r);
            JSONObject pay = new JSONObject(true);
            pay.put("orderId", order.getString("id"));
            pay.put("payStatus", order.getIntValue("payStatus"));
            pay.put("payAmount", order.getDoubleValue("orderPrice"));
            return pay;
        }, api("orderPayment"), api("studentOrderPay"), api("registerPay"), api("afterPayOrder"), api("cancelOrderPay"),
                "api/orderpay-service/api/pay/aggregatePay", "openapi/video-face/v1/theory/sku/order/status");
        route(r -> {
            // the function with its products, as the callers read it (a list of ExamAppFunBean): a product is
            // usable when a paid order of the student (the token's, or the userId sent with the open token) names it
            String funCode = first(r, "funType", "funCode");
            JSONObject s = blank(r.phone) ? find("students", first(r, "userId")) : studentOf(r.phone, false);
            JSONArray products = new JSONArray();
            for (Object p : tables.get("products")) {
                JSONObject product = (JSONObject) p;
                if (String.valueOf(product.getString("funCode")).equals(funCode)) {
                    boolean paid = paid(s, product);
                    JSONObject vo = new JSONObject(true);
                    vo.putAll(product);
                    vo.put("courseId", product.getString("id"));
                    vo.put("use", paid);
                    vo.put("paid", paid);
                    products.add(vo);
                }
            }
            JSONObject fun = new JSONObject(true);
            fun.put("appFunctionCodeArray", funCode);
            fun.put("productVOS", products);
            return Arrays.asList(fun);
        }, "openapi/video-face/v1/theory/sku/getFunPayStatus");
        route(r -> {
            JSONObject order = mine(need("orders", r, "orderId", "id", "rltId"), r);
            if (order.getIntValue("payStatus") == 1) {
                throw new Refused(200, "订单已支付，不能取消");
            }
            order.put("statusCd", "2");
            return order;
        }, api("cancelOrder"));
        route(r -> mine(need("orders", r, "orderId", "id", "rltId", "ids"), r),
                api("studentOrderDetail"), api("studentOrderPayDetail"), api("deviceDebitDetail"));
        route(r -> list("orders", r, true, "statusCd", "payStatus", "schoolId", "stage", "skuId", "orderId"),
                api("studentOrderList2"), api("studentOrderByStage"), api("deviceDebitList"),
                api("deviceDebitListV2"), "api/video-face/v1/theory/sku/orders");
        route(r -> {
            List<Object> out = new ArrayList<>();
            for (String id : String.valueOf(first(r, "ids", "orderIds")).split(",")) {
                JSONObject order = find("orders", id.trim());
                if (order != null && r.phone.equals(order.getString("phone"))) {
                    out.add(order);
                }
            }
            return out;
        }, api("studentOrderByIds"));
        route(r -> {
            r.params.put("statusCd", "2");
            return list("orders", r, true, "statusCd");
        }, api("cancelOrderList"));

        // promoter: counts over the orders that name the promoter
        route(r -> list("orders", r, false, "promoterId"), api("promoterLevel0Orders"));
        route(r -> { // TwitterDataBean and HelpStudentData: the promoted orders, their paid sum and students
            List<JSONObject> orders = promoted(r);
            JSONObject stats = new JSONObject(true);
            stats.put("promote", orders.isEmpty() ? "0" : "1");
            stats.put("promoteOrderSum", orders.size());
            stats.put("total", orders.size());
            stats.put("promoteAmountSum", orders.stream().filter(x -> x.getIntValue("payStatus") == 1).mapToDouble(x -> x.getDoubleValue("orderPrice")).sum());
            stats.put("helperCount", orders.stream().map(x -> x.getString("phone")).distinct().count());
            JSONArray rows = new JSONArray();
            for (JSONObject order : orders) {
                rows.add(new JSONObject(Map.of("orderId", order.getString("id"), "name", String.valueOf(order.getString("skuName")),
                        "username", String.valueOf(order.getString("phone")), "payStatus", order.getIntValue("payStatus"), "promoteAmount", order.getDoubleValue("orderPrice"))));
            }
            stats.put("rows", rows);
            return stats;
        }, api("promoterLevel1Statistic"), api("promoterLevel2DetailOrders"));
        route(r -> { // PromoterDataNewBean: how many orders, and their amount
            List<JSONObject> orders = promoted(r);
            JSONObject stats = new JSONObject(true);
            stats.put("level1Count", Map.of("total", (double) orders.size()));
            stats.put("payAmount", Map.of("total", orders.stream().filter(x -> x.getIntValue("payStatus") == 1).mapToDouble(x -> x.getDoubleValue("orderPrice")).sum()));
            return stats;
        }, api("promoterLevel0Statistics"));
        route(r -> { // the coach and school of a promoter's code (VerityCoachInfoBean)
            JSONObject coach = need("coaches", r, "coachnum");
            JSONObject school = find("schools", first(r, "schoolnum"));
            if (school == null || !school.getString("id").equals(coach.getString("schoolId"))) {
                throw new Refused(200, "教练不属于该驾校");
            }
            return new JSONObject(Map.of("coachName", coach.getString("name"), "schoolName", school.getString("name"), "carType", coach.getString("carType")));
        }, api("promoterCoachCheckInfo"));
        route(r -> baseUrl() + "h5/share?promoterId=" + first(r, "promoter") + "&type=" + first(r, "type"), // the text of the promoter's QR code
                api("promoterQrCode"));
        route(r -> { // whether the user is a promoter: some order names them
            need("students", r, "userId");
            return !promoted(r).isEmpty();
        }, "openapi/video-face/v1/shiti/promoter/hasAccount");
        route(r -> student(r).getString("id").toUpperCase() + first(r, "relationType"), // the student's invitation code
                "api/video-face/v1/shiti/promoter/promoCode");

        // feedback
        route(r -> {
            if (blank(first(r, "message", "content"))) {
                throw new Refused(200, "反馈内容不能为空");
            }
            return create("feedback", r, "f");
        }, "openapi/video-face/v1/theory/user/opinion/add");

        // messages
        route(r -> list("messages", r, false, "type", "status"),
                api("messageList"), api("messageListBySys"));
        route(r -> { // as MessageBean reads it: the messages and how many of them are unread
            List<?> messages = (List<?>) list("messages", r, false, "type", "status");
            JSONObject push = new JSONObject(true);
            push.put("messageVo", messages);
            push.put("messageRead", messages.stream().filter(m -> "0".equals(((JSONObject) m).getString("status"))).count());
            return push;
        }, api("pushAppList"));
        route(r -> {
            JSONArray idVo = r.params.getJSONArray("idVo"); // pushAppRead sends the ids as this array
            String ids = idVo != null ? String.join(",", idVo.toJavaList(String.class)) : first(r, "ids", "id", "messageId");
            int changed = 0;
            for (String id : String.valueOf(ids).split(",")) {
                JSONObject m = find("messages", id.trim());
                if (m != null) {
                    m.put("status", blank(first(r, "statusCd", "status")) ? "1" : first(r, "statusCd", "status"));
                    changed++;
                }
            }
            if (changed == 0) {
                throw new Refused(200, "消息不存在");
            }
            return changed;
        }, api("updateMessage"), api("pushAppRead"));
        // the rest, generically: list a collection or store into it
        for (String[] row : READS) {
            route(r -> list(row[0], r, OWNED.contains(row[0]), "schoolId", "coachId", "cityCode", "subject"),
                    Arrays.copyOfRange(row, 1, row.length));
        }
        for (String[] row : STORES) {
            route(r -> create(row[0], r, "g"), Arrays.copyOfRange(row, 1, row.length));
        }
        route(r -> { // the exam rooms of the city asked (in place of the listing above): a room's route video
            // is usable once a paid order of the student names it
            JSONObject s = blank(r.phone) ? find("students", first(r, "userId")) : studentOf(r.phone, false);
            JSONArray rooms = new JSONArray();
            int lines = 0;
            for (Object o : tables.getOrDefault("examRooms", new JSONArray())) {
                JSONObject room = (JSONObject) o;
                if (room.getString("cityCode").equals(first(r, "cityCode"))) {
                    for (Object p : room.getJSONArray("productVOS")) {
                        JSONObject product = (JSONObject) p;
                        boolean paid = false;
                        for (Object x : tables.get("orders")) {
                            JSONObject order = (JSONObject) x;
                            paid |= s != null && s.getString("phone").equals(order.getString("phone"))
                                    && order.getIntValue("payStatus") == 1 && product.getString("productId").equals(order.getString("skuId"));
                        }
                        product.put("paid", true);
                        product.put("use", paid);
                    }
                    lines += room.getIntValue("lineCount");
                    rooms.add(room);
                }
            }
            JSONObject found = new JSONObject(true);
            found.put("regionCount", rooms.size());
            found.put("lineCount", lines);
            found.put("examRealZoneVideoVOList", rooms);
            return found;
        }, "openapi/video-face/v1/exam/realExamDetail");
        route(r -> { // true: no paid order of the product for the number yet; else false, with the words the warning shows
            r.params.put("payStatus", "1");
            return ((List<?>) list("orders", r, false, "phone", "skuId", "payStatus")).isEmpty() ? true
                    : new RawJson(JSON.parseObject(envelope(SUCCESS, "该手机号已购买过此商品，请勿重复支付", false)));
        }, "openapi/video-face/v1/distribute/manage/checkOrder/byPhone");

        // objects the callers read, computed from the student's records
        route(r -> { // a school bound to the student as its level 1 (the promoter); unbinding names that level 1
            JSONObject s = student(r);
            if (r.path.endsWith("unbind")) {
                if (!String.valueOf(first(r, "promoteId")).equals(s.getString("level1SchoolId"))) {
                    throw new Refused(200, "未绑定驾校");
                }
                s.remove("level1SchoolId");
                return null;
            }
            s.put("level1SchoolId", need("schools", r, "schoolId").getString("id"));
            return null;
        }, "api/video-face/v1/shiti/promoter/bindSchAndLevel1", "api/video-face/v1/shiti/promoter/unbind");
        route(r -> { // the bound school (BindSchoolBean), none before a binding
            JSONObject school = find("schools", student(r).getString("level1SchoolId"));
            JSONObject bound = new JSONObject(true);
            bound.put("schoolId", school == null ? null : school.getString("id"));
            bound.put("schoolName", school == null ? null : school.getString("name"));
            bound.put("level1", bound.getString("schoolId"));
            return bound;
        }, "api/video-face/v1/shiti/promoter/getBindSchLevel1");
        route(r -> { // the settings of the student's level 1 (PromoterExtraInfoBean): the bound school's, none unless its record sets them
            JSONObject school = find("schools", student(r).getString("level1SchoolId"));
            JSONObject info = new JSONObject(true);
            info.put("recommendOpen", school == null ? 0 : school.getIntValue("recommendOpen"));
            info.put("recommendSchool", school == null ? null : school.getString("id"));
            return info;
        }, "api/usercenter/promoter/user/level1/extInfo");
        route(r -> { // the student's fund account (AccountInfoBean): the wallet's balance, the number of a bound card (none until a bank's page binds one)
            JSONObject s = student(r);
            JSONObject account = new JSONObject(true);
            account.put("resourceId", s.getString("id"));
            for (Object c : tables.get("bankCards")) {
                if (r.phone.equals(((JSONObject) c).getString("phone"))) {
                    account.put("acctNo", ((JSONObject) c).getString("payerAcctNo"));
                    account.put("bankChannelId", ((JSONObject) c).getString("bankChannelId"));
                }
            }
            account.put("availBal", s.getDoubleValue("bankAmount"));
            account.put("cashAmt", s.getDoubleValue("bankAmount"));
            return account;
        }, "api/jp-train-core-svc/v2/account/queryAccountInfoNew");
        route(r -> { // whether a course the student bought has run out (CourseExpireBean): a paid order older than its product's validDays
            JSONObject s = student(r);
            List<String> skus = new ArrayList<>(), names = new ArrayList<>();
            for (Object o : (List<?>) list("orders", payStatus(r, 1), true, "payStatus")) {
                JSONObject order = (JSONObject) o;
                JSONObject product = product(order.getString("skuId"));
                if (product != null && product.containsKey("validDays") && LocalDateTime.parse(order.getString("paymentTime").replace(' ', 'T'))
                        .plusDays(product.getIntValue("validDays")).isBefore(LocalDateTime.now())) {
                    skus.add(product.getString("id"));
                    names.add(name(product));
                }
            }
            JSONObject expire = new JSONObject(true);
            expire.put("userId", s.getString("id"));
            expire.put("expire", !skus.isEmpty());
            expire.put("skuEntranceInfoStr", String.join(",", skus)); // as skuByEntranceInfo reads them
            expire.put("message", skus.isEmpty() ? null : String.join("、", names) + "已到期");
            expire.put("hasLevel1", s.containsKey("level1SchoolId"));
            return expire;
        }, "api/video-face/v1/theory/sku/checkBundledExpire");
        route(r -> { // the student's goods orders (in place of the listing above; GoodsOrderListBean, OrderListBean for one):
            // each named by its product (memo, skuList[].skuName) with what was paid once paid, those created between
            // startTime and endTime (the month picked) when sent, paged after
            String from = first(r, "startTime"), to = first(r, "endTime");
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : tables.get("orders")) {
                JSONObject row = new JSONObject(true);
                row.putAll((JSONObject) o);
                if ((from == null || row.getString("createdTime").compareTo(from) >= 0) && (to == null || row.getString("createdTime").compareTo(to) <= 0)) {
                    row.put("memo", row.getString("skuName"));
                    row.put("skuList", Arrays.asList(Map.of("skuId", row.getString("skuId"), "skuName", row.getString("skuName"))));
                    row.put("paymentAmount", row.getIntValue("payStatus") == 1 ? row.get("payAmount") : null);
                    rows.add(row);
                }
            }
            return list(rows, r, true, "statusCd", "payStatus", "schoolId", "stage", "skuId", "orderId");
        }, "api/video-face/v1/theory/sku/orders");
        route(r -> { // the road account's recharges (in place of the listing above; RoadRecordListBean): the student's paid
            // orders of road-device products, of the coach asked, or of the car of the account asked ("<student>-<car>",
            // deviceInfoAccountV2), each crediting (roadStatus 0) the minutes it bought
            Req q = payStatus(r, 1);
            q.params.put("coachId", first(r, "coachId"));
            String account = first(r, "roadAccountId");
            q.params.put("carId", account == null ? null : account.replaceFirst("^" + student(r).getString("id") + "-", ""));
            JSONArray records = new JSONArray();
            for (Object o : (List<?>) list("orders", q, true, "payStatus", "coachId", "carId")) {
                JSONObject order = (JSONObject) o;
                JSONObject product = product(order.getString("skuId"));
                if (product != null && "device".equals(product.getString("type"))) {
                    JSONObject record = new JSONObject(true);
                    record.put("id", order.getString("id"));
                    record.put("payChannel", tables.get("payChannels").stream().map(c -> (JSONObject) c) // the channel it was ordered through
                            .filter(c -> c.getString("bankChannelId").equals(order.getString("channelId"))).map(c -> c.getString("payName")).findFirst().orElse(null));
                    record.put("createTime", order.getString("createdTime"));
                    record.put("roadStatus", 0);
                    record.put("payAmount", product.getDoubleValue("transFactor"));
                    records.add(record);
                }
            }
            return records;
        }, api("deviceDebitList"), api("deviceDebitListV2"));
        route(r -> { // a simulator's QR code (in place of the listing above; LoginSimulatorBean): the simulator that the code
            // names (its text after the scheme) at its school (equschoolid, schoolname); where that school sells
            // simulator time the student signs in on time paid (stusignmode 2: the minutes of the student's paid orders of
            // it), and with none pays first (orderCreateStatus "1": an unpaid order of it); each subject's hours: the
            // student's sign-ins at the school's simulators (mnq/appsignin), of the simulator's ratedhours
            JSONObject device = need("devices", r, "ciphertext");
            JSONObject login = new JSONObject(true);
            login.put("schoolname", find("schools", device.getString("schoolId")).getString("name"));
            login.put("equschoolid", device.getString("schoolId"));
            r.params.put("schoolId", device.getString("schoolId"));
            JSONObject product = null;
            for (Object p : (List<?>) list("products", r, false, "schoolId")) {
                product = "device".equals(((JSONObject) p).getString("type")) ? (JSONObject) p : product;
            }
            int minutes = 0;
            for (Object o : (List<?>) list("orders", payStatus(r, 1), true, "payStatus")) {
                minutes += product != null && product.getString("id").equals(((JSONObject) o).getString("skuId")) ? product.getIntValue("transFactor") : 0;
            }
            login.put("stusignmode", product == null ? 0 : 2);
            login.put("remainsimutime02", String.valueOf(minutes)); // the time bought serves either subject
            login.put("remainsimutime03", String.valueOf(minutes));
            login.put("orderCreateStatus", product != null && minutes == 0 ? "1" : "0");
            if (product != null && minutes == 0) {
                r.params.put("skuId", product.getString("id"));
                login.put("orderCreateResp", quickOrder.handle(r));
            }
            JSONArray trains = new JSONArray();
            JSONObject rated = device.getJSONObject("ratedhours");
            List<?> scans = (List<?>) list("scans", r, true);
            for (String subject : rated.keySet()) {
                long signs = scans.stream().map(o -> (JSONObject) o)
                        .filter(o -> subject.equals(o.getString("examcode")) && device.getString("schoolId").equals(o.getString("equschoolid"))).count();
                trains.add(new JSONObject(Map.of("examcode", subject, "totalhours", String.valueOf(signs), "ratedhours", rated.getString(subject))));
            }
            login.put("trainlist", trains);
            return login;
        }, "api/jp-train-core-svc/v1/mnq/devqrcode");
        route(r -> { // whether the student bought the first-run offer: a paid order of a sku of an activity
            for (Object o : (List<?>) list("orders", payStatus(r, 1), true, "payStatus")) {
                for (Object a : tables.getOrDefault("activities", new JSONArray())) {
                    for (Object sku : ((JSONObject) a).getJSONArray("skus")) {
                        if (((JSONObject) sku).getString("skuId").equals(((JSONObject) o).getString("skuId"))) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }, "api/video-face/v1/activity/customer/check");
        route(r -> { // an exchange card by its secret key (ExchangeCardBean): its code and the product it gives, unless exchanged already
            JSONObject card = null;
            for (Object o : tables.getOrDefault("exchangeCards", new JSONArray())) {
                card = String.valueOf(first(r, "secretKey")).equals(((JSONObject) o).getString("secretKey")) ? (JSONObject) o : card;
            }
            if (card == null) {
                throw new Refused(200, "兑换码无效");
            }
            for (Object o : tables.get("records")) { // an exchange stores the card's code
                if (card.getString("code").equals(((JSONObject) o).getString("code"))) {
                    throw new Refused(200, "兑换码已使用");
                }
            }
            JSONObject check = new JSONObject(true);
            check.put("code", card.getString("code"));
            check.put("skuName", name(product(card.getString("skuId"))));
            return check;
        }, "api/video-face/v1/activity/exchangeCard/checkBeforeExchange");
        route(r -> { // the pay list of every subject (ExamVideoPayListBean): the video products that name a subject
            List<JSONObject> products = new ArrayList<>();
            for (Object p : tables.getOrDefault("videoProducts", new JSONArray())) {
                if (((JSONObject) p).containsKey("subject")) {
                    products.add((JSONObject) p);
                }
            }
            return skus(r, products);
        }, "api/video-face/v1/theory/sku/pay/allSubjects");
        route(r -> { // the student's compensation (CompensationInfoBean): the order of the subject's product of that business type
            // (status 1 unpaid, 2 paid, 3 cancelled; 0 none), and the study steps, done once the student's progress names them
            JSONObject info = new JSONObject(true);
            info.put("userId", first(r, "userId"));
            info.put("businessType", first(r, "businessType"));
            info.put("status", 0);
            for (Object o : (List<?>) list("orders", r, true)) {
                JSONObject order = (JSONObject) o;
                JSONObject product = product(order.getString("skuId"));
                if (product != null && String.valueOf(first(r, "businessType")).equals(product.getString("businessType"))
                        && String.valueOf(first(r, "subject")).equals(product.getString("subject"))) {
                    info.put("status", "2".equals(order.getString("statusCd")) ? 3 : order.getIntValue("payStatus") == 1 ? 2 : 1);
                    info.put("orderId", order.getString("id"));
                    info.put("skuId", product.getString("id"));
                    info.put("skuName", name(product));
                    info.put("price", order.getString("orderPrice"));
                }
            }
            JSONArray steps = new JSONArray();
            boolean all = true;
            for (Object o : tables.get("compensationSteps")) {
                JSONObject step = new JSONObject(true);
                step.putAll((JSONObject) o);
                boolean done = false;
                for (Object p : (List<?>) list("records", r, true, "subject", "carType", "businessType")) {
                    done |= step.getString("code").equals(((JSONObject) p).getString("processCode"));
                }
                step.put("completed", done);
                all &= done;
                steps.add(step);
            }
            info.put("studyProcess", steps);
            info.put("hasCompletedProcess", all);
            return info;
        }, "api/video-face/v1/compensate/app/order");
        route(r -> { // the classroom sign-in of the student (in place of the listing above): signed in once a scan is stored
            JSONObject s = student(r);
            List<?> scans = (List<?>) list("scans", r, true);
            JSONObject sign = new JSONObject(true);
            sign.put("signInStatus", scans.isEmpty() ? 0 : 1);
            sign.put("studentName", s.getString("fullName"));
            sign.put("signInTime", scans.isEmpty() ? null : ((JSONObject) scans.get(scans.size() - 1)).getString("createdTime"));
            return sign;
        }, "api/jp-train-core-svc/v1/student/kt/signInfo");
        route(r -> create("scans", r, "g") != null, // a classroom scan answers whether it signed in
                "api/jp-dev-train/welldrive/core/device/wellbusinessdevice/stuLoginByQr");
        route(r -> { // the user's trace, stored: the car type the app has chosen gives the student's licence type
            // (traintype), the first type of it
            if (!blank(first(r, "examCarType"))) {
                student(r).put("traintype", first(r, "examCarType").split(",")[0]);
            }
            return create("records", r, "g");
        }, "api/usercenter/statistic/user/trace");
        Route studentRecord = routes.get("api/usercenter/user/defaultCompany");
        route(r -> { // the student's company (UserInfoBean, in place of the student record above): the school of the
            // bound coach, else the school that recorded the student's trainings; none, and the real-name page guards the menus
            JSONObject company = (JSONObject) studentRecord.handle(r);
            JSONObject school = schoolOf(r);
            company.put("companyId", school == null ? null : school.getString("id"));
            company.put("shortName", school == null ? null : school.getString("name"));
            return company;
        }, "api/usercenter/user/defaultCompany");
        route(r -> { // the student's passed exams to evaluate (StudentTrainEvaItemBean), by evaluateStatus ("0" to evaluate, "1" evaluated)
            r.params.put("isapparise", first(r, "evaluateStatus"));
            return list("examEvaluations", r, true, "isapparise");
        }, "api/jp-train-noncore-svc/v1/schEvaluation/pageListByExam");
        route(r -> { // an exam's evaluation (TrainAfterExamActivity): the student's exam of its id marked evaluated, with the time
            JSONObject exam = mine(need("examEvaluations", r, "id"), r);
            exam.put("isapparise", "1");
            exam.put("evaluatetime", now());
            return null;
        }, "api/jp-train-noncore-svc/v1/schEvaluation/updateByExam");
        Route bindCoach = routes.get(api("bindCoach"));
        route(r -> { // the coach confirmed on the new platform: bound as bindCoach binds it, the student's confirmed coach (StuInfoBean)
            bindCoach.handle(r);
            JSONObject s = student(r);
            s.put("stuConfirmCoachName", s.getString("confirmCidName"));
            return null;
        }, "api/jp-train-core-svc/v1/student/stuConfirmCoa");
        route(r -> { // the student's base record (StuInfoBean, in place of the student record above): its name, 我的 offers the coach
            // confirmation (myCoaConfirmFlag "1") where the student's school asks for it, none unless its record sets it;
            // with a school, its id and its city (我的 asks the city's params with them)
            JSONObject record = (JSONObject) studentRecord.handle(r);
            JSONObject school = schoolOf(r);
            record.put("name", record.getString("fullName"));
            record.put("myCoaConfirmFlag", school == null ? null : school.getString("myCoaConfirmFlag"));
            if (school != null) {
                record.put("schoolid", school.getString("id"));
                record.put("cityCode", school.getString("cityCode"));
                record.put("cityName", city(school.getString("cityCode")).getString("name"));
            }
            return record;
        }, "api/jp-train-core-svc/v1/student/getBaseInfo");
        route(r -> { // the speed-up course of the subject (SpeedUpBean): its function and product, paid once a paid
            // order of the student (the token's, or the userId sent with the open token) names it
            JSONObject s = blank(r.phone) ? find("students", first(r, "userId")) : studentOf(r.phone, false);
            for (Object p : tables.get("products")) {
                JSONObject product = (JSONObject) p;
                if ("speedUp".equals(product.getString("type")) && product.getString("subject").equals(first(r, "subject"))) {
                    boolean paid = paid(s, product);
                    JSONObject speedUp = new JSONObject(true);
                    speedUp.put("appFunction", product.getString("funCode"));
                    speedUp.put("paid", paid);
                    speedUp.put("productId", product.getString("id"));
                    return speedUp;
                }
            }
            return null; // no speed-up course of the subject
        }, "openapi/video-face/v1/theory/sku/getAcceleratePayStatus");
        route(r -> { // the home tab's learn card (EntranceSkuBean): the entrances of the functions asked ("16-17"), each with
            // its products as a pay list, paid once a paid order of the student names one of them; none with nothing on sale
            List<String> codes = Arrays.asList(String.valueOf(first(r, "funCodes")).split("-"));
            JSONObject s = studentOf(r.phone, false);
            JSONArray entrances = new JSONArray();
            for (Object o : tables.getOrDefault("entrances", new JSONArray())) {
                JSONObject entrance = (JSONObject) o;
                List<JSONObject> products = offered();
                products.removeIf(p -> !entrance.getString("funCode").equals(p.getString("funCode")));
                if (codes.contains(entrance.getString("funCode")) && !products.isEmpty()) {
                    JSONObject card = new JSONObject(true);
                    card.putAll(entrance);
                    card.put("paid", products.stream().anyMatch(p -> paid(s, p)));
                    card.put("appSKUListVO", Arrays.asList(skus(r, products)));
                    entrances.add(card);
                }
            }
            return entrances;
        }, "api/video-face/v1/theory/sku/getEntranceSku");
        Route courseGroups = r -> { // the 教学 tab's course groups (RecommendVideoBean): the courses of the subject, each
            // with its products (CourseListItem), the free ones marked; a course with none on sale is left out
            JSONArray groups = new JSONArray();
            for (Object o : (List<?>) list("courses", r, false, "subject")) {
                JSONObject course = (JSONObject) o;
                JSONArray items = new JSONArray();
                for (JSONObject p : offered()) {
                    if (course.getString("id").equals(p.getString("courseId"))) {
                        JSONObject item = new JSONObject(true);
                        item.put("courseId", course.getString("id"));
                        item.put("appFunction", p.getString("funCode"));
                        item.put("appFunctionName", name(p));
                        item.put("productId", p.getString("id"));
                        item.put("imgurl", course.getString("imgurl"));
                        item.put("miniImgUrl", course.getString("miniImgUrl"));
                        item.put("subTitle", p.getString("desc"));
                        item.put("price", p.getDoubleValue("price"));
                        item.put("free", p.getDoubleValue("price") == 0);
                        items.add(item);
                    }
                }
                if (!items.isEmpty()) {
                    groups.add(new JSONObject(Map.of("name", course.getString("name"), "courseList", items)));
                }
            }
            return groups;
        };
        route(courseGroups, "openapi/video-face/v1/theory/sku/recommendCourseGroup");
        route(r -> { // the speed-up page's video strip (VideoCourseBean): the courses of the groups above, one after another
            JSONArray courses = new JSONArray();
            for (Object group : (JSONArray) courseGroups.handle(r)) {
                courses.addAll(((JSONObject) group).getJSONArray("courseList"));
            }
            return courses;
        }, "openapi/video-face/v1/theory/sku/recommendCourse");
        route(r -> { // the user's roles, as the record holds them (a promoter's holds "tgr"); a student's: STUDENT
            JSONObject s = student(r);
            return s.containsKey("roles") ? s.get("roles") : Arrays.asList("STUDENT");
        }, "api/usercenter/user/{uid}/getUserRoles");
        route(r -> {
            checkCode(phoneOf(r), first(r, "code", "checkCode", "msgCode"));
            return true;
        }, "uni/auth/password/forget/check");
        route(r -> {
            throw new Refused(200, "一键登录不可用，请用验证码登录");
        }, "openapi/usercenter/user/getMobileAndRegister", "openapi/usercenter/user/autoRegister");

        // the exam tab: the question bank of the car type (PracticeUpdateZipBean), newer than the version sent or not
        route(r -> {
            JSONObject bank = null;
            for (Object o : tables.get("questionBanks")) {
                bank = String.valueOf(first(r, "carType")).equals(((JSONObject) o).getString("carType")) ? (JSONObject) o : bank;
            }
            if (bank == null) {
                throw new Refused(200, "该车型暂无题库");
            }
            String sent = first(r, "version");
            JSONObject zip = new JSONObject(true);
            zip.putAll(bank);
            zip.put("forbidden", bank.getBooleanValue("forbidden"));
            zip.put("forceUpdate", bank.getBooleanValue("forceUpdate"));
            zip.put("updateFlag", sent != null && Long.parseLong(sent) >= bank.getLongValue("version") ? 0 : 1); // 1: the whole bank again
            zip.put("k1total", ((List<?>) list("questions", subject("1"), false, "subject")).size());
            zip.put("k4total", ((List<?>) list("questions", subject("4"), false, "subject")).size());
            zip.put("k1Count", zip.get("k1total")); // the whole bank comes: all its questions of each subject
            zip.put("k4Count", zip.get("k4total"));
            zip.put("url", baseUrl() + "zip/" + bank.getString("id") + "-" + bank.getString("version") + ".zip");
            return zip;
        }, "openapi/video-face/v1/question/getZipWithVersion");
        route(r -> { // the zip that answer names (zip/<bank>-<version>.zip): the bank's questions, subjects one and four,
            // in one file as CampQuestionBean reads them
            String name = r.path.substring("zip/".length());
            JSONObject bank = find("questionBanks", name.replaceFirst("-[^-]*$", ""));
            if (bank == null || !name.equals(bank.getString("id") + "-" + bank.getString("version") + ".zip")) {
                throw new Refused(404, "no such file: " + r.path);
            }
            JSONArray questions = campQuestions("1");
            questions.addAll(campQuestions("4"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("questions.json"));
                zip.write(JSON.toJSONString(new JSONObject(Map.of("questionList", questions))).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }, "zip/{name}");
        // the exam information of a subject and car type (DriveExamInfoBean): a page of them, or the latest three
        Route infos = r -> {
            List<JSONObject> found = new ArrayList<>();
            for (Object o : tables.get("infos")) {
                JSONObject info = (JSONObject) o;
                if (info.getJSONArray("subject").contains(first(r, "subject"))
                        && (blank(first(r, "carType")) || info.getJSONArray("carType").contains(first(r, "carType")))
                        && (blank(first(r, "type")) || info.getString("type").equals(first(r, "type")))) { // 0 articles, 1 videos
                    JSONObject copy = new JSONObject(true);
                    copy.putAll(info);
                    copy.put("softContent", baseUrl() + "h5/info?id=" + info.getString("id")); // an article's page
                    copy.put("categoryPath", info.getIntValue("type") == 1 ? baseUrl() + "video/" + info.getString("id") + ".mp4" : null);
                    found.add(0, copy); // the latest first
                }
            }
            if (r.path.endsWith("recentDaysList")) {
                return found.subList(0, Math.min(3, found.size()));
            }
            int size = Integer.parseInt(String.valueOf(first(r, "pageSize") == null ? "10" : first(r, "pageSize")));
            int from = Math.max(0, (Integer.parseInt(String.valueOf(first(r, "pageNum") == null ? "1" : first(r, "pageNum"))) - 1) * size);
            JSONObject page = new JSONObject(true);
            page.put("rows", found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
            page.put("total", found.size());
            return page;
        };
        route(infos, "openapi/video-face/v1/info/appPageList", "openapi/video-face/v1/info/recentDaysList");
        route(r -> { // the page of a message or an article
            JSONObject rec = need(r.path.endsWith("message") ? "messages" : "infos", r, "id");
            return new Page(rec.getString("title"), String.valueOf(rec.getOrDefault("content", rec.getString("subTitle"))));
        }, "h5/message", "h5/info");
        route(r -> { // the student's messages, as MessageBean reads them: each opens its page
            JSONObject push = new JSONObject(true);
            JSONArray messages = new JSONArray();
            for (Object o : (List<?>) list("messages", r, false, "type", "status")) {
                JSONObject m = new JSONObject(true);
                m.putAll((JSONObject) o);
                m.put("targetUrl", baseUrl() + "h5/message?id=" + m.getString("id"));
                messages.add(m);
            }
            push.put("messageVo", messages);
            push.put("messageRead", messages.stream().filter(m -> "0".equals(((JSONObject) m).getString("status"))).count());
            return push;
        }, api("pushAppList"));

        // home and start: the menu of a position (NewUrlBean), the city's ad switches (ThirdAdDataBean),
        // whether the student sees the unified ads (none once a paid order is kept), the app's parameters
        route(r -> {
            JSONArray items = new JSONArray();
            for (Object o : tables.get("menus")) {
                JSONObject item = (JSONObject) o;
                if (item.getString("funcItemCode").equals(first(r, "funcItemCode"))
                        && (!item.containsKey("cityCode") || item.getString("cityCode").equals(first(r, "cityCode")))) {
                    items.add(item);
                }
            }
            JSONObject menu = new JSONObject(true);
            menu.put("blockNum", items.size());
            menu.put("dataType", first(r, "funcItemGroup"));
            menu.put("urlVersion", first(r, "versionType"));
            menu.put("cmUrlList", items);
            return menu;
        }, "openapi/usercenter/v1/appmanage/function/loadUrlBeanByPosition");
        route(r -> {
            JSONArray fields = new JSONArray();
            for (Object o : tables.get("adFields")) {
                JSONObject field = (JSONObject) o;
                if (!field.containsKey("cityVo") || field.getJSONArray("cityVo").stream()
                        .anyMatch(c -> ((JSONObject) c).getString("cityCode").equals(first(r, "cityCode")))) {
                    fields.add(field);
                }
            }
            return fields;
        }, openApi("advertiseFieldArea"));
        route(r -> {
            boolean paid = false;
            for (Object o : tables.get("orders")) {
                paid |= r.phone.equals(((JSONObject) o).getString("phone")) && ((JSONObject) o).getIntValue("payStatus") == 1;
            }
            JSONObject unified = new JSONObject(true);
            unified.put("unified", paid ? "0" : "1"); // "0": a paying student
            return unified;
        }, "api/video-face/v1/theory/sku/advertise/switch");
        route(r -> tables.get("appParams").get(0), "openapi/usercenter/v1/app/params");

        // cities: each is served by this server (its storageServerUrl), with its parameters and entrances
        route(r -> {
            JSONArray cities = new JSONArray();
            for (Object o : (List<?>) list("cities", r, false, "provinceCode")) {
                JSONObject city = new JSONObject(true);
                city.putAll((JSONObject) o);
                city.put("storageServerUrl", baseUrl().replaceFirst("/$", ""));
                cities.add(city);
            }
            return cities;
        }, "openapi/usercenter/v1/city/selectAllHotCity");
        route(r -> {
            JSONObject city = city(first(r, "cityCode"));
            JSONObject param = new JSONObject(true);
            param.put("codeKey", first(r, "codeKey"));
            param.put("codeValue", city.getJSONObject("params") == null ? null : city.getJSONObject("params").getString(first(r, "codeKey")));
            return param;
        }, "api/usercenter/v1/city/params");
        route(r -> {
            JSONObject city = city(first(r, "cityCode"));
            JSONObject entrance = new JSONObject(true);
            for (String key : new String[]{"examEntrance", "classEntrance", "realQuestionEntrance", "quickLearnNoValidEntrance"}) {
                entrance.put(key, city.getIntValue(key));
            }
            return entrance;
        }, "api/usercenter/v1/city/getExamEntrance");

        // accounts: whether the user centre holds the student named in the path (ActivateStatusBean)
        route(r -> {
            String name = r.path.split("/")[3];
            JSONObject s = studentOf(name, false);
            JSONObject status = new JSONObject(true);
            status.put("username", name);
            status.put("exitStatus", String.valueOf(s != null));
            status.put("checkStatus", s == null ? null : s.getOrDefault("checkStatus", "1"));
            status.put("isActivated", s == null ? "0" : "1");
            return status;
        }, "openapi/usercenter/userStudent/{name}/checkExistByUserNameV2");

        // the upgrade check (AppUpgradeBean): the latest version, to be upgraded to when newer than the one sent
        route(r -> {
            JSONArray versions = tables.get("versions");
            if (versions.isEmpty()) {
                return null;
            }
            JSONObject latest = versions.getJSONObject(versions.size() - 1);
            String sent = first(r, "version");
            JSONObject upgrade = new JSONObject(true);
            upgrade.put("id", latest.getString("id"));
            upgrade.put("appSysType", first(r, "appType"));
            upgrade.put("appVersion", latest.getString("versionName"));
            upgrade.put("appVersionFlag", latest.getString("versionCode"));
            upgrade.put("appUpgradeContent", latest.getString("note"));
            upgrade.put("appUpgradeType", latest.getBooleanValue("forceUpdate") ? "0" : "1"); // 0: forced
            upgrade.put("appUpgradeWay", "1"); // downloaded from this server
            upgrade.put("appDownloadUrl", baseUrl() + "apk/student-" + latest.getString("versionName") + ".apk");
            upgrade.put("needUpgrade", sent == null || newer(latest.getString("versionName"), sent) ? "1" : "0");
            return upgrade;
        }, openApi("upgradeAppQuery"));

        // the rest of the paths, in the shapes their callers read
        route(r -> { // the ads of a field (NewBannerBean): the banners of that area
            JSONObject field = new JSONObject(true);
            field.put("fieldNumber", first(r, "fieldNumber"));
            field.put("version", first(r, "version"));
            field.put("ads", list("banners", area(first(r, "fieldNumber")), false, "area"));
            return Arrays.asList(field);
        }, openApi("latestVersionAdAndDetail"));
        route(r -> list("appCaches", r, false, "type"), "openapi/video-face/v1/appCache/query");
        route(r -> { // the face check's consent (FaceAuthorisationInfoBean): asked where the city of the student's school
            // sets it (isFaceAuthorisation "1"), answered as the student last set it (faceauthorizationornot, "0" not yet)
            JSONObject s = student(r);
            if (r.path.endsWith("isFaceAuthorisation")) {
                s.put("faceauthorizationornot", first(r, "isFaceAuthorisation"));
                return null;
            }
            JSONObject school = schoolOf(r);
            JSONObject consent = new JSONObject(true);
            consent.put("scid", s.getString("id"));
            consent.put("personType", first(r, "personType"));
            consent.put("isFaceAuthorisation", school == null ? "0" : city(school.getString("cityCode")).getOrDefault("isFaceAuthorisation", "0"));
            consent.put("faceauthorizationornot", s.getOrDefault("faceauthorizationornot", "0"));
            return consent;
        }, "api/jp-train-core-svc/v1/stuStudentExtinfo/getFaceAuthorisationInfo", "api/jp-train-core-svc/v1/stuStudentExtinfo/isFaceAuthorisation");
        route(r -> { // whether the user is a checked coach of the school (CoachAuthInfo)
            JSONObject coach = find("coaches", first(r, "userId"));
            JSONObject school = find("schools", first(r, "schoolId"));
            JSONObject info = new JSONObject(true);
            info.put("isCheck", coach != null && school != null && school.getString("id").equals(coach.getString("schoolId")));
            info.put("coachname", coach == null ? null : coach.getString("name"));
            info.put("schoolName", school == null ? null : school.getString("name"));
            return info;
        }, "api/jp-train-noncore-svc/v1/coa/isCheckCoachInfo");
        route(r -> { // the student's exam scores (ExamScoreBean), a subject each
            JSONObject s = student(r);
            JSONObject scores = new JSONObject(true);
            scores.put("userName", s.getString("fullName"));
            scores.put("idCard", s.getString("idNumber"));
            JSONArray subjects = new JSONArray();
            for (Object o : (List<?>) list("examScores", r, true)) {
                JSONObject e = (JSONObject) o;
                subjects.add(new JSONObject(Map.of("id", e.getString("id"), "score", e.getString("examScore"),
                        "subjectName", "科目" + e.getString("subject"), "examResult", e.getString("examResult"))));
                scores.put("updateTime", e.getString("examDate"));
            }
            scores.put("subjectVos", subjects);
            return scores;
        }, "api/jp-train-statistic-svc/v1/statistic/exam/info");
        route(r -> { // one exam score (ExamScoreDetailBean) with the student's earlier ones of its subject
            JSONObject exam = mine(need("examScores", r, "id"), r);
            JSONObject detail = new JSONObject(true);
            detail.putAll(exam);
            detail.put("userName", student(r).getString("fullName"));
            JSONArray history = new JSONArray();
            for (Object o : (List<?>) list("examScores", r, true)) {
                if (exam.getString("subject").equals(((JSONObject) o).getString("subject"))) {
                    history.add(new JSONObject(Map.of("examDate", ((JSONObject) o).getString("examDate"), "scores", ((JSONObject) o).getIntValue("examScore"))));
                }
            }
            detail.put("examHistoryVos", history);
            return detail;
        }, "api/jp-train-statistic-svc/v1/statistic/exam/detail");
        route(r -> { // the study notice (TheoryTrainNeedToKnow): the latest one
            JSONArray notices = tables.get("notices");
            return notices.isEmpty() ? null : notices.get(notices.size() - 1);
        }, "api/jp-train-core-svc/v1/stuNetStudy/notice");
        route(r -> { // the student's theory classes (in place of the bookings listing above)
            JSONObject classes = theoryClasses(r.phone);
            if (r.path.endsWith("stgTimeSummary")) { // the minutes of each stage and course type (OnlineTheoryHoursBean), 科目一 and 科目四 from the start
                JSONObject minutes = new JSONObject(true);
                minutes.put("1,1", 0);
                minutes.put("4,1", 0);
                classes.values().forEach(c -> minutes.merge(((JSONObject) c).getString("stageId") + "," + ((JSONObject) c).getString("courseType"),
                        ((JSONObject) c).getIntValue("studyTime"), (x, y) -> (Integer) x + (Integer) y));
                JSONArray hours = new JSONArray();
                minutes.forEach((key, n) -> hours.add(new JSONObject(Map.of("stageId", key.split(",")[0], "courseType", key.split(",")[1], "studyTime", n))));
                return hours;
            }
            return list(new ArrayList<>(classes.values()), r, false, "stageId", "courseType"); // the log (Rows)
        }, "api/jp-train-core-svc/v1/stuNetStudy/pc/stgTimeSummary", api("studentClassRecordPage"));
        route(r -> { // the driving log (DriverDailyBean): the student's trainings of the latest `days` days up to enddate, that day
            // included (at first today), each day by subject, each subject by coach: how many trainings, how many minutes
            JSONObject log = new JSONObject(true);
            String end = first(r, "enddate");
            int days = Integer.parseInt(first(r, "days"));
            ((List<?>) list("trainings", r, true)).stream().map(o -> (JSONObject) o)
                    .sorted((x, y) -> y.getString("signstarttime").compareTo(x.getString("signstarttime"))).forEach(t -> {
                        String day = t.getString("signstarttime").substring(0, 10);
                        if ((end == null || day.compareTo(end) <= 0) && (log.containsKey(day) || log.size() < days)) {
                            JSONObject subjects = (JSONObject) log.computeIfAbsent(day, k -> new JSONObject(true));
                            JSONObject coaches = (JSONObject) subjects.computeIfAbsent(t.getString("subjectcode"), k -> new JSONObject(true));
                            JSONObject item = (JSONObject) coaches.computeIfAbsent(t.getString("coachname"), k -> new JSONObject(true));
                            item.put("subjectType", t.getString("subjectcode"));
                            item.put("trainName", t.getString("coachname"));
                            item.put("trainTimes", item.getIntValue("trainTimes") + 1);
                            item.put("trainDuration", item.getIntValue("trainDuration") + t.getIntValue("duration"));
                        }
                    });
            JSONArray dates = new JSONArray();
            log.forEach((day, subjects) -> {
                JSONArray time = new JSONArray();
                ((JSONObject) subjects).forEach((code, items) -> time.add(new JSONObject(Map.of("subjectType", code,
                        "subjectName", "科目" + "一二三四".charAt(Integer.parseInt(code) - 1), "subject", ((JSONObject) items).values()))));
                dates.add(new JSONObject(Map.of("trainDate", day, "time", time)));
            });
            return dates;
        }, "api/jp-train-noncore-svc/v1/studentClassrecord/getLearnLog");
        route(r -> { // the student's road single-item trainings (RoadSingleTrainRecordList, in place of the bookings listing above): the
            // road records of the item asked, of the result asked (1 passed: 90 or more, 0 not); none until the road device records one
            JSONArray rows = new JSONArray();
            for (Object o : (List<?>) list("trainRecords", r, true, "itemType")) {
                JSONObject rec = (JSONObject) o;
                String result = rec.getDoubleValue("score") >= 90 ? "1" : "0";
                if (!blank(rec.getString("itemType")) && (blank(first(r, "trainResult")) || result.equals(first(r, "trainResult")))) {
                    rows.add(new JSONObject(Map.of("itemType", rec.getString("itemType"), "trainResult", Integer.parseInt(result), "trainTime", rec.getString("createdTime"))));
                }
            }
            return rows;
        }, api("singleFind"));
        route(r -> { // the pass rate of each of the student's road items (RoadSingleTrainPassRate)
            JSONArray rates = new JSONArray();
            for (Object o : (List<?>) list("trainRecords", r, true, "itemType")) {
                JSONObject rec = (JSONObject) o;
                rates.add(new JSONObject(Map.of("itemType", String.valueOf(rec.getString("itemType")),
                        "singlelRate", rec.getDoubleValue("score"), "trainTime", rec.getString("createdTime"))));
            }
            return rates;
        }, api("trainRecordSingleRate"));
        routes.put(api("trainRecordExamAll"), routes.get(api("trainRecordRoadCount"))); // RoadMockExamData: the same counts
        route(r -> { // the road training of the student (RoadSingleTrainData): exams taken and passed, by item
            List<?> records = (List<?>) list("trainRecords", r, true);
            Map<String, double[]> items = new HashMap<>();
            double passed = 0;
            for (Object o : records) {
                JSONObject rec = (JSONObject) o;
                boolean pass = rec.getDoubleValue("score") >= 90;
                passed += pass ? 1 : 0;
                double[] n = items.computeIfAbsent(String.valueOf(rec.getString("itemType")), k -> new double[2]);
                n[0]++;
                n[1] += pass ? 1 : 0;
            }
            JSONObject data = new JSONObject(true);
            data.put("trainAllNum", (double) records.size());
            data.put("throughNum", passed);
            data.put("throughRate", records.isEmpty() ? 0.0 : 100.0 * passed / records.size());
            JSONArray terms = new JSONArray();
            items.forEach((item, n) -> terms.add(new JSONObject(Map.of("itemType", item, "singleAllNum", n[0],
                    "singleThrowNum", n[1], "singleRate", 100.0 * n[1] / n[0]))));
            data.put("singleTermVo", terms);
            return data;
        }, api("singleTrain"));
        route(r -> { // RoadCarInfoBean: the road-test cars of the student's school, each with the student's time on it; open with any
            JSONObject school = schoolOf(r);
            JSONArray cars = new JSONArray();
            for (Object c : tables.get("cars")) {
                if (school != null && school.getString("id").equals(((JSONObject) c).getString("schoolId"))) {
                    r.params.put("licnum", ((JSONObject) c).getString("licnum"));
                    cars.add(roadAccount.handle(r));
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("open", !cars.isEmpty());
            info.put("deviceList", cars);
            return info;
        }, api("deviceListByUser"));
        route(r -> theoryMain(student(r), theoryClasses(r.phone).values()), api("competitiveTheoryMainMsg"));
        // the theory timing platform: its answers are read as bare bodies (success 1, or 0 with the message)
        route(r -> {
            JSONObject s = null;
            for (Object o : tables.get("students")) {
                s = String.valueOf(first(r, "idcard")).equals(((JSONObject) o).getString("idNumber")) ? (JSONObject) o : s;
            }
            return new RawJson(s == null ? theoryFailed("未找到学员的理论培训备案") : theoryMain(s, signOuts(s.getString("id"))));
        }, "openapi/theory/v1/studyInfo");
        route(r -> { // the sign-outs of a stage (ClassRecordBean), 20 a page
            List<Object> rows = new ArrayList<>();
            for (JSONObject row : signOuts(first(r, "registerid"))) {
                if (String.valueOf(first(r, "stageid")).equals(row.getString("stageId"))) {
                    rows.add(row);
                }
            }
            int from = (Integer.parseInt(first(r, "page")) - 1) * 20;
            JSONObject page = new JSONObject(true);
            page.put("success", 1);
            page.put("total", rows.size());
            page.put("rows", rows.subList(Math.min(from, rows.size()), Math.min(from + 20, rows.size())));
            return new RawJson(page);
        }, "openapi/theory/v1/trainRecord");
        route(r -> { // a sign-in opens a class; the check and the sign-outs need the one it opened
            String kind = r.path.substring(r.path.lastIndexOf('/') + 1);
            if (blank(first(r, "registerid")) || blank(first(r, "photo"))) {
                return new RawJson(theoryFailed("缺少备案或人脸照片"));
            }
            if (!kind.equals("signIn") && find("signs", first(r, "signinid")) == null) {
                return new RawJson(theoryFailed("未签到"));
            }
            JSONObject sign = create("signs", r, "si");
            sign.remove("photo");
            sign.put("kind", kind);
            JSONObject done = new JSONObject(true);
            done.put("success", 1);
            done.put("signinId", kind.equals("signIn") ? sign.getString("id") : first(r, "signinid"));
            return new RawJson(done);
        }, "openapi/theory/v1/signIn", "openapi/theory/v1/signOut", "openapi/theory/v1/forceSignOut", "openapi/theory/v1/signCheck");
        route(r -> new JSONObject(Map.of("questionList", campQuestions(first(r, "subject")))), openApi("questionCampNew"));
        route(r -> !((List<?>) list("examScores", r, true)).isEmpty(), // the score-report popup: once the student has a score
                "api/usercenter/v1/user/exam/pop");
        route(r -> { // who passed lately (PassScrollbarBean): the passed exam scores, the name masked
            JSONArray passed = new JSONArray();
            for (Object o : tables.get("examScores")) {
                JSONObject e = (JSONObject) o;
                JSONObject s = studentOf(e.getString("phone"), false);
                if ("合格".equals(e.getString("examResult")) && s != null) {
                    passed.add(new JSONObject(Map.of("name", s.getString("fullName").charAt(0) + "**",
                            "locationName", String.valueOf(e.getString("examArea")), "subject", "科目" + e.getString("subject"))));
                }
            }
            return passed;
        }, "openapi/usercenter/v1/user/exam/passScrollBar");
        route(r -> { // the practice camp of a subject (CampStageBean): the student's stage, how many students stand at each
            String key = "campStage" + first(r, "subject");
            JSONObject camp = new JSONObject(true);
            camp.put("stage", student(r).getOrDefault(key, "0"));
            int passed = 0;
            for (int stage = 2; stage <= 8; stage += 2) {
                int n = 0;
                for (Object o : tables.get("students")) {
                    n += String.valueOf(stage).equals(((JSONObject) o).getString(key)) ? 1 : 0;
                }
                camp.put("stage" + stage + "Num", n);
                passed = stage == 8 ? n : passed;
            }
            camp.put("passRate", 100.0 * passed / tables.get("students").size());
            camp.put("totalNum", ((List<?>) list("questions", subject(first(r, "subject")), false, "subject")).size());
            JSONObject bank = null;
            for (Object o : tables.get("questionBanks")) {
                bank = String.valueOf(first(r, "carType")).equals(((JSONObject) o).getString("carType")) ? (JSONObject) o : bank;
            }
            camp.put("version", bank == null ? null : bank.getInteger("version"));
            return camp;
        }, api("examCampStage"));
        route(r -> tables.get("h5Jumps").isEmpty() ? null : tables.get("h5Jumps").get(0), // the theory page's jump chip (H5JumpBean)
                openApi("loginForShanghai"));
        route(r -> { // the invite-a-new-student activity (OldWithNewBean): joined once a student the caller invited signed up
            boolean invited = false;
            for (Object o : tables.get("students")) {
                invited |= r.phone.equals(((JSONObject) o).getString("inviterPhone"));
            }
            JSONObject activity = new JSONObject(true);
            activity.put("subject", first(r, "subject"));
            activity.put("attend", invited);
            activity.put("display", invited);
            activity.put("freeFiveHundredQue", invited);
            return activity;
        }, "api/video-face/v1/activity/oldWithNew/detail");
        route(r -> { // a school's details (SchoolInfoDetailBean): the one asked, else the signed-in student's own
            String id = first(r, "schoolId", "id");
            JSONObject school = find("schools", id != null || blank(r.phone) ? id : student(r).getString("schoolId"));
            if (school == null) {
                throw new Refused(200, id == null ? "未绑定驾校" : "记录不存在: " + id);
            }
            return school;
        }, openApi("querySchoolDetail"));
    }

    /**
     * The student's online theory classes on the new platform, by class id: the online theory sign-ins (netStudySignIn: the stage in
     * transPartType, the courseType, "1" when none is sent), each with the minutes that the sign-outs naming it studied
     * (competitiveTheorySignOut: learningContentRequest.studyDuration, in seconds); an online class (traincode 1, as the old platform's
     * sign type), not a classroom one (2).
     */
    private JSONObject theoryClasses(String phone) {
        JSONObject classes = new JSONObject(true);
        Req all = new Req(); // all of them, whichever page of the log is asked
        all.phone = phone;
        for (Object o : (List<?>) list("bookings", all, true)) {
            JSONObject b = (JSONObject) o, c = classes.getJSONObject(b.getString("classId"));
            if (b.containsKey("transPartType")) {
                c = new JSONObject(true);
                c.put("stageId", b.getString("transPartType"));
                c.put("courseType", b.getOrDefault("courseType", "1"));
                c.put("startTime", b.getString("createdTime"));
                c.put("statusDesc", "已签到");
                c.put("traincode", "1");
                classes.put(b.getString("classId"), c);
            } else if (c != null && b.containsKey("learningContentRequest")) {
                c.put("studyTime", c.getIntValue("studyTime") + b.getJSONObject("learningContentRequest").getIntValue("studyDuration") / 60);
                c.put("statusDesc", b.getBooleanValue("forceFlag") ? "强制签退" : "已签退");
            }
            if (c != null) {
                c.put("totalTime", c.getIntValue("studyTime") + "分钟");
            }
        }
        return classes;
    }

    /**
     * The old platform's classes of a student (registerid), as its log rows (ClassRecordBean): each sign-out, forced ones too, with
     * the time of the sign-in it names, the minutes studied (studytime, in seconds), its type (traincode) and how it ended.
     */
    private List<JSONObject> signOuts(String registerId) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : tables.get("signs")) {
            JSONObject sign = (JSONObject) o;
            if (String.valueOf(registerId).equals(sign.getString("registerid")) && Arrays.asList("signOut", "forceSignOut").contains(sign.getString("kind"))) {
                JSONObject row = new JSONObject(true);
                row.put("stageId", sign.getString("stageid"));
                row.put("startTime", find("signs", sign.getString("signinid")).getString("createdTime"));
                row.put("studyTime", sign.getIntValue("studytime") / 60);
                row.put("totalTime", row.getIntValue("studyTime") + "分钟");
                row.put("traincode", sign.getString("type"));
                row.put("statusDesc", sign.getString("kind").equals("forceSignOut") ? "强制签退" : "已签退");
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The theory study of a student (TheoryMainInfo): the settings, and for each stage the minutes its classes (those of the
     * platform that asks) studied, of the minutes the stage requires (the settings' ratedminutes), those studied today, and
     * its latest three classes, the newest first.
     */
    private JSONObject theoryMain(JSONObject student, Collection<?> classes) {
        JSONObject main = new JSONObject(true);
        JSONObject base = new JSONObject(true);
        base.putAll(tables.get("theorySettings").getJSONObject(0));
        base.put("registerId", student.getString("id"));
        main.put("base", base);
        JSONArray stages = new JSONArray();
        for (String stage : new String[]{"1", "4"}) {
            int studied = 0, today = 0, rated = base.getJSONObject("ratedminutes").getIntValue(stage);
            JSONArray records = new JSONArray();
            for (Object o : classes) {
                JSONObject c = (JSONObject) o;
                if (stage.equals(c.getString("stageId"))) {
                    studied += c.getIntValue("studyTime");
                    today += c.getString("startTime").startsWith(now().substring(0, 10)) ? c.getIntValue("studyTime") : 0;
                    JSONObject record = new JSONObject(true);
                    record.put("starttime", c.getString("startTime"));
                    record.put("totaltime", c.getIntValue("studyTime"));
                    record.put("statusdesc", c.getString("statusDesc"));
                    record.put("traincode", c.getString("traincode"));
                    records.add(0, record);
                }
            }
            JSONObject detail = new JSONObject(true);
            detail.putAll(Map.of("stageid", stage, "learnstageid", stage, "stageName", "科目" + (stage.equals("1") ? "一" : "四"),
                    "needtime", Math.max(0, rated - studied), "studytime", studied, "totaltime", rated, "todaytime", today));
            detail.put("classrecords", records.subList(0, Math.min(3, records.size())));
            stages.add(detail);
        }
        main.put("studentstudytimedetailvos", stages);
        main.put("success", 1);
        return main;
    }

    private static JSONObject theoryFailed(String message) {
        JSONObject failed = new JSONObject(true);
        failed.put("success", 0);
        failed.put("message", message);
        return failed;
    }

    private static Req area(String area) {
        Req q = new Req();
        q.params.put("area", area);
        return q;
    }

    /** The questions of a subject as CampQuestionBean reads them, their options lettered. */
    private JSONArray campQuestions(String subject) {
        JSONArray questions = new JSONArray();
        for (Object o : (List<?>) list("questions", subject(subject), false, "subject")) {
            JSONObject q = new JSONObject(true);
            q.putAll((JSONObject) o);
            JSONArray options = new JSONArray();
            for (int i = 0; i < q.getJSONArray("options").size(); i++) {
                options.add(new JSONObject(Map.of("choice", String.valueOf((char) ('A' + i)), "content", q.getJSONArray("options").getString(i))));
            }
            q.put("option", options);
            q.put("answers", String.valueOf((char) ('A' + q.getIntValue("answer"))));
            questions.add(q);
        }
        return questions;
    }

    private static Req subject(String subject) {
        Req q = new Req();
        q.params.put("subject", subject);
        return q;
    }

    /** Whether version a ("1.2.10") is above version b, number by number. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private Req payStatus(Req r, int status) {
        Req q = new Req();
        q.phone = r.phone;
        q.params.put("payStatus", String.valueOf(status));
        return q;
    }

    private JSONObject mine(JSONObject order, Req r) throws Refused {
        if (blank(r.phone) || !r.phone.equals(order.getString("phone"))) {
            throw new Refused(200, "记录不存在: " + order.getString("id"));
        }
        return order;
    }

    /** "uni/oauth/token": the sign-in code (or the password) for a token, a refresh, or the client's own token. */
    private Object oauth(Req r) throws Refused {
        String grant = first(r, "grant_type");
        String phone;
        if ("refresh_token".equals(grant)) {
            phone = refreshTokens.get(String.valueOf(first(r, "refresh_token")));
            if (phone == null) {
                throw new Refused(401, "refresh token 无效");
            }
        } else if ("client_credentials".equals(grant)) {
            phone = "";
        } else {
            phone = first(r, "username");
            String pwd = first(r, "password");
            JSONObject s = blank(phone) ? null : studentOf(phone, false);
            boolean byPassword = s != null && pwd != null && pwd.equals(s.getString("password"));
            // one-key: the number whose code the register call just checked signs in without a password
            boolean oneKey = !blank(phone) && "1".equals(first(r, "one_key_login")) && codeVerified.remove(phone) != null;
            if (blank(phone) || !(byPassword || oneKey || (pwd != null && pwd.equals(smsCodes.get(phone))))) {
                throw new Refused(400, "用户名或验证码错误");
            }
            studentOf(phone, true);
            smsCodes.remove(phone);
        }
        String refresh = Long.toHexString(random.nextLong());
        refreshTokens.put(refresh, phone);
        JSONObject oauth = new JSONObject(true);
        oauth.put("access_token", newToken(phone));
        oauth.put("token_type", "bearer");
        oauth.put("expires_in", String.valueOf(TOKEN_LIFE_MILLIS / 1000));
        oauth.put("refresh_token", refresh);
        return new RawJson(oauth);
    }

    /** The image code (or no text) drawn as a PNG on the background. */
    private static byte[] picture(String code, Color background) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        g.drawString(code, 20, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The code behind an image code's check id (a test reads the picture through this). */
    public String imageCode(String checkId) {
        return imageCodes.get(checkId);
    }
}

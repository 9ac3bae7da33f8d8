/*
 * Holds the server base addresses, the relative API paths and the web page addresses built from
 * them, plus many mutable static fields that pages share as global state. The constant addresses
 * are fixed when the class loads. The mutable ones start from the same base and can be reassigned,
 * after which initUrls must run again to rebuild the page addresses from cloudUrl. ApiPaths lists
 * relative paths with no leading slash, and SignKeys holds two keys assigned at run time.
 */
package app.config;

import com.qx.student.bean.ProductPayEventBean;
import com.qx.student.bean.VideoCourseBean;
import com.rendatro.bean.AppConfigBean;
import com.rendatro.bean.ChapterNameEntry;
import com.rendatro.bean.H5JumpOriBean;
import com.rendatro.bean.StudentBean;

import java.util.List;

import app.route.FlutterRoutes;

/**
 * 全局配置：服务器地址、接口路径和运行中共享的状态。
 * The server address is one setting, the system property "app.baseUrl" (default
 * http://127.0.0.1:8089/, where the local backend listens); every base URL starts from it.
 */
public class AppConfig {

    /** 服务器地址，以 "/" 结尾 */
    public static final String BASE_URL = System.getProperty("app.baseUrl", "http://127.0.0.1:8089/");
    /**
     * The system property is read once at class load, so changing it afterwards does not change
     * BASE_URL, CLOUD_URL or IMAGE_BASE_URL; all three are the same string.
     */
    public static final String CLOUD_URL = BASE_URL;
    /**
     * IMAGE_BASE_URL stays fixed, while imgBaseUrl below is the one initUrls updates, so the two
     * differ once cloudUrl changes.
     */
    public static final String IMAGE_BASE_URL = BASE_URL;

    /**
     * Unlike the final constants, these can be replaced at run time; each starts equal to
     * BASE_URL.
     */
    public static String baseUrl = BASE_URL;
    /** 城市的存储服务地址；换城市后由 initUrls 重新拼接下面的网页地址 */
    public static String cloudUrl = BASE_URL;
    /**
     * initUrls overwrites imgBaseUrl with cloudUrl on every call, so a value set only here is lost
     * at the next call.
     */
    public static String imgBaseUrl = BASE_URL;
    /**
     * initUrls does not touch qxClientBaseUrl or clientBaseUrl, so changing cloudUrl leaves them
     * at their own values.
     */
    public static String qxClientBaseUrl = BASE_URL;
    public static String clientBaseUrl = BASE_URL;

    // 网页地址，由 initUrls 拼在 cloudUrl 之后
    public static String payUrl;
    /**
     * These page addresses have no initializer; they are null until the static block runs, and
     * then hold whatever the last initUrls call built.
     */
    public static String vipUrl;
    public static String lkyUrl;
    public static String registerUrl;
    public static String shareUrl;
    public static String inviteUrl;
    public static String behalfPromoterUrl;
    public static String behalfTraineeUrl;
    public static String behalfTwitterUrl;
    public static String purchaseAgtUrl;
    public static String faceAgreementUrl;
    public static String examPrivacyUrl;
    public static String privacyAbstractUrl;
    public static String selfInfoCollectUrl;
    public static String thirdSelfInfoCollectUrl;
    public static String commonProblemsUrl;
    public static String examResultQueryUrl;
    public static String examScoreSheetUrl;
    public static String subjectOrderExamUrl;
    public static String transcriptsHomeUrl;
    public static String droneExamUrl;
    public static String shopListUrl;

    static {
        // Static initializers run in source order, so this block sees cloudUrl already set to
        // BASE_URL; placed above cloudUrl's declaration it would read null and build addresses
        // such as "nullh5/pay".
        initUrls();
    }

    /**
     * url替换完拼接默认URL: joins every web page address onto the current cloudUrl.
     */
    public static void initUrls() {
        String h5 = cloudUrl + "h5/";
        // Resets the image base to the current cloud address on every call.
        imgBaseUrl = cloudUrl;
        // Each assignment reads only the local h5, so the lines can be reordered freely.
        payUrl = h5 + "pay";
        vipUrl = h5 + "vip";
        lkyUrl = h5 + "lky";
        registerUrl = h5 + "register";
        shareUrl = h5 + "share";
        // Some paths have subfolders; for example inviteUrl is cloudUrl + "h5/twitter/inviteNew".
        inviteUrl = h5 + "twitter/inviteNew";
        behalfPromoterUrl = h5 + "behalf/promoter";
        behalfTraineeUrl = h5 + "behalf/trainee";
        behalfTwitterUrl = h5 + "behalf/twitter";
        purchaseAgtUrl = h5 + "agreement/purchase";
        faceAgreementUrl = h5 + "agreement/face";
        examPrivacyUrl = h5 + "agreement/examPrivacy";
        privacyAbstractUrl = h5 + "agreement/privacyAbstract";
        selfInfoCollectUrl = h5 + "agreement/selfInfoCollect";
        thirdSelfInfoCollectUrl = h5 + "agreement/thirdSelfInfoCollect";
        commonProblemsUrl = h5 + "commonProblems";
        examResultQueryUrl = h5 + "exam/resultQuery";
        examScoreSheetUrl = h5 + "exam/scoreSheet";
        subjectOrderExamUrl = h5 + "exam/subjectOrder";
        transcriptsHomeUrl = h5 + "transcripts/home";
        droneExamUrl = h5 + "exam/drone";
        // Calling initUrls again with the same cloudUrl gives the same addresses, so repeated
        // calls do no harm.
        shopListUrl = h5 + "shop/list";
    }

    /** 接口路径，拼在 baseUrl 或 cloudUrl 之后 */
    public static class ApiPaths {
        /**
         * Paths are relative, start with openapi/student/v1/ or api/student/v1/ and have no
         * leading slash, so the base they are joined to must end with "/".
         */
        public static final String API_GET_SUCCESS_STORY_LIST_BANNER = "openapi/student/v1/successStoryListBanner";
        public static final String advertiseFieldAreaApi = "openapi/student/v1/advertiseFieldArea";
        public static final String afterPayOrderApi = "api/student/v1/afterPayOrder";
        public static final String bindCoachApi = "api/student/v1/bindCoach";
        public static final String cancelOrderApi = "api/student/v1/cancelOrder";
        public static final String cancelOrderListApi = "api/student/v1/cancelOrderList";
        public static final String cancelOrderPayApi = "api/student/v1/cancelOrderPay";
        public static final String checkCodeApi = "openapi/student/v1/checkCode";
        public static final String checkCodeImageApi = "openapi/student/v1/checkCodeImage";
        public static final String citySchoolListApi = "openapi/student/v1/citySchoolList";
        public static final String closeAccountApi = "api/student/v1/closeAccount";
        public static final String coachDetailApi = "openapi/student/v1/coachDetail";
        public static final String coachEvalByStudentApi = "api/student/v1/coachEvalByStudent";
        public static final String coachEvalPageListApi = "openapi/student/v1/coachEvalPageList";
        public static final String coachImpressionListApi = "openapi/student/v1/coachImpressionList";
        public static final String coachListBySchoolIdApi = "openapi/student/v1/coachListBySchoolId";
        public static final String coachMoreDetailApi = "openapi/student/v1/coachMoreDetail";
        public static final String competitiveTheoryFunListApi = "api/student/v1/competitiveTheoryFunList";
        public static final String competitiveTheoryMainMsgApi = "api/student/v1/competitiveTheoryMainMsg";
        public static final String competitiveTheorySignOutApi = "api/student/v1/competitiveTheorySignOut";
        public static final String confirmStudentCoachApi = "api/student/v1/confirmStudentCoach";
        public static final String deviceDebitDetailApi = "api/student/v1/deviceDebitDetail";
        public static final String deviceDebitListApi = "api/student/v1/deviceDebitList";
        /**
         * The V2 entries are separate path strings next to the older ones, and callers choose
         * which one to use.
         */
        public static final String deviceDebitListV2Api = "api/student/v1/deviceDebitListV2";
        public static final String deviceDebitOrderApi = "api/student/v1/deviceDebitOrder";
        public static final String deviceInfoAccountApi = "api/student/v1/deviceInfoAccount";
        public static final String deviceInfoAccountV2Api = "api/student/v1/deviceInfoAccountV2";
        public static final String deviceListByUserApi = "api/student/v1/deviceListByUser";
        public static final String deviceOrderCreateApi = "api/student/v1/deviceOrderCreate";
        public static final String directOrderApi = "api/student/v1/directOrder";
        public static final String evalListByCoachApi = "openapi/student/v1/evalListByCoach";
        public static final String examCampStageApi = "api/student/v1/examCampStage";
        public static final String findCoachDailyPlanApi = "api/student/v1/findCoachDailyPlan";
        public static final String latestVersionAdAndDetailApi = "openapi/student/v1/latestVersionAdAndDetail";
        public static final String loadBindStudentEndApi = "api/student/v1/loadBindStudentEnd";
        public static final String loginForShanghaiApi = "openapi/student/v1/loginForShanghai";
        /**
         * Login has separate password and password-less paths, and registration likewise has
         * registerStudentApi and registerStudentWithoutPwdApi.
         */
        public static final String loginStudentApi = "openapi/student/v1/loginStudent";
        public static final String loginStudentWithoutPassWordApi = "openapi/student/v1/loginStudentWithoutPassWord";
        public static final String messageListApi = "api/student/v1/messageList";
        public static final String messageListBySysApi = "api/student/v1/messageListBySys";
        public static final String nearCoachListApi = "openapi/student/v1/nearCoachList";
        public static final String nearCoachPageListApi = "openapi/student/v1/nearCoachPageList";
        public static final String nearSchoolListApi = "openapi/student/v1/nearSchoolList";
        public static final String nearSchoolPageListApi = "openapi/student/v1/nearSchoolPageList";
        public static final String netStudySignInApi = "api/student/v1/netStudySignIn";
        public static final String orderPaymentApi = "api/student/v1/orderPayment";
        public static final String payAccountTypeDataApi = "api/student/v1/payAccountTypeData";
        public static final String processTreeStatusApi = "api/student/v1/processTreeStatus";
        public static final String processValidateApi = "api/student/v1/processValidate";
        public static final String promoterCoachCheckInfoApi = "api/student/v1/promoterCoachCheckInfo";
        public static final String promoterLevel0OrdersApi = "api/student/v1/promoterLevel0Orders";
        public static final String promoterLevel0StatisticsApi = "api/student/v1/promoterLevel0Statistics";
        public static final String promoterLevel1StatisticApi = "api/student/v1/promoterLevel1Statistic";
        public static final String promoterLevel2DetailOrdersApi = "api/student/v1/promoterLevel2DetailOrders";
        public static final String promoterQrCodeApi = "api/student/v1/promoterQrCode";
        public static final String pushAppListApi = "api/student/v1/pushAppList";
        public static final String pushAppReadApi = "api/student/v1/pushAppRead";
        public static final String qrCode1DeviceStateApi = "api/student/v1/qrCode1DeviceState";
        public static final String qrCode1SubmitApi = "api/student/v1/qrCode1Submit";
        public static final String qrCode2SubmitApi = "api/student/v1/qrCode2Submit";
        public static final String querySchoolDetailApi = "openapi/student/v1/querySchoolDetail";
        public static final String questionCampNewApi = "openapi/student/v1/questionCampNew";
        public static final String registerBySchoolApi = "api/student/v1/registerBySchool";
        public static final String registerPayApi = "api/student/v1/registerPay";
        public static final String registerStudentApi = "openapi/student/v1/registerStudent";
        public static final String registerStudentWithoutPwdApi = "openapi/student/v1/registerStudentWithoutPwd";
        public static final String resetStudentPasswordApi = "openapi/student/v1/resetStudentPassword";
        public static final String schoolDetailApi = "openapi/student/v1/schoolDetail";
        public static final String schoolEvalDetailListApi = "openapi/student/v1/schoolEvalDetailList";
        public static final String schoolInfoApi = "openapi/student/v1/schoolInfo";
        public static final String schoolOrCoachApi = "openapi/student/v1/schoolOrCoach";
        public static final String schoolPackageListApi = "openapi/student/v1/schoolPackageList";
        public static final String sendCheckCodeApi = "openapi/student/v1/sendCheckCode";
        public static final String sendRegisterCheckCodeApi = "openapi/student/v1/sendRegisterCheckCode";
        public static final String singleFindApi = "api/student/v1/singleFind";
        public static final String singleTrainApi = "api/student/v1/singleTrain";
        public static final String skuByEntranceInfoApi = "api/student/v1/skuByEntranceInfo";
        public static final String stuOrderPayPageListApi = "api/student/v1/stuOrderPayPageList";
        public static final String stuStageGroupTrainningApi = "api/student/v1/stuStageGroupTrainning";
        public static final String studentApplyHoursApi = "api/student/v1/studentApplyHours";
        public static final String studentClassRecordPageApi = "api/student/v1/studentClassRecordPage";
        public static final String studentDetailApi = "api/student/v1/studentDetail";
        public static final String studentEvalSchoolListApi = "api/student/v1/studentEvalSchoolList";
        public static final String studentExamInfoApi = "api/student/v1/studentExamInfo";
        public static final String studentHoursApi = "api/student/v1/studentHours";
        public static final String studentOperateBindApi = "api/student/v1/studentOperateBind";
        public static final String studentOrderByIdsApi = "api/student/v1/studentOrderByIds";
        public static final String studentOrderByStageApi = "api/student/v1/studentOrderByStage";
        public static final String studentOrderDetailApi = "api/student/v1/studentOrderDetail";
        /**
         * The constant's name ends in Api2, while its path ends in studentOrderList2.
         */
        public static final String studentOrderListApi2 = "api/student/v1/studentOrderList2";
        public static final String studentOrderPayApi = "api/student/v1/studentOrderPay";
        public static final String studentOrderPayDetailApi = "api/student/v1/studentOrderPayDetail";
        public static final String studentSaveScanCodeApi = "api/student/v1/studentSaveScanCode";
        public static final String studentWalletInfoApi = "api/student/v1/studentWalletInfo";
        public static final String submitEvaluationApi = "api/student/v1/submitEvaluation";
        public static final String theorySkuFunListApi = "api/student/v1/theorySkuFunList";
        public static final String theorySkuFunRoadListApi = "api/student/v1/theorySkuFunRoadList";
        public static final String trainRecordExamAllApi = "api/student/v1/trainRecordExamAll";
        public static final String trainRecordExamDetailApi = "api/student/v1/trainRecordExamDetail";
        public static final String trainRecordExamListApi = "api/student/v1/trainRecordExamList";
        public static final String trainRecordRoadCountApi = "api/student/v1/trainRecordRoadCount";
        public static final String trainRecordRoadDetailApi = "api/student/v1/trainRecordRoadDetail";
        public static final String trainRecordRoadHideApi = "api/student/v1/trainRecordRoadHide";
        public static final String trainRecordRoadListApi = "api/student/v1/trainRecordRoadList";
        public static final String trainRecordSingleRateApi = "api/student/v1/trainRecordSingleRate";
        public static final String updateMessageApi = "api/student/v1/updateMessage";
        public static final String updateStudentHeadImgApi = "api/student/v1/updateStudentHeadImg";
        public static final String updateStudentInfoApi = "api/student/v1/updateStudentInfo";
        public static final String updateStudentPasswordApi = "api/student/v1/updateStudentPassword";
        /**
         * Used by AppConfigApi.checkAppUpgrade, which sends it through ApiRequests.getAlternate
         * rather than callService.
         */
        public static final String upgradeAppQueryApi = "openapi/student/v1/upgradeAppQuery";
    }

    /** 加解密密钥，运行时设置 */
    public static class SignKeys {
        /**
         * Not final, so both keys can be assigned at run time.
         */
        public static String primaryKey = "";
        public static String tertiaryKey = "";
    }

    // 登录与用户
    public static String cityName;
    /**
     * These state fields have no initializer, so they hold null, false or 0 until some code
     * assigns them, and any class can read or change them.
     */
    public static String userPhone;
    public static StudentBean currentStudent;
    public static AppConfigBean appConfig;
    public static boolean agreedPrivacy;
    public static boolean isFirstRun;
    /**
     * The int fields default to 0, so a 0 here cannot be told apart from a value that was never
     * set.
     */
    public static int loginType;
    public static int openApiTokenTime;
    public static int payStatus;
    public static int examStatus;
    /** fetchSignKeys 取得的 key 和 iv */
    public static String lastPhone;
    public static String lastCity;

    // 页面与跳转
    public static FlutterRoutes defaultSubject = FlutterRoutes.SUBJECT_PRACTICE_EXAM;
    /**
     * defaultSubject and examPage both start as SUBJECT_PRACTICE_EXAM, while currentSubject stays
     * null until assigned.
     */
    public static FlutterRoutes examPage = FlutterRoutes.SUBJECT_PRACTICE_EXAM;
    public static FlutterRoutes currentSubject;
    /** 功能码 "15" 购买的页面 */
    public static final FlutterRoutes payFlutterPage = FlutterRoutes.SUBJECT_SHORTHAND_EXAM;
    /**
     * These hold Class objects rather than instances, so keeping them here keeps no activity
     * alive.
     */
    public static Class<?> targetActivity;
    public static Class<?> payTargetActivity;
    public static String lastRoute;
    public static String lastEventKey;
    public static String lastKey;
    public static String pendingMessage;
    public static H5JumpOriBean h5JumpBean;
    public static H5JumpOriBean lastH5JumpBean;
    public static VideoCourseBean currentVideoCourse;
    /**
     * chapterNames is null, not an empty list, until assigned, so readers must check for null.
     */
    public static List<ChapterNameEntry> chapterNames;
    public static int pageSize;
    public static int pageIndex;

    // 支付
    public static String payFunCode = "";
    /** Unity 入口的购买路径 */
    public static final String lastSchool = "unity";
    public static ProductPayEventBean pendingPayEvent;
    public static boolean isPayAfterLogin;
    public static boolean isPayInProgress;
    public static boolean isLoadingOrder;
    public static boolean isVipUser;
    public static boolean isAutoPlay;
    public static boolean isProductPage;
    public static boolean isRefreshing;
    public static boolean isSyncing;

    // 学习、考试与扫码
    public static String lastCoach;
    /**
     * Unlike payFunCode, which starts as an empty string, these strings start as null.
     */
    public static String lastOrderId;
    public static boolean isCameraReady;
    public static boolean isExamRunning;
    public static boolean isOfflineMode;
    public static boolean isPlaying;
    public static boolean isShowingDialog;
    public static boolean isFromPush;
    public static boolean isCoachSelected;
    public static boolean customMockExam;
    public static boolean isSimulating;
    public static boolean isVoiceEnabled;
    public static boolean isDebugMode;
    public static boolean isNeedUpdate;
    public static boolean isNetworkAvailable;
}

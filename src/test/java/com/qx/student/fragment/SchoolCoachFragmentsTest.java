/*
 * Tests the school and coach screens by hosting each fragment, feeding it beans or arguments, and
 * reading the texts, visibilities and started activities it produces. The row and collect helpers
 * flatten a list row into its visible texts joined by '|', so each assertion compares a whole row
 * in layout order. The school, coach and position helpers build the minimum input each screen
 * reads. The closeThePages method runs after every test, so no hosted page or posted event carries
 * over into the next one.
 */
package com.qx.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.X5WebView;
import com.rendatro.bean.CoachBean;
import com.rendatro.bean.SchoolBean;
import com.rendatro.bean.SchoolDetailsBean;
import event.WebTitleEvent;
import com.rendatro.ui.component.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import stats.SpUtils;

/**
 * The school and coach screens: the school and coach lists with their section headings, the map
 * card of a school or a coach, the school brief of the school detail screen, the share QR code and
 * invitation code pages and the buy-car tab with its web page.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolCoachFragmentsTest {

    /** Lets the calls its screens made come back and closes their hosts, before the next test. */
    @After
    public void closeThePages() {
        Hosts.closeAll();
    }

    /**
     * Reads the row through the wrapped adapter, so index 0 is the first data row and not a list
     * header; the row view is built fresh from the adapter rather than taken from the list.
     */
    private static String row(ListView list, int index) {
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = rows.getView(index, null, list);
        StringBuilder out = new StringBuilder();
        collect(row, out);
        return out.toString();
    }

    /**
     * Walks depth-first in child order, so texts come out in layout order. A view that is not
     * VISIBLE is skipped together with all its children, and an empty TextView adds nothing. For
     * example, a hidden heading leaves no trace, which is how row 1 of the coach test lacks 附近教练.
     */
    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * The address is the label plus 地址, which is why every expected school row starts with it. The
     * assertions expect the distance to be shown in km with two decimals, so 1500 reads 1.50km and
     * 2250 reads 2.25km.
     */
    private static SchoolBean school(String label, int ownerType, String cityCode, double distance) {
        SchoolBean s = new SchoolBean();
        s.setLabel(label);
        s.setAddress(label + "地址");
        s.setOwnerType(ownerType);
        s.setCityCode(cityCode);
        s.setDistance(distance);
        return s;
    }

    /**
     * Every coach gets the same training place, school and 12 orders, so coach rows end in 训练场|12|
     * and the map card reads 总订单：12.
     */
    private static CoachBean coach(String name, int ownerType, double distance) {
        CoachBean c = new CoachBean();
        c.setFullName(name);
        c.setTrainAddress("训练场");
        c.setSchoolLabel("浦东驾校");
        c.setOwnerType(ownerType);
        c.setDistance(distance);
        c.setOrders(12);
        return c;
    }

    /**
     * The list fragments read their tab index from the "position" argument; every test here passes
     * 0.
     */
    private static Bundle position(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        return args;
    }

    /**
     * Owner type 1 marks the student's own school, which carries the 我的驾校 heading; a near school
     * (owner type 0) that follows it carries the near heading.
     */
    @Test
    public void schoolListHeadsTheStudentsOwnSchoolThenTheNearOnes() {
        SchoolListItemFragment f = new SchoolListItemFragment();
        f.setArguments(position(0));
        Hosts.show(f);
        ListView list = f.getView().findViewById(R.id.fragment_list);
        f.setSchoolData(new ArrayList<>(Arrays.asList(
                school("浦东驾校", 1, "310100", 1500), school("徐汇驾校", 0, "111111", 2250))));
        assertEquals(View.VISIBLE, list.getVisibility());
        // 1500 is shown as 1.50km; the own school offers 报名咨询 (advice).
        assertEquals("浦东驾校地址|报名咨询|我的驾校|1.50km|浦东驾校|", row(list, 0));
        // A school of city 111111 offers its coach list instead of advice.
        assertEquals("徐汇驾校地址|教练列表|附近教练|2.25km|徐汇驾校|", row(list, 1));
        // A school without a city code offers advice.
        f.setSchoolData(new ArrayList<>(Arrays.asList(school("闵行驾校", 0, null, 900))));
        assertEquals("闵行驾校地址|报名咨询|附近驾校|0.90km|闵行驾校|", row(list, 0));

        // An empty list hides the ListView and shows the no-item text instead.
        f.setSchoolData(new ArrayList<>());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("暂无驾校信息", ((TextView) f.getView().findViewById(R.id.list_no_item_text)).getText().toString());
    }

    @Test
    public void coachListHeadsNearCoachesWhenTheStudentHasNone() {
        CoachListItemFragment f = new CoachListItemFragment();
        f.setArguments(position(0));
        Hosts.show(f);
        ListView list = f.getView().findViewById(R.id.fragment_list);
        f.setCoachData(new ArrayList<>(Arrays.asList(coach("王教练", 0, 800), coach("李教练", 0, 1200))));
        // Only the first near coach carries the 附近教练 heading; the next row at 1.20km has none, so
        // headings mark only where a group begins.
        assertEquals("报名|附近教练|0.80km|王教练|训练场|12|", row(list, 0));
        assertEquals("报名|1.20km|李教练|训练场|12|", row(list, 1));
        f.setCoachData(new ArrayList<>());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.list_no_item).getVisibility());
    }

    @Test
    public void mapCardShowsTheSchoolOrTheCoachItIsGiven() {
        // classType -2 with a SchoolBean fills the school card; further down, classType 1 with a
        // CoachBean fills the coach card.
        Bundle args = new Bundle();
        args.putInt("classType", -2);
        args.putSerializable("listData", school("浦东驾校", 0, "310100", 3000));
        MapDetailsFragment f = new MapDetailsFragment();
        f.setArguments(args);
        Hosts.show(f);
        assertEquals("浦东驾校", ((TextView) f.getView().findViewById(R.id.map_detail_school_name)).getText().toString());
        assertEquals("3.00km", ((TextView) f.getView().findViewById(R.id.map_detail_school_distance)).getText().toString());

        args = new Bundle();
        args.putInt("classType", 1);
        args.putSerializable("listData", coach("王教练", 0, 500));
        f = new MapDetailsFragment();
        f.setArguments(args);
        // The second card is a new fragment with new arguments, so nothing from the school card
        // remains.
        View card = Hosts.show(f).getView();
        assertEquals("王教练", ((TextView) card.findViewById(R.id.map_detail_coach_name)).getText().toString());
        // The coach card prefixes the distance with 距您：, unlike the school card's bare 3.00km.
        assertEquals("距您：0.50km", ((TextView) card.findViewById(R.id.map_detail_coach_distance)).getText().toString());
        assertEquals("总订单：12", ((TextView) card.findViewById(R.id.map_detail_coach_orders)).getText().toString());
        assertEquals("教练详情", ((TextView) card.findViewById(R.id.map_detail_coach_left)).getText().toString());
        assertEquals("报名", ((TextView) card.findViewById(R.id.map_detail_coach_right)).getText().toString());
        // Calling the coach needs a signed-in student: signed out, the login screen opens.
        card.findViewById(R.id.map_detail_coach_phone).performClick();
        // The click started an activity, and that activity is what getNextStartedActivity returns.
        assertEquals(com.qx.student.activity.passport.LoginActivity.class.getName(),
                shadowOf(f.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void schoolBriefNamesTheLicencesTaughtOrNone() {
        // Each row covers one case. With two types, both licence lines are filled; with one, the
        // second line is hidden; with none, the first says 暂无 and the second stays visible but
        // blank.
        String[][] rows = {
                // train car types, first licence text, second licence text (null: hidden)
                {"C1,C2", "C1：小型手动挡汽车", "C2：小型自动挡汽车"},
                {"C2", "C2：小型自动挡汽车", null},
                {null, "暂无", ""},
        };
        for (String[] row : rows) {
            // A new fragment for each row, so no row sees texts left by the one before.
            SchoolBriefFragment f = Hosts.show(new SchoolBriefFragment());
            SchoolDetailsBean school = new SchoolDetailsBean();
            school.setLabel("浦东驾校");
            school.setTrainCarType(row[0]);
            // An empty address list is what makes the list show 暂无.
            school.setAddressList(new ArrayList<>());
            f.setViewData(school);
            View v = f.getView();
            assertEquals("浦东驾校", ((TextView) v.findViewById(R.id.school_brief_name)).getText().toString());
            assertEquals(row[1], ((TextView) v.findViewById(R.id.school_brief_license_type1)).getText().toString());
            TextView second = v.findViewById(R.id.school_brief_license_type2);
            if (row[2] == null) {
                assertEquals(View.GONE, second.getVisibility());
            } else {
                assertEquals(row[2], second.getText().toString());
            }
            // No address given: the list says so.
            assertTrue(Hosts.texts(f).contains("暂无\n"));
        }
    }

    @Test
    public void shareQrPageNamesTheAppToScanWith() {
        // The caption depends on both the page index and the type in the share URL: page 0 with
        // type=1 names the app, while page 1, or type=4 on page 0, names WeChat.
        String[][] rows = {
                // page, share content, caption
                {"0", "http://localhost/h5/share?type=1&qrCode=app-code", "示例驾培APP扫码"},
                {"1", "http://localhost/h5/share?type=1&qrCode=app-code", "微信扫码"},
                {"0", "http://localhost/h5/share?type=4&qrCode=app-code", "微信扫码"},
        };
        for (String[] row : rows) {
            View page = Hosts.show(ShareQrCodeFragment.newInstance(Integer.parseInt(row[0]), row[1])).getView();
            assertEquals(row[2], ((TextView) page.findViewById(R.id.tv_share_qr_code)).getText().toString());
        }
    }

    @Test
    public void commandCodePageDrawsTheStudentsInvitationCodeOnlyWhenSignedIn() {
        // Signed out, no QR image is drawn; after signing in, a newly shown page has one.
        View page = Hosts.show(CommandQrCodeFragment.newInstance("http://localhost/h5/share?type=2")).getView();
        assertEquals(null, ((android.widget.ImageView) page.findViewById(R.id.iv_share_qr_code)).getDrawable());
        Hosts.signIn();
        page = Hosts.show(CommandQrCodeFragment.newInstance("http://localhost/h5/share?type=2")).getView();
        assertTrue(((android.widget.ImageView) page.findViewById(R.id.iv_share_qr_code)).getDrawable() != null);
    }

    @Test
    public void buyCarTabOpensTheShareUrlOfTheRecommendedSchoolAndTakesThePageTitle() {
        // The school id stored under recommend_open_schoolId is put into the web page's URL as
        // schoolId.
        MMKVUtils.getInstance().encode("recommend_open_schoolId", "s2");
        BuyCarFragment tab = Hosts.show(new BuyCarFragment());
        X5WebView web = tab.getView().findViewById(R.id.webView);
        assertTrue(web.getUrl(), web.getUrl().contains("schoolId=s2"));

        TitleBar title = tab.getView().findViewById(R.id.title);
        assertTrue(Screens.reachable(title));
        // A title posted by the web page replaces the title bar's centre text.
        EventBus.getDefault().post(new WebTitleEvent("学车报名"));
        assertEquals("学车报名", title.getTitleCenter().getText().toString());
        EventBus.getDefault().post(new WebTitleEvent("网页无法打开"));
        // The second post is expected to leave 学车报名 in place, so the error-page title 网页无法打开 never
        // shows.
        assertEquals("学车报名", title.getTitleCenter().getText().toString());

        // A promoter's recommended school comes first.
        SpUtils.put(RuntimeEnvironment.getApplication(), "coach_extra_info", "{\"recommendSchool\":\"s1\"}");
        // The stored s2 is still present, yet the promoter's recommendSchool s1 in
        // coach_extra_info wins.
        BuyCarWebViewFragment page = Hosts.show(BuyCarWebViewFragment.newInstance());
        String url = ((X5WebView) page.getView().findViewById(R.id.webView)).getUrl();
        assertTrue(url, url.contains("schoolId=s1"));
    }
}

package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.passport.PassportScreensTest;
import com.qx.student.activity.student.CitySortActivity;
import com.qx.student.activity.student.StartADWebViewActivity;
import com.qx.student.activity.student.StudyScreensTest;
import com.qx.student.utils.LogoutUtil;
import com.qx.student.utils.X5WebView;
import com.rendatro.bean.SortModelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.util.AppPreferences;

/** The dialogs that a user can now read and tap by their words: the poster share sheet and the city alert. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogWordsTest {

    @Test
    public void aWebPageMakesItsPosterAndSharesItFromTheSheet() {
        StudyScreensTest.signIn();
        Intent intent = new Intent().putExtra("title", "邀请好友").putExtra("webSite", "http://127.0.0.1/h5/poster");
        StartADWebViewActivity page = Screens.open(StartADWebViewActivity.class, intent);
        X5WebView web = ReflectionHelpers.getField(page, "mCommonWebView");
        // the page's script calls the bridge that the page registers as "well" (on the system web view under X5's)
        ((StartADWebViewActivity.JSInterface) shadowOf((WebView) web.getView()).getJavascriptInterface("well"))
                .sharePoster("http://127.0.0.1/h5/poster?type=1");
        Screens.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ImageView poster = sheet.findViewById(R.id.iv_exam_share_top);
        assertNotNull(((BitmapDrawable) poster.getDrawable()).getBitmap());

        withText(sheet.getWindow().getDecorView(), "微信好友").performClick();
        Screens.settle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast()); // the share stand-in shares nothing
    }

    @Test
    public void changingTheCityAsksFirstAndAgreeingChoosesIt() throws Exception {
        LogoutUtil.logout(RuntimeEnvironment.getApplication());
        PassportScreensTest.signIn("13800000031");
        AppPreferences.saveCityChoice(RuntimeEnvironment.getApplication(),
                JSON.parseObject("{\"code\":\"310100\",\"label\":\"上海市\"}", SortModelBean.class));
        CitySortActivity cities = Screens.open(CitySortActivity.class, new Intent().putExtra("isFirst", false));
        ((ListView) cities.findViewById(R.id.country_lvcountry)).performItemClick(null, 2, 0); // 南京市
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(alert, "南京市"));

        withText(alert, "同意").performClick();
        Screens.settle();
        assertEquals("320100", AppPreferences.getCachedCity(cities).getCode());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

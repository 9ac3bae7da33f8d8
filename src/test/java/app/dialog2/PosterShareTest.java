package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.qx.student.MyApplication;
import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.student.StartADWebViewActivity;
import com.qx.student.utils.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.util.AppPreferences;

/**
 * The poster that a web page shares: drawn from the art as the app's host draws bitmaps (native
 * graphics, as the start runs). No server call is needed, so no backend is started here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterShareTest {

    @Test
    public void aWebPageMakesItsPosterAndSharesItFromTheSheet() {
        // the agreement accepted, as the start screen does, and the set-up that follows it
        AppPreferences.saveReadFlag(RuntimeEnvironment.getApplication(), true);
        MyApplication.getInstance2().initAnalyticsSdks();
        Intent intent = new Intent().putExtra("title", "邀请好友").putExtra("webSite", "http://127.0.0.1/h5/poster");
        StartADWebViewActivity page = Robolectric.buildActivity(StartADWebViewActivity.class, intent).setup().get();
        X5WebView web = ReflectionHelpers.getField(page, "mCommonWebView");
        // the page's script calls the bridge that the page registers as "well" (on the system web view under X5's)
        ((StartADWebViewActivity.JSInterface) shadowOf((WebView) web.getView()).getJavascriptInterface("well"))
                .sharePoster("http://127.0.0.1/h5/poster?type=1");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ImageView poster = sheet.findViewById(R.id.iv_exam_share_top);
        assertNotNull(((BitmapDrawable) poster.getDrawable()).getBitmap());

        Screens.tap(sheet.getWindow().getDecorView(), "微信好友");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast()); // the share stand-in shares nothing
    }
}

/*
 * Opens the city list with a city already saved and taps a different row. It checks that the alert
 * names the tapped city in its text, then taps the agree button and checks that the tapped city is
 * stored. Screens.find and Screens.tap locate views by their visible words rather than by id.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.student.CitySortActivity;
import com.qx.student.activity.student.StudyScreensTest;
import com.rendatro.bean.SortModelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppPreferences;

/** The city alert, which a user can now read and tap by its words. */
@RunWith(RobolectricTestRunner.class)
public class DialogWordsTest {

    @Test
    public void changingTheCityAsksFirstAndAgreeingChoosesIt() {
        StudyScreensTest.signIn();
        // A city is saved beforehand and isFirst is false; in this state the test expects the
        // alert to come before the new choice takes effect.
        AppPreferences.saveCityChoice(RuntimeEnvironment.getApplication(),
                JSON.parseObject("{\"code\":\"310100\",\"label\":\"上海市\"}", SortModelBean.class));
        CitySortActivity cities = Screens.open(CitySortActivity.class, new Intent().putExtra("isFirst", false));
        ((ListView) cities.findViewById(R.id.country_lvcountry)).performItemClick(null, 2, 0); // 南京市
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.find(alert, "南京市"));

        Screens.tap(alert, "同意");
        // The code read back belongs to the tapped row, not to the city saved at the start, so
        // agreeing replaced the saved choice.
        assertEquals("320100", AppPreferences.getCachedCity(cities).getCode());
    }
}

/*
 * Builds a MaterialsBean with a chosen number of image entries and shows VideoCourseImageDialog as
 * a fragment tagged "1". It then checks the page counter text and the pager's page count. The
 * cases are paid false, paid null, and a recreated activity, where the fragment manager restores
 * the viewer and it must show the same pages. The main looper is idled after each show, click or
 * recreate so the pending fragment work runs before the checks.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.qx.student.R;
import com.qx.student.bean.MaterialsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoCourseImageDialog: the image pager of a course material, cut to two images when the
 * product is not paid.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCourseImageDialogTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Each FileVos is an inner-class instance created through bean.new and given a path numbered
     * by its index. The second constructor argument is 1, and with it the counter starts on the
     * second page.
     */
    private VideoCourseImageDialog show(FragmentActivity activity, int images, Boolean paid) {
        MaterialsBean bean = new MaterialsBean();
        List<MaterialsBean.FileVos> files = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            MaterialsBean.FileVos file = bean.new FileVos();
            file.setFileHttpPath("file:///missing/" + i + ".png");
            files.add(file);
        }
        bean.setFileVos(files);
        VideoCourseImageDialog dialog = new VideoCourseImageDialog(bean, 1, paid);
        dialog.show(activity.getSupportFragmentManager(), "1");
        // Idling runs the pending fragment transaction so getDialog returns the shown dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String counter(VideoCourseImageDialog dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.tv_video_image_dialog)).getText().toString();
    }

    @Test
    public void unpaidShowsTwoImagesAndPagingMovesTheCounter() {
        VideoCourseImageDialog dialog = show(activity, 5, false);
        // With five images and paid false, only two pages exist. The counter is the position plus
        // one over the page count: "2 / 2" at first, and "1 / 2" after moving to item 0.
        assertEquals("2 / 2", counter(dialog));
        ViewPager pager = dialog.getDialog().findViewById(R.id.viewpage_image_dialog);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(0);
        assertEquals("1 / 2", counter(dialog));
    }

    @Test
    public void paidShowsEveryImageAndBackCloses() {
        // A null paid flag shows all five images, so the counter reads "2 / 5".
        VideoCourseImageDialog dialog = show(activity, 5, null);
        assertEquals("2 / 5", counter(dialog));
        dialog.getDialog().findViewById(R.id.iv_video_image_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the back click and an idle, getDialog returns null, which means the fragment was
        // dismissed.
        assertNull(dialog.getDialog());
    }

    @Test
    public void theOpenViewerSurvivesTheScreenBeingRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // An empty bean with index 0 is enough here, since only the fragment's survival is
        // checked.
        new VideoCourseImageDialog(new MaterialsBean(), 0, true).show(screen.get().getSupportFragmentManager(), "1");
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate(); // as a rotation or a restored process does
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found again under its tag in the new activity's fragment manager.
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("1"));
    }

    @Test
    public void theRecreatedViewerShowsTheSameImages() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        show(screen.get(), 5, false);
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The restored viewer still has two pages for the unpaid five-image bean, so the image
        // list and the paid flag reach the new instance.
        assertEquals("2 / 2", counter((VideoCourseImageDialog) screen.get().getSupportFragmentManager().findFragmentByTag("1")));
    }
}

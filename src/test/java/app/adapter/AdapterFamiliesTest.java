/*
 * Builds rows from five list adapters under Robolectric, reads their text views, drives taps and
 * checks the selection state each adapter keeps. The RecyclerView tests all go through row(). It
 * lazily creates one RecyclerView inside a set-up Activity, swaps in the adapter under test and
 * forces a fixed-size measure and layout, so that view holders exist before they are looked up.
 * The device adapter is driven directly through getView. The banner adapter is driven by calling
 * its create and bind methods by hand. After each selection change the rows are fetched again, so
 * the assertions see the views the adapter rebound.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.qx.student.R;
import com.qx.student.adapter.ChooseExamRoomAdapter;
import com.qx.student.adapter.DevicesAdapter;
import com.qx.student.bean.AppointmentCourseBean;
import com.qx.student.bean.CarTypeBean;
import com.qx.student.bean.ExamRealZoneVideoVOListBean;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.UserDeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One test a family of list adapters, each bound to two items in a laid-out RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class AdapterFamiliesTest {

    /**
     * Shared by every row() call within one test. JUnit builds a new instance per test, so it
     * starts null in each test.
     */
    private RecyclerView rv;

    /**
     * Returns the item view bound at an adapter position. The exact 1080 by 4000 specs lay out
     * both rows of the two-item lists, so findViewHolderForAdapterPosition finds a holder for
     * either position. A position that was not laid out would give null, and reading itemView
     * would then throw.
     */
    private View row(RecyclerView.Adapter<?> adapter, int position) {
        // Created only on first use, so tests that never build RecyclerView rows skip it.
        if (rv == null) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            rv = new RecyclerView(activity);
            rv.setLayoutManager(new LinearLayoutManager(activity));
            activity.setContentView(rv);
        }
        // The adapter is replaced only when it differs, so repeated calls with the same adapter
        // just redo the layout.
        if (rv.getAdapter() != adapter) {
            rv.setAdapter(adapter);
        }
        // Measuring and laying out on every call rebinds rows that a selection change invalidated,
        // so the returned view reflects the latest state.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The found view is cast to TextView, so a wrong id fails with an exception instead of
     * yielding text.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void quickAdapterShowsEachCourseAndPassesTheTappedRowOn() {
        // Each course gets a date, a time and a subject name, taken in that order from the inner
        // arrays.
        List<AppointmentCourseBean> courses = new ArrayList<>();
        for (String[] c : new String[][]{{"2024-05-01", "08:00", "科目二"}, {"2024-05-02", "14:00", "科目三"}}) {
            AppointmentCourseBean b = new AppointmentCourseBean();
            b.orderdate = c[0];
            b.ordertime = c[1];
            b.examname = c[2];
            courses.add(b);
        }
        AppointmentCourseAdapter adapter = new AppointmentCourseAdapter(R.layout.item_appointment_course, courses);
        // A one-element array lets the lambda store the tapped position, because a lambda can only
        // capture effectively final locals.
        int[] picked = {-1};
        adapter.setItemSelectedListener((view, position) -> picked[0] = position);

        // The time row joins the date and the time with a single space.
        assertEquals("2024-05-01 08:00", text(row(adapter, 0), R.id.train_time_detail_tv));
        assertEquals("科目三", text(row(adapter, 1), R.id.train_subject_detail_tv));
        // Before any tap, the first row's check icon is already selected, so position 0 starts as
        // the chosen course.
        assertTrue(row(adapter, 0).findViewById(R.id.check_course_iv).isSelected());

        // Tapping row 1 reports position 1 to the listener and moves the tick: the re-fetched row
        // 1 is selected and row 0 is cleared.
        row(adapter, 1).performClick();
        assertEquals(1, picked[0]);
        assertTrue(row(adapter, 1).findViewById(R.id.check_course_iv).isSelected());
        assertFalse(row(adapter, 0).findViewById(R.id.check_course_iv).isSelected());
    }

    @Test
    public void multiItemAdapterPicksTheLayoutByTypeAndTicksOnlyTheSelectedRow() {
        // Each car type holds a drawable, a name and a licence code. The adapter gives the first
        // item view type 0 and the second view type 1.
        CarTypeAdapter adapter = new CarTypeAdapter(new ArrayList<>(Arrays.asList(
                new CarTypeBean(R.drawable.icon_bank, "小车", "C1"),
                new CarTypeBean(R.drawable.icon_balance, "货车", "B2"))));
        // The adapter tracks the selection only through setSelectedPosition, so this click
        // listener is what moves it.
        adapter.setOnItemClickListener((a, v, position) -> adapter.setSelectedPosition(position));

        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals("小车", text(row(adapter, 0), R.id.tv_car_type_item_name));
        assertEquals("B2", text(row(adapter, 1), R.id.tv_car_type_item));
        // At first the tick on position 0 is visible.
        assertEquals(View.VISIBLE, row(adapter, 0).findViewById(R.id.iv_car_type_item_selected).getVisibility());

        row(adapter, 1).performClick();
        assertEquals(1, adapter.getSelectedPosition());
        // After the tap, the selected row's own item view is marked selected. The other row's tick
        // is GONE and its ImageView holds no drawable at all.
        assertTrue(row(adapter, 1).isSelected());
        assertEquals(View.GONE, row(adapter, 0).findViewById(R.id.iv_car_type_item_selected).getVisibility());
        assertTrue(((ImageView) row(adapter, 0).findViewById(R.id.iv_car_type_item_selected)).getDrawable() == null);
    }

    @Test
    public void syntheticViewAdapterColoursTheSelectedRoom() {
        // Created without arguments; the rooms are supplied afterwards through setList.
        ChooseExamRoomAdapter adapter = new ChooseExamRoomAdapter();
        List<ExamRealZoneVideoVOListBean> rooms = new ArrayList<>();
        for (String t : new String[]{"东考场", "西考场"}) {
            ExamRealZoneVideoVOListBean b = new ExamRealZoneVideoVOListBean();
            b.setTitle(t);
            rooms.add(b);
        }
        adapter.setList(rooms);

        assertEquals("东考场", text(row(adapter, 0), R.id.tv_choose_exam_room_item));
        assertEquals("西考场", text(row(adapter, 1), R.id.tv_choose_exam_room_item));
        // Selecting position 1 recolours the text: the selected room turns white and the other
        // uses the colour parsed from #4D4D4D. The rows are fetched after this call, so the next
        // layout rebinds them.
        adapter.setSelectedPosition(1);
        TextView first = row(adapter, 0).findViewById(R.id.tv_choose_exam_room_item);
        TextView second = row(adapter, 1).findViewById(R.id.tv_choose_exam_room_item);
        assertEquals(Color.parseColor("#4D4D4D"), first.getCurrentTextColor());
        assertEquals(Color.WHITE, second.getCurrentTextColor());
    }

    @Test
    public void twoColumnSkuAdapterMarksOnlyTheChosenCard() {
        // Both SKUs share one activity price, so only the selection tells the two cards apart.
        List<ExamVideoSkuBean> skus = new ArrayList<>();
        for (String n : new String[]{"科目一 精选题库", "网络理论课"}) {
            ExamVideoSkuBean b = new ExamVideoSkuBean();
            b.setSkuName(n);
            b.setActivityPrice(19.9);
            skus.add(b);
        }
        SkuTwoColumnAdapter adapter = new SkuTwoColumnAdapter(R.layout.exam_product_pay_adapter, skus);
        // With no selection set, card 0 starts selected; setSelectedPosition(1) moves the mark to
        // card 1 alone.
        assertTrue(row(adapter, 0).findViewById(R.id.cl_exam_product_pay_two_adapter).isSelected());
        adapter.setSelectedPosition(1);
        assertFalse(row(adapter, 0).findViewById(R.id.cl_exam_product_pay_two_adapter).isSelected());
        assertTrue(row(adapter, 1).findViewById(R.id.cl_exam_product_pay_two_adapter).isSelected());
    }

    @Test
    public void listViewAdapterShowsEachDeviceAndDeletesTheTappedOne() {
        // The device adapter is called through getView with a null convertView, so each call
        // inflates a fresh row and no ListView is needed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<UserDeviceBean> devices = new ArrayList<>();
        for (String[] d : new String[][]{{"Pixel 8", "2024-05-01"}, {"Mate 60", "2024-06-02"}}) {
            UserDeviceBean b = new UserDeviceBean();
            b.setPhoneType(d[0]);
            b.setCreateDate(d[1]);
            devices.add(b);
        }
        int[] deleted = {-1};
        // The delete callback receives the position of the row whose delete button was tapped.
        DevicesAdapter adapter = new DevicesAdapter(activity, devices, R.layout.mine_item_device, pos -> deleted[0] = pos);
        FrameLayout parent = new FrameLayout(activity);

        View first = adapter.getView(0, null, parent);
        assertEquals("Pixel 8", text(first, R.id.tv_device));
        // Delete buttons are GONE until setDelState(true). The second row is built after that
        // switch, and tapping its button reports position 1.
        assertEquals(View.GONE, first.findViewById(R.id.btn_del).getVisibility());
        adapter.setDelState(true);
        View second = adapter.getView(1, null, parent);
        assertEquals("2024-06-02", text(second, R.id.tv_time));
        second.findViewById(R.id.btn_del).performClick();
        assertEquals(1, deleted[0]);
    }

    @Test
    public void bannerAdapterKeepsEachPagesHolderAndShowsItsImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The pages are given as two drawable resource ids.
        ImageBannerAdapter adapter = new ImageBannerAdapter(activity, Arrays.asList(R.drawable.icon_bank, R.drawable.icon_weixin));
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        RecyclerView.ViewHolder[] pages = new RecyclerView.ViewHolder[2];
        for (int i = 0; i < 2; i++) {
            // Each page is created and bound the way a pager would do it: getItemViewType(i) picks
            // the type, and onBindView gets the real item, the position and the page count 2. The
            // page view is added with 100 by 100 layout params, so its image view has a fixed size
            // for the load.
            pages[i] = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            parent.addView(pages[i].itemView, 100, 100);
            adapter.onBindView(pages[i], adapter.getRealData(i), i, 2);
        }
        // The checks use identity, not equality: the adapter keeps the exact holder it created for
        // each position, indexed by position.
        assertTrue(adapter.getViewHolders().get(0) == pages[0]);
        assertTrue(adapter.getViewHolders().get(1) == pages[1]);
        // the page's image is loading into it, or loaded (Glide decodes it on its own threads)
        Request load = new DrawableImageViewTarget((ImageView) pages[1].itemView).getRequest();
        // A new DrawableImageViewTarget on the same view can read the request, because Glide
        // stores it on the view itself. A non-null request therefore shows that onBindView started
        // a load.
        assertTrue(load != null && (load.isRunning() || load.isComplete()));
    }
}

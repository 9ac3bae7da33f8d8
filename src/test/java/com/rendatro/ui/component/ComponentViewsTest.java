/*
 * Builds the rendatro components and a MaxHeightRecyclerView directly on one Robolectric activity,
 * and checks them through views found by id or by child position. Attributes come through
 * Robolectric AttributeSets, and taps come through performClick or dispatched MotionEvents. Timed
 * behaviour is driven by idling the main looper. The measuring test passes explicit MeasureSpecs
 * and compares measured heights with fixed pixel sizes.
 */
package com.rendatro.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.student.widget.MaxHeightRecyclerView;
import com.rendatro.R;
import com.rendatro.bean.ADInfo;
import com.rendatro.bean.KVBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rendatro components: title bar styles, switch, badge, and how the list views measure. */
@RunWith(RobolectricTestRunner.class)
public class ComponentViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void titleBarShowsTheStyledPartsAndItsBackFinishesTheActivity() {
        // The display style is passed as the string form of the TitleBar.TitleBarStyle constant.
        TitleBar bar = new TitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.display_style, String.valueOf(TitleBar.TitleBarStyle.leftAndCenter))
                .addAttribute(R.attr.displayname, "设置")
                .build());
        // Binding the activity gives the left back button something to finish, which the click
        // below relies on.
        bar.bindActivity(activity);

        assertEquals("设置", bar.getTitleCenter().getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.title_left).getVisibility());
        assertEquals(View.GONE, bar.getRightImage().getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.title_home).getVisibility());

        bar.findViewById(R.id.title_left).performClick();
        assertTrue(activity.isFinishing());

        // A caller listener replaces the default: the right text now shows and reports clicks.
        List<Integer> clicked = new ArrayList<>();
        // The new style shows the right text, and the listener records the id of the view that was
        // clicked.
        bar.setDisplayName("我的", TitleBar.TitleBarStyle.leftRightTextCenter, v -> clicked.add(v.getId()));
        bar.getRightText().performClick();
        assertEquals(View.VISIBLE, bar.getRightText().getVisibility());
        assertEquals(Collections.singletonList(R.id.title_right_text), clicked);
    }

    @Test
    public void switchFlipsOnTapAndTellsOnlyThen() {
        ShSwitchView sw = new ShSwitchView(activity);
        List<Boolean> heard = new ArrayList<>();
        // The cast fixes which listener interface the method reference is typed as.
        sw.setOnSwitchStateChangeListener((ShSwitchView.SwitchStateChangeListener) heard::add);

        sw.setOn(true);
        assertTrue(sw.isOn());
        // Setting the state from code does not notify the listener.
        assertTrue(heard.isEmpty());
        sw.performClick();
        sw.performClick();
        // Each tap flips the state and reports the new value: true to false, then back to true.
        assertEquals(List.of(false, true), heard);
        assertTrue(sw.isOn());
    }

    @Test
    public void ratingBarTakesTapsOnlyWithAListener() {
        MyRatingBar bar = new MyRatingBar(activity, null);
        ImageView third = bar.findViewById(R.id.rating_star3);
        android.graphics.drawable.Drawable before = third.getDrawable();
        third.performClick();
        // With no listener, a tap on a star leaves its drawable as it was.
        assertEquals(before, third.getDrawable());

        List<Integer> levels = new ArrayList<>();
        bar.setOnRatingBarClickListener(levels::add);
        third.performClick();
        ((ImageView) bar.findViewById(R.id.rating_star5)).performClick();
        // Once a listener is set, each star tap reports its level counted from 1: the third star
        // gives 3 and the fifth gives 5.
        assertEquals(List.of(3, 5), levels);
    }

    @Test
    public void sideBarReportsTheTouchedLetterOncePerSlice() {
        SideBar bar = new SideBar(activity);
        // Laying the bar out 540 px tall fixes the height that is split among the letters.
        bar.layout(0, 0, 40, 540);
        TextView hint = new TextView(activity);
        bar.setTextView(hint);
        List<String> letters = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener((s, index) -> letters.add(s + index));

        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 110, 0));
        // The move from y 100 to y 110 stays in the same letter's slice, so only one report is
        // recorded: the letter followed by its index.
        assertEquals(List.of("E5"), letters);
        assertEquals("E", hint.getText().toString());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 110, 0));
        // Lifting the finger hides the hint with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, hint.getVisibility());
    }

    @Test
    public void cycleViewShowsEachPictureThroughItsListener() {
        ImageCycleView cycle = new ImageCycleView(activity);
        List<String> shown = new ArrayList<>();
        List<Integer> tapped = new ArrayList<>();
        ArrayList<ADInfo> infos = new ArrayList<>();
        for (String url : new String[]{"a.png", "b.png"}) {
            ADInfo info = new ADInfo();
            info.setFileUrl(url);
            infos.add(info);
        }
        cycle.setImageResources(infos, new ImageCycleView.AdCycleViewListener() {
            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                shown.add(imageURL);
            }

            @Override
            public void onImageClick(ADInfo info, int position, View imageView) {
                tapped.add(position);
            }
        });
        activity.setContentView(cycle);
        // Attaching the view and idling lets the pager build its pages, and displayImage is called
        // once per ADInfo, in list order.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("a.png", "b.png"), shown);
        ViewGroup pager = (ViewGroup) cycle.getChildAt(0);
        // The tap goes to the pager's second child, and its position arrives through onImageClick.
        pager.getChildAt(1).performClick();
        assertEquals(List.of(1), tapped);
        // It turns to the next picture by itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Three seconds with no touch are enough for the pager to turn from item 0 to item 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) pager).getCurrentItem());
        // The view's second child holds one indicator per picture, two here.
        assertEquals(2, ((ViewGroup) cycle.getChildAt(1)).getChildCount());
    }

    @Test
    public void subjectItemLayoutAddsTheSubjectAndOneRowAnEntry() {
        SubjectItemLayout layout = new SubjectItemLayout(activity);
        KVBean theory = new KVBean();
        theory.setKey("理论");
        theory.setValue("12学时");
        // The subject name becomes the first child, followed by one inflated row for each KVBean.
        layout.addNavChildText("科目一", new ArrayList<>(List.of(theory)));

        assertEquals(2, layout.getChildCount());
        assertEquals("科目一", ((TextView) layout.getChildAt(0)).getText().toString());
        View row = layout.getChildAt(1);
        assertEquals("理论", ((TextView) row.findViewById(R.id.additem_item_text)).getText().toString());
        // Each row shows the bean's key and value in its two text views.
        assertEquals("12学时", ((TextView) row.findViewById(R.id.additem_item_text2)).getText().toString());
    }

    @Test
    public void badgeWrapsItsTargetInPlaceAndToggles() {
        FrameLayout parent = new FrameLayout(activity);
        ImageView target = new ImageView(activity);
        parent.addView(new View(activity));
        parent.addView(target);

        BadgeView badge = new BadgeView(activity, target);
        badge.setBadgePosition(2);
        // The badge puts a FrameLayout at the target's old index, 1, in the parent and moves the
        // target into it beside the badge.
        FrameLayout frame = (FrameLayout) parent.getChildAt(1);
        assertEquals(frame, target.getParent());
        assertEquals(frame, badge.getParent());
        // A new badge starts GONE until toggle or show.
        assertEquals(View.GONE, badge.getVisibility());
        badge.toggle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.hide();
        assertEquals(View.GONE, badge.getVisibility());

        ImageView loose = new ImageView(activity); // in no layout yet: wrapped once it joins one
        BadgeView later = new BadgeView(activity, loose);
        later.show();
        activity.setContentView(parent);
        parent.addView(loose);
        shadowOf(Looper.getMainLooper()).idle();
        // A target with no parent is wrapped only once it has joined a layout and the looper has
        // run. A show called before that still takes effect.
        assertEquals(parent, ((View) loose.getParent()).getParent());
        assertEquals(loose.getParent(), later.getParent());
        assertTrue(later.isShown());
    }

    @Test
    public void gridGrowsToAllRowsAndRecyclerStopsAtItsMaxHeight() {
        CustomGridView grid = new CustomGridView(activity);
        grid.setNumColumns(1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            rows.add("row " + i);
        }
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        int width = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY);
        grid.measure(width, MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
        // Twenty one-column rows far exceed the 100 px AT_MOST limit, so the grid measures tall
        // enough for every row instead of stopping at the limit.
        assertTrue(grid.getMeasuredHeight() > 100 * 5);

        MaxHeightRecyclerView list = new MaxHeightRecyclerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxHeight, "150px").build());
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup p, int type) {
                View v = new View(activity);
                v.setLayoutParams(new RecyclerView.LayoutParams(100, 40));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        list.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Ten 40 px items would need 400 px, but even with no height limit from the parent the
        // list stops at its 150 px maxHeight.
        assertEquals(150, list.getMeasuredHeight());
    }
}

/*
 * Drives the package's input widgets on a Robolectric-built activity and checks what each one
 * shows and reports: phone number grouping, verification code completion, list item attributes,
 * the amount stepper's bounds, the two-card product choice and the score ring's size and
 * animation. Each test builds its widget directly on the activity field and attaches a listener
 * that records into a list. It then types, taps or measures, and asserts on the recorded values
 * and on child views found by id. The ring test moves the main looper forward by the ring's
 * animation time, so the animated value has settled before it is read.
 */
package com.qx.student.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.student.R;
import com.rendatro.bean.ExamVideoSkuBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Widgets of the widget package: what they show and report when typed into or tapped. */
@RunWith(RobolectricTestRunner.class)
public class InputWidgetsTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so each test gets its own activity
     * and its widgets never share a parent with another test's.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void phoneEditTextGroupsDigitsAndReportsThePlainNumber() {
        PhoneEditText phone = new PhoneEditText(activity);
        List<String> heard = new ArrayList<>();
        // Only the text is recorded and the focus flag is dropped, so the last entry is always the
        // most recent report.
        phone.setOnPhoneEditTextChangeListener((text, hasFocus) -> heard.add(text));

        phone.setText("13800138000");
        // Eleven digits are grouped 3-4-4 with single spaces, while getPhoneText hands back the
        // digits without the spaces.
        assertEquals("138 0013 8000", phone.getText().toString());
        assertEquals("13800138000", phone.getPhoneText());
        assertEquals("13800138000", heard.get(heard.size() - 1));

        // A digit taken out of the middle regroups the rest; a twelfth digit does not fit.
        phone.getText().delete(1, 2);
        // Index 1 of the formatted text is the first '3'. Removing it leaves ten digits,
        // 1800138000, which regroup 3-4-3.
        assertEquals("180 0138 000", phone.getText().toString());
        phone.setText("1380013800099");
        // Thirteen digits are offered and only the first eleven are kept, which gives the same
        // plain number as before.
        assertEquals("13800138000", phone.getPhoneText());
        phone.setText("");
        // Clearing the field still reaches the listener, with an empty string rather than no call.
        assertEquals("", heard.get(heard.size() - 1));
    }

    @Test
    public void verificationCodeViewCompletesOnceAllBoxesAreFilled() {
        LayoutVerificationCodeView view = new LayoutVerificationCodeView(activity);
        List<String> changes = new ArrayList<>();
        List<String> completed = new ArrayList<>();
        view.setOnCodeFinishListener(new LayoutVerificationCodeView.OnCodeListener() {
            @Override
            public void onTextChange(View v, String content) {
                changes.add(content);
            }

            @Override
            public void onComplete(View v, String content) {
                completed.add(content);
            }
        });
        // All typing goes through the first EditText that sits directly under the code view.
        EditText input = findEditText(view);

        input.setText("1234");
        // Four digits are not enough to complete.
        assertTrue(completed.isEmpty());
        input.append("56");
        input.append("7");
        // Exactly one completion is recorded, with six digits: the seventh append neither adds a
        // digit to it nor fires it again.
        assertEquals("[123456]", completed.toString());

        view.setEmpty();
        // setEmpty reports the cleared text through onTextChange as well as emptying the input.
        assertEquals("", changes.get(changes.size() - 1));
        assertEquals("", input.getText().toString());
    }

    /**
     * Searches direct children only, not nested groups, and fails the test with an AssertionError
     * if there is no input.
     */
    private static EditText findEditText(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
        }
        throw new AssertionError("no input");
    }

    @Test
    public void commonListItemReadsItsAttributesByPlace() {
        // Attribute values are given as strings and are read into the item's child views by their
        // ids.
        CommonListItem item = new CommonListItem(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftText, "昵称")
                .addAttribute(R.attr.rightText, "小明")
                .addAttribute(R.attr.isLeftVisible, "true")
                .addAttribute(R.attr.rightIconVisible, "false")
                .build());

        assertEquals("昵称", ((TextView) item.findViewById(R.id.common_left_tv)).getText().toString());
        assertEquals("小明", ((TextView) item.findViewById(R.id.common_right_tv)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.common_left_iv).getVisibility());
        assertEquals(View.GONE, ((ImageView) item.findViewById(R.id.common_right_iv)).getVisibility());
        // The input field gets no attribute here and stays GONE.
        assertEquals(View.GONE, item.findViewById(R.id.common_input_et).getVisibility());
    }

    @Test
    public void addAndSubtractViewStaysWithinOneAndTheStock() {
        // A null AttributeSet leaves every attribute at its default.
        AddAndSubtractView view = new AddAndSubtractView(activity, null);
        List<Integer> amounts = new ArrayList<>();
        view.setOnAmountChangeListener((v, amount) -> amounts.add(amount));
        // A stock of 3 is the upper bound that the typed value and the increase button are held
        // to.
        view.setGoods_storage(3);
        EditText amount = view.findViewById(R.id.etAmount);
        View decrease = view.findViewById(R.id.btnDecrease);
        View increase = view.findViewById(R.id.btnIncrease);

        amount.setText("9");
        // A typed 9 is above the stock and is pulled back to 3.
        assertEquals("3", amount.getText().toString());
        increase.performClick();
        assertEquals("3", amount.getText().toString());
        decrease.performClick();
        decrease.performClick();
        decrease.performClick();
        // Three decreases from 3 go 3 to 2 to 1 to 1, so the floor is 1, not 0.
        assertEquals("1", amount.getText().toString());
        amount.setText("");
        // An empty field reports -1 to the amount listener instead of a count.
        assertEquals(Integer.valueOf(-1), amounts.get(amounts.size() - 1));
    }

    @Test
    public void productChoiceShowsThePriceForTheUserAndSelectsOneCard() {
        ExamProductPaySelectTowView view = new ExamProductPaySelectTowView(activity);
        List<ExamVideoSkuBean> skus = new ArrayList<>();
        // Two SKUs with sell prices 29.9 and 59, each with an activity price 10 lower: 19.9 and
        // 49.
        for (double price : new double[]{29.9, 59}) {
            ExamVideoSkuBean sku = new ExamVideoSkuBean();
            sku.setSkuName("套餐" + price);
            sku.setSellPrice(price);
            sku.setActivityPrice(price - 10);
            skus.add(sku);
        }
        List<Integer> picked = new ArrayList<>();
        view.updateData(skus, false, picked::add);

        TextView secondPrice = view.findViewById(R.id.tv_product_price_two_second);
        // With the flag false the second card shows its activity price, 59 - 10 = 49, formatted to
        // two decimals.
        assertEquals("49.00", secondPrice.getText().toString());
        view.findViewById(R.id.cl_product_pay_two_second).performClick();
        assertEquals(List.of(1), picked);
        assertTrue(view.findViewById(R.id.cl_product_pay_two_second).isSelected());
        // Choosing one card clears the selection on the other.
        assertTrue(!view.findViewById(R.id.cl_product_pay_two_first).isSelected());

        view.updateData(skus, true, picked::add);
        // With the flag true the same card shows its sell price, 59.00, instead.
        assertEquals("59.00", secondPrice.getText().toString());
    }

    @Test
    public void scoreRingTakesItsDefaultSizeAndRunsUpToTheValue() {
        com.qx.student.widget.circleprogress.CircleProgress ring =
                new com.qx.student.widget.circleprogress.CircleProgress(activity, null);
        // An UNSPECIFIED width makes the ring fall back on its own default width.
        int open = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ring.measure(open, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        // The 150dp default is converted to pixels, with the + 0.5f rounding to the nearest pixel.
        int size = (int) (150 * activity.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(size, ring.getMeasuredWidth());
        // The AT_MOST height of 100 caps the height below the 150dp default.
        assertEquals(100, ring.getMeasuredHeight());

        ring.setMaxValue(100f);
        ring.setValue(80);
        // Idling the main looper for the animation time lets the ring run up from its start to the
        // set value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ring.getAnimTime()));
        assertEquals(80f, ring.getValue(), 0.01f);
    }
}

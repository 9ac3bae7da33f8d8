/*
 * Robolectric tests of the course pay screens, run with a signed-in student and stage 1 saved
 * before each test. The function helper builds the list screens' Intent from a function code, and
 * the new-student offer is given its SKUs directly. Each test checks prices by view id, the empty
 * page when nothing is on sale, the pay bar's visibility and the login redirect for a signed-out
 * student.
 */
package com.qx.student.activity.student.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.StudyScreensTest;
import com.rendatro.bean.ExamVideoSkuBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.util.AppPreferences;

/**
 * The course pay screens: the product list of a function with its price, the quick-course page,
 * and the new-student offer.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPayScreensTest {

    @Before
    public void signIn() {
        StudyScreensTest.signIn();
        // The stage is saved with the sign-in, so every screen here reads stage 1.
        AppPreferences.saveStageId(1);
    }

    private static Intent function(String funCode) {
        // Subject index 1 and an empty product id are fixed, so only the function code varies.
        return new Intent().putExtra("SUBJECT_INDEX", 1).putExtra("FUN_CODE", funCode).putExtra("PRODUCT_ID", "");
    }

    @Test
    public void examProductPayPricesTheProductOfTheFunction() {
        // Function "15" has a product priced "38.00", so the empty page stays GONE.
        ExamProductPayActivity a = Screens.open(ExamProductPayActivity.class, function("15"));
        assertEquals("38.00", Screens.text(a, R.id.tv_exam_product_pay_price));
        assertEquals(View.GONE, a.findViewById(R.id.rl_product_pay_empty).getVisibility());

        // a function with nothing on sale shows the empty page
        a = Screens.open(ExamProductPayActivity.class, function("99"));
        // Function "99" has nothing on sale, so the empty page shows and the pay bar's 立即开通 does
        // not.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_product_pay_empty).getVisibility());
        assertFalse(Screens.texts(a), Screens.texts(a).contains("立即开通")); // nor its pay bar
    }

    @Test
    public void newExamProductPayOffersThePriceAndSendsASignedOutStudentToLogin() {
        NewExamProductPayActivity a = Screens.open(NewExamProductPayActivity.class, function("15"));
        assertTrue(Screens.text(a, R.id.tv_product_pay_money), Screens.text(a, R.id.tv_product_pay_money).contains("￥38.00"));
        // Only one 立即开通 is in the texts, so the bottom bar is not yet shown.
        assertEquals(1, Screens.texts(a).split("立即开通", -1).length - 1); // the bottom bar waits for the scroll
        // Scrolling by one pixel does not pass the top button, so the bar stays GONE.
        a.findViewById(R.id.nested_product_pay).scrollTo(0, 1); // not yet past the top 立即开通
        assertEquals(View.GONE, a.findViewById(R.id.cl_product_pay_bottom).getVisibility());

        // Clearing the user makes paying start LoginActivity. The default of true in
        // getBooleanExtra means the false read back must have been set.
        AppPreferences.clearUserInfo();
        a.findViewById(R.id.iv_bg_product_go_to_pay).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, next.getBooleanExtra(LoginActivity.IS_TO_MAIN_ACTIVITY, true));
    }

    @Test
    public void productNewYorkShowsTheOfferAgainstTheDailyPrice() {
        // One SKU with a sell and an activity price, chosen at index 0 under activity act1.
        ExamVideoSkuBean sku = new ExamVideoSkuBean();
        sku.setSkuId("p3");
        sku.setSkuName("科目一 精选题库");
        sku.setSellPrice(38.0);
        sku.setActivityPrice(19.9);
        ArrayList<ExamVideoSkuBean> skus = new ArrayList<>();
        skus.add(sku);
        Intent intent = new Intent().putExtra("product_new_yorker", skus).putExtra("new_yorker_select_index", 0)
                .putExtra("product_activity_id", "act1");
        ProductNewYorkActivity a = Screens.open(ProductNewYorkActivity.class, intent);
        // The offer shows the activity price padded to two places, against the sell price as the
        // daily price.
        assertEquals("19.90", Screens.text(a, R.id.tv_exam_product_pay_price_have_discount));
        assertEquals("日常价 ￥38.00", Screens.text(a, R.id.tv_exam_product_twitter_discount_price));

        // an offer whose category came without products shows the empty page
        a = Screens.open(ProductNewYorkActivity.class, new Intent().putExtra("product_activity_id", "act1"));
        // Without the SKU list extra, the screen shows its empty text.
        assertTrue(Screens.texts(a), Screens.texts(a).contains("暂无可开通的商品"));
    }

    @Test
    public void productNewYorkShowsAnOfferWhoseSkuHasNoId() {
        // The same SKU without setSkuId must still be priced from its activity price.
        ExamVideoSkuBean sku = new ExamVideoSkuBean();
        sku.setSkuName("科目一 精选题库");
        sku.setSellPrice(38.0);
        sku.setActivityPrice(19.9);
        ArrayList<ExamVideoSkuBean> skus = new ArrayList<>();
        skus.add(sku);
        ProductNewYorkActivity a = Screens.open(ProductNewYorkActivity.class, new Intent().putExtra("product_new_yorker", skus)
                .putExtra("new_yorker_select_index", 0).putExtra("product_activity_id", "act1"));
        assertEquals("19.90", Screens.text(a, R.id.tv_exam_product_pay_price_have_discount));
    }
}

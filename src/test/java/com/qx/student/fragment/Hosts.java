package com.qx.student.fragment;

import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qx.student.Screens;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ProductParams;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.UserInfoBean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.api.AccountBiz;
import app.config.AppDimens;
import app.api.StudentApi;
import app.net.ApiRequests;
import app.util.AppPreferences;
import java.util.ArrayList;
import java.util.List;

/**
 * Support for the fragment tests of these families: a fragment hosted as the app hosts it (in a
 * plain FragmentActivity, with the arguments its callers give), and a student signed in the way the
 * app's login screens do it (against the backend stand-in, kept by the app's own preference methods).
 */
final class Hosts {
    /** The phone of the student signed in last: a new one each time, as the backend is shared by the run. */
    static String phone;

    private Hosts() {
    }

    private static final List<ActivityController<FragmentActivity>> HOSTS = new ArrayList<>();

    /** Adds the fragment to a new FragmentActivity and lets its calls come back. */
    static <T extends Fragment> T show(T fragment) {
        Screens.backend();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        HOSTS.add(controller);
        FragmentActivity host = controller.get();
        // the app's pages sit in its activities, whose onCreate keeps the screen's size in AppDimens
        // (BaseBaseActivity.getDeviceDensity), which the pages' dialogs size themselves by
        DisplayMetrics metrics = host.getResources().getDisplayMetrics();
        AppDimens.density = metrics.density;
        AppDimens.screenHeight = metrics.heightPixels;
        AppDimens.screenWidth = metrics.widthPixels;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screens.settle();
        return fragment;
    }

    /** Closes the hosts shown so far, so their pages no longer answer the app's events in a later test. */
    static void closeAll() {
        Screens.settle();
        for (ActivityController<FragmentActivity> controller : HOSTS) {
            controller.pause().stop().destroy();
        }
        HOSTS.clear();
    }

    /** The texts the fragment's host shows. */
    static String texts(Fragment fragment) {
        return Screens.texts(fragment.requireActivity());
    }

    /**
     * Signs a new student in as the app's login screen does (LoginWithPasswordActivity.login and the calls
     * after it): a code sent to the phone, the user-centre token, the user and student records.
     * The old platform's student login (AccountApi, through ApiRequests.postApi) can't be run: its
     * URL comes from an emptied format string.
     */
    static UserInfoBean signIn() {
        Screens.backend();
        String number = phone = String.format("139%08d", Math.floorMod(System.nanoTime(), 100000000L));
        AccountBiz.sendSmsCode(number, ignore());
        Screens.settle();
        AccountBiz.loginOrRefreshToken(false, number, Screens.backend().codeSentTo(number), null, new Got<BaseRespense>() {
            @Override
            public void callback(BaseRespense r) {
                AppPreferences.saveApiToken(r.getOauthBean().getAccess_token());
                AppPreferences.saveUserCenterUsername(number);
                // the platform the app records for a user of the new platform (CommonPasswordActivity.doRegister)
                AppPreferences.saveStatusPlatform("00");
            }
        });
        Screens.settle();
        AccountBiz.getDefaultCompany(new Got<BaseRespense>() {
            @Override
            public void callback(BaseRespense r) {
                try {
                    AppPreferences.saveUserInfo(r.getObj(UserInfoBean.class));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        Screens.settle();
        AccountBiz.getStudentBaseInfo(AppPreferences.getUserInfo().getUserId(), new Got<BaseRespense>() {
            @Override
            public void callback(BaseRespense r) {
                try {
                    AppPreferences.saveStuInfo(r.getObj(StuInfoBean.class));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        Screens.settle();
        return AppPreferences.getUserInfo();
    }

    private static String orderId;


    /** An order as the product screens place it (StudentApi.createSkuOrder), for the signed-in student. */
    static String placeOrder() {
        ProductParams product = new ProductParams();
        product.productId = "p3";
        product.title = "科目一 精选题库";
        product.proPrice = 38.0;
        StudentApi.createSkuOrder("310100", 38.0, Collections.singletonList(product), "p3",
                AppPreferences.getUserInfo().getUserId(), "C1", new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void callback(BaseRespense r) {
                        orderId = com.alibaba.fastjson.JSON.parseObject(r.getData()).getString("orderId");
                    }

                    @Override
                    public void onError() {
                    }
                });
        Screens.settle();
        return orderId;
    }

    /** The city the user chose (as the city dialog keeps it): 上海市, where the seed schools are. */
    static void chooseCity() {
        SortModelBean city = new SortModelBean();
        city.setCode("310100");
        city.setLabel("上海市");
        AppPreferences.saveCityChoice(null, city);
    }

    private static <T> Got<T> ignore() {
        return new Got<T>() {
            @Override
            public void callback(T value) {
            }
        };
    }

    private abstract static class Got<T> implements ApiRequests.ResultCallback<T> {
        @Override
        public void onError() {
            throw new IllegalStateException("sign-in call failed");
        }
    }
}

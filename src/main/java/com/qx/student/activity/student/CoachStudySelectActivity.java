/*
 * Lets the user pick a city, then saves a fixed set of study settings and opens the main screen.
 * initView wires the city row to open CitySortActivity with request code 1, and wires the confirm
 * button to goMain. onActivityResult stores the returned city and shows its label. goMain reads
 * the city back from AppPreferences: with none it reopens the picker; otherwise it saves a fixed
 * car type, stage and flags, starts MainActivity, finishes, and calls requestData. requestData
 * fetches that city's config and maps each returned entry's status into stored ad switches.
 */
package com.qx.student.activity.student;

import app.api.StudentInfoBiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.FlutterCarType;
import com.rendatro.bean.SortModelBean;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CarTypeBean;
import com.qx.student.bean.ThirdAdDataBean;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.MMKVUtils;

import java.util.List;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.data2.EventReporter;

import stats.SpUtils;

public class CoachStudySelectActivity extends BaseActivity {
    private TextView tv_city;
    /**
     * Holds the city last read from AppPreferences; goMain and initData overwrite it from the
     * cache each time, while requestData and onActivityResult use local variables of the same name
     * instead of this field.
     */
    private SortModelBean sortModelBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_study_process);
        // Hides the status bar through ImmersionBar after the layout is set and before init wires
        // up the views.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        init();
    }

    /**
     * Runs when the confirm button is clicked. The city is re-read from the cache, not taken from
     * the field, so a choice stored by onActivityResult is picked up. If no city is cached, only
     * the picker is opened and nothing is saved.
     */
    private void goMain() {
        sortModelBean = AppPreferences.getCachedCity(this);
        if (sortModelBean == null) {
            toCitySortActivity();
        } else {
            // The confirm event is recorded and an early upload requested only on the path where a
            // city exists.
            EventReporter.getInstance().sendEvent("Custom_Confirm");
            EventReporter.getInstance().uploadSoon();
            AppPreferences.saveFirstCarTypeFlag(this, false);

            // Writes the cached city back as the chosen city, so the choice is saved even when the
            // picker was not opened on this screen.
            AppPreferences.saveCityChoice(this, sortModelBean);

            // The car type is not chosen by the user here: a bean with the car icon, a fixed label
            // and the drive type "C1/C2/C3" is always used.
            CarTypeBean bean = new CarTypeBean(R.drawable.ic_item_car, "小车", "C1/C2/C3");
            // Only the first two characters of the drive type are stored, so "C1/C2/C3" is saved
            // as "C1"; the full drive type is kept in the Flutter copy below.
            AppPreferences.saveCarTypeSetting(bean.getDriveType().substring(0, 2));
            AppPreferences.saveCarTypeName(bean.getCarType());

            // The Flutter side gets selected index 0 plus the same bean as a FlutterCarType, so
            // the native and Flutter settings describe the same car type.
            FlutterHelp.saveFlutterInt(this, "flutter.SelectCarType", 0);
            saveFlutterCarType(bean);

            // The stage id is reset to 1 on every confirm.
            AppPreferences.saveStageId(1);
            // MainActivity is started in a new task and this activity finishes, so pressing back
            // does not return to this screen.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();

            // requestData is issued after finish(); its callback only writes preferences, using
            // the activity as a context, and touches no views.
            requestData();
        }
    }

    /**
     * Passes every key straight to the base class; no key is handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Views must be looked up first, because initData writes the cached city label into tv_city.
     */
    private void init() {
        initView();
        initData();
    }

    /**
     * Shows a city cached from an earlier selection. The label is shown without its last
     * character: a label of length 4 shows its first 3 characters. A blank label is skipped and
     * leaves the view's existing text.
     */
    private void initData() {
        sortModelBean = AppPreferences.getCachedCity(this);
        if (sortModelBean != null) {
            if (AppUtils.isNotBlank(sortModelBean.getLabel())) {
                tv_city.setText(sortModelBean.getLabel().subSequence(0, sortModelBean.getLabel().length() - 1));
            }
        }

        // Sets the MMKV flag "is_show_twitter_guide" to true every time this screen loads its
        // data.
        MMKVUtils.saveMMKVBoolData("is_show_twitter_guide", true);
    }

    /**
     * Finds the city text view and attaches the two click handlers; the city row always opens the
     * picker.
     */
    private void initView() {
        tv_city = (TextView) findViewById(R.id.tv_city);
        findViewById(R.id.lay_select_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCitySortActivity();
            }
        });
        // The confirm button id comes from the R class of package com.evnonia.student, not this
        // app's R, and its click listener is registered through FastClickUtil with an interval of
        // 500.
        FastClickUtil.fastClickChecked(findViewById(com.evnonia.student.R.id.tv_study_process_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        }, 500);
    }

    /**
     * Fetches the remote config for the cached city and stores ad switches. It returns early when
     * no city is cached, and a null city code is sent as an empty string. onError does nothing, so
     * previously stored values stay as they were.
     */
    private void requestData() {
        SortModelBean sortModelBean = AppPreferences.getCachedCity(this);
        if (sortModelBean == null) {
            return;
        }

        StudentInfoBiz.queryCityConfig(sortModelBean.getCode() == null ? "" : sortModelBean.getCode(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense bean) {
                // Only a successful response is parsed; otherwise nothing is written.
                if (bean.isSuccess()) {
                    try {
                        // Any exception while parsing or storing is caught below, so entries
                        // handled before the failure keep their newly saved values and later
                        // entries are skipped.
                        List<ThirdAdDataBean> list = bean.getObjList(ThirdAdDataBean.class);
                        if (list == null) {
                            return;
                        }
                        if (ListUtils.isNotEmpty(list)) {
                            for (int i = 0; i < list.size(); i++) {
                                String status = list.get(i).getStatus();

                                // Each entry is dispatched on its numberId string, matched
                                // exactly, including the comma. Ids with no case are ignored.
                                // Where two ids map to one setting, the later entry in the list
                                // wins. In every case a status of exactly "1" turns the setting
                                // on, and any other, blank or null status turns it off.
                                switch (list.get(i).getNumberId()) {
                                    // For the splash setting the "off" value is 3, not 0: status
                                    // "1" stores 1, anything else stores 3.
                                    case "106,10601":
                                    case "106,10604":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdSplash(1);
                                            } else {
                                                AppPreferences.saveThirdAdSplash(3);
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdSplash(3);
                                        }
                                        break;
                                    // This pair stores the strings "1" or "0" rather than
                                    // integers.
                                    case "106,10602":
                                    case "106,10610":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdBannerExam("1");
                                            } else {
                                                AppPreferences.saveThirdAdBannerExam("0");
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdBannerExam("0");
                                        }
                                        break;

                                    // This pair stores the integers 1 or 0.
                                    case "106,10603":
                                    case "106,10609":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdUnified(1);
                                            } else {
                                                AppPreferences.saveThirdAdUnified(0);
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdUnified(0);
                                        }
                                        break;
                                    case "106,10605":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdSplashBackground(1);
                                            } else {
                                                AppPreferences.saveThirdAdSplashBackground(0);
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdSplashBackground(0);
                                        }
                                        break;

                                    case "106,10606":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdUnifiedTheory(1);
                                            } else {
                                                AppPreferences.saveThirdAdUnifiedTheory(0);
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdUnifiedTheory(0);
                                        }
                                        break;
                                    // Like the splash case, this setting uses 3 as its "off"
                                    // value.
                                    case "106,10607":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdUnifiedTheoryWu(1);
                                            } else {
                                                AppPreferences.saveThirdAdUnifiedTheoryWu(3);
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdUnifiedTheoryWu(3);
                                        }
                                        break;
                                    case "106,10608":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdUnifiedBackground(1);
                                            } else {
                                                AppPreferences.saveThirdAdUnifiedBackground(0);
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdUnifiedBackground(0);
                                        }
                                        break;
                                    case "106,10611":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdBanner("1");
                                            } else {
                                                AppPreferences.saveThirdAdBanner("0");
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdBanner("0");
                                        }
                                        break;
                                    // From this id on, several switches are stored as booleans
                                    // through SpUtils under fixed keys instead of through
                                    // AppPreferences.
                                    case "106,10612":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                SpUtils.put(CoachStudySelectActivity.this, "ThirdAdNative", true);
                                            } else {
                                                SpUtils.put(CoachStudySelectActivity.this, "ThirdAdNative", false);
                                            }
                                        } else {
                                            SpUtils.put(CoachStudySelectActivity.this, "ThirdAdNative", false);
                                        }
                                        break;
                                    case "106,10613":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                SpUtils.put(CoachStudySelectActivity.this, "ThirdVideoAdNative", true);
                                            } else {
                                                SpUtils.put(CoachStudySelectActivity.this, "ThirdVideoAdNative", false);
                                            }
                                        } else {
                                            SpUtils.put(CoachStudySelectActivity.this, "ThirdVideoAdNative", false);
                                        }
                                        break;
                                    // Stored as the string "1" or "0" through AppPreferences,
                                    // unlike the neighbouring SpUtils boolean cases.
                                    case "106,10614":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdRewardedVideo("1");
                                            } else {
                                                AppPreferences.saveThirdAdRewardedVideo("0");
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdRewardedVideo("0");
                                        }
                                        break;
                                    case "106,10615":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStudyNative", true);
                                            } else {
                                                SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStudyNative", false);
                                            }
                                        } else {
                                            SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStudyNative", false);
                                        }
                                        break;
                                    case "106,10616":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStageNative1", true);
                                            } else {
                                                SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStageNative1", false);
                                            }
                                        } else {
                                            SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStageNative1", false);
                                        }
                                        break;
                                    case "106,10617":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStageNative2", true);
                                            } else {
                                                SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStageNative2", false);
                                            }
                                        } else {
                                            SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStageNative2", false);
                                        }
                                        break;
                                    case "106,10618":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStageNative3", true);
                                            } else {
                                                SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStageNative3", false);
                                            }
                                        } else {
                                            SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStageNative3", false);
                                        }
                                        break;
                                    case "106,10619":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStageNative4", true);
                                            } else {
                                                SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStageNative4", false);
                                            }
                                        } else {
                                            SpUtils.put(CoachStudySelectActivity.this, "ThirdAdStageNative4", false);
                                        }
                                        break;
                                    // There is no case for "106,10620", so an entry with that id
                                    // falls through the switch and is ignored.
                                    case "106,10621":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdDrawQuestionPage("1");
                                            } else {
                                                AppPreferences.saveThirdAdDrawQuestionPage("0");
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdDrawQuestionPage("0");
                                        }
                                        break;
                                    case "106,10622":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdDrawQuestionPageXxlx("1");
                                            } else {
                                                AppPreferences.saveThirdAdDrawQuestionPageXxlx("0");
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdDrawQuestionPageXxlx("0");
                                        }
                                        break;
                                    case "106,10623":
                                        if (AppUtils.isNotBlank(status)) {
                                            if (status.equals("1")) {
                                                AppPreferences.saveThirdAdDrawQuestionPageMnks("1");
                                            } else {
                                                AppPreferences.saveThirdAdDrawQuestionPageMnks("0");
                                            }
                                        } else {
                                            AppPreferences.saveThirdAdDrawQuestionPageMnks("0");
                                        }
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The failure is only printed; no retry is made and no default values are
                        // written.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Keeps the bean's car type name and its full drive type, not the two-character form saved in
     * goMain.
     */
    private void saveFlutterCarType(CarTypeBean carTypeBean) {
        AppPreferences.saveFlutterCarType(new FlutterCarType(carTypeBean.getCarType(), carTypeBean.getDriveType()));
    }

    /**
     * Opens the city picker with "isFirst" set to true; request code 1 is the one onActivityResult
     * checks.
     */
    private void toCitySortActivity() {
        Intent intent = new Intent(this, CitySortActivity.class);
        intent.putExtra("isFirst", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Acts only on request 1 with RESULT_OK. It reads the picked city from the "choiceCity" entry
     * of the "bundle" extra, saves it so that goMain later finds it in the cache, and shows the
     * label without its last character, as initData does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            Bundle bundle = data.getBundleExtra("bundle");
            SortModelBean sortModelBean = (SortModelBean) bundle.getSerializable("choiceCity");
            AppPreferences.saveCityChoice(this, sortModelBean);
            tv_city.setText(sortModelBean.getLabel().subSequence(0, sortModelBean.getLabel().length() - 1));

            // The saved exam tab position is 1 when the study tab is shown and 0 otherwise.
            if (AppPreferences.isStudyTabShown(this)) {
                AppPreferences.saveExamTabPosition(1);
            } else {
                AppPreferences.saveExamTabPosition(0);
            }
        }
    }
}

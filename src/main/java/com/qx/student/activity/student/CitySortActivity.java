/*
 * Lets the user pick a city from a pinyin-sorted list, a hot-city grid, a text search or a
 * location fix, then applies the chosen city to app-wide settings. onCreate runs initView,
 * initData and initListener in that order. initData calls getCity, which shows a cached list at
 * once and replaces it when the hot-cities request succeeds. The loaded list is kept in
 * SourceDateList, which the side bar, the search filter and the location listener all read. List,
 * search, hot-grid and located-city picks go through showTipsDialog, which may lead to
 * completeSelect, where stored settings change and navigation happens. Location uses an AMap
 * client that is started in onStart or by tapping the located-city header, and stopped in onStop.
 */
package com.qx.student.activity.student;

import app.api.AccountBiz;
import app.api.StudentApi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.anythink.core.api.ATSDK;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rendatro.adapter.SortAdapter;
import com.rendatro.bean.CityBean;
import com.rendatro.bean.CityCacheBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.ui.component.NewSideBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.BaseBaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamVideoPayListBean;
import com.qx.student.utils.DeviceIdUtil;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.GridSpacingItemDecoration;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LogoutUtil;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.RefreshToken;
import com.qx.student.utils.SpUtil;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.event.ChoiceCityEvent;
import com.qx.student.utils.hook.LocationHookProxy;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import pinyin.PinyinComparator;

import app.empty.PermissionPopup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.HotCityAdapter;
import app.adapter.SearchCityAdapter;

import app.config.AppConfig;
import app.config.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.JsonUtils;
import app.util.PinyinUtils;

import app.dialog2.CityAlertDialog;
import app.dialog2.CommonTwoButtonDialog;

import stats.SpUtils;

import event.HomeRefreshEvent;
import event.NewYorkUpdateEvent;

import app.json.JsonParseException;

import app.net.ApiRequests;

/**
 * Screen state lives in plain fields that are shared by the UI callbacks, the network callbacks
 * and the location listener.
 */
public class CitySortActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rebuilt on every startLocation call; the previous client is unregistered and destroyed
     * first, so only one listener registration is active at a time.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private PinyinComparator pinyinComparator;
    private NewSideBar sideBar;
    private TextView dialog;
    private ImageView ivClose;
    private SortAdapter adapter;
    private View header;
    private EditText searchEditText;
    private LinearLayout llCancel, hotAreaCity;
    private RelativeLayout rlCityDetail;
    private RecyclerView rvSearchCity, hotAreaCityRv;
    private LinearLayout llSearchCityEmpty;
    private ListView sortListView;
    private TextView gpsCity;
    /**
     * Stays null until either the cache or the network supplies a list, so the side bar and the
     * search filter check it for null before use.
     */
    private List<SortModelBean> SourceDateList;
    public SearchCityAdapter cityResultAdapter;
    private HotCityAdapter hotAreaAdapter;
    /**
     * Holds the city matched from a location fix. initData replaces the empty bean set in initView
     * with the cached city, so when a fix matches no list entry, that earlier value is what gets
     * shown and published.
     */
    private SortModelBean sortModelBean;
    /**
     * Read from the "isFirst" extra and false when absent. When true, a pick skips the
     * confirmation dialog, and completeSelect returns a result instead of restarting MainActivity.
     */
    private boolean isFirst;
    private ArrayList<CityBean> cityList = new ArrayList<>();
    /**
     * The hot-area subset of SourceDateList shown in the header grid; it is cleared before each
     * refill so repeated responses do not add duplicates.
     */
    private List<SortModelBean> sortData = new ArrayList<>();
    /**
     * Replaced by a new list on every search that has matches.
     */
    public ArrayList<SortModelBean> resultDateList = new ArrayList<>();
    /**
     * Set from the launch intent; when true a pick only records the city name and closes, without
     * touching any other stored settings.
     */
    private boolean isFlutter = false;
    /**
     * Allows exactly one delayed retry when a successful fix carries no city name; the retry path
     * sets it to false before restarting location.
     */
    private boolean isFirstFail = true;

    private PermissionPopup mPopwindow;

    /**
     * Sets only the "isFlutter" extra. Without "isFirst", a non-Flutter launch from here always
     * goes through the confirmation dialog.
     */
    public static void startActivity(Context context, boolean isFromFlutter) {
        Intent intent = new Intent(context, CitySortActivity.class);
        intent.putExtra("isFlutter", isFromFlutter);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_sort);
        isFlutter = getIntent().getBooleanExtra("isFlutter", false);
        // Assigned before init() because getCity's adapters and the API calls made later take this
        // context.
        context = this;
        init();
    }

    /**
     * The order matters: initView must look up sortListView, sideBar, header and searchEditText
     * before initData and initListener attach adapters and listeners to them.
     */
    private void init() {
        initView();
        initData();
        initListener();
    }

    private void initData() {
        mPopwindow = new PermissionPopup(this);
        // Without extras, isFirst keeps its default of false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFirst = getIntent().getExtras().getBoolean("isFirst");
        }
        // 将头部定位区域和热门城市区域添加到ListView头部
        sortListView.addHeaderView(header);
        // Seeds the located-city value with the stored city, so a fix that matches nothing still
        // falls back to it.
        sortModelBean = AppPreferences.getCachedCity(this);
        sideBar.setTextView(dialog);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Starts loading the list before the side-bar and item listeners are attached; the
        // side-bar listener guards against a list that is still null.
        getCity();

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new NewSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s, int position) {
                // Touches on the side bar are ignored until a list has been loaded.
                if (SourceDateList == null) {
                    return;
                }
                //该字母首次出现的位置
                int pos = adapter.getPositionForSection(s.charAt(0));
                // The touched letter has no cities, so the code walks back to the nearest earlier
                // letter that has entries. For example, if "E" is touched, no city starts with E
                // and D's first entry is at adapter position 12, then i-1 points at D, tempPos is
                // 12 and the list scrolls to 13.
                if (pos == -1) {
                    int sectionPosition = 0;
                    for (int i = 0; i < sideBar.letters.length; i++) {
                        if (s.equals(sideBar.letters[i])) {
                            sectionPosition = i;
                            break;
                        }
                    }
                    // When the walk reaches index 0 without finding an earlier letter that has
                    // entries, the list scrolls to the top, where the header is shown.
                    for (int i = sectionPosition; i >= 0; i--) {
                        if (i <= 0) {
                            sortListView.setSelection(0);
                            break;
                        }
                        String tempStr = sideBar.letters[i - 1];
                        int tempPos = adapter.getPositionForSection(tempStr.charAt(0));
                        if (tempPos != -1) {
                            // The +1 skips the header view, which takes ListView position 0.
                            sortListView.setSelection(tempPos + 1);
                            break;
                        }
                    }
                } else {
                    // The +1 is there for the same header offset; a letter whose first entry is at
                    // adapter index 0 selects ListView row 1.
                    sortListView.setSelection(pos + 1);
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 is the header, which handles its own clicks, so row i maps to adapter
                // index i-1.
                if (i > 0) {
                    SortModelBean sortModelBean = (SortModelBean) adapter.getItem(i - 1);
                    showTipsDialog(sortModelBean);
                }
            }
        });

        gpsCity.setOnClickListener(this);

        // Flattens the bundled city file into cityList. If the file is missing, this throws and
        // onCreate fails.
        ArrayList<CityBean> assetsCity = getAssetsCity();
        cityList.addAll(assetsCity);
    }

    private void initListener() {
        //监听输入框是否为空，控制取消按钮
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AppUtils.isBlank(s.toString())) {
                    llCancel.setVisibility(View.GONE);
                } else {
                    llCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        //监听输入框变化，过滤城市列表
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matching is a plain substring test on each label, so a query matches anywhere in
                // the name, not only at its start.
                final String name = editable.toString();
                // Clearing the text restores the sorted list and header.
                if (AppUtils.isBlank(name)) {
                    showDefaultView();
                } else {
                    // A query typed before any list has loaded shows the empty-result view.
                    if (SourceDateList == null || SourceDateList.size() <= 0) {
                        showNoContentView();
                        return;
                    }

                    List<SortModelBean> filterDataList = new ArrayList<>();
                    //遍历城市列表数据，将匹配到的添加到匹配列表里
                    for (SortModelBean sortModelBean : SourceDateList) {
                        if (sortModelBean.getLabel().contains(name)) {
                            filterDataList.add(sortModelBean);
                        }
                    }

                    //如果有匹配数据，即显示匹配列表，没有显示无匹配界面
                    if (filterDataList.size() > 0) {
                        // The cast holds because filterDataList was created as an ArrayList. A new
                        // adapter and click listener are built on every keystroke that has
                        // matches.
                        resultDateList = (ArrayList<SortModelBean>) filterDataList;
                        cityResultAdapter = new SearchCityAdapter(R.layout.search_city_result_item,
                                resultDateList);
                        rvSearchCity.setAdapter(cityResultAdapter);
                        cityResultAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter,
                                                    @NonNull View view, int i) {
                                SortModelBean item = (SortModelBean) baseQuickAdapter.getItem(i);
                                showTipsDialog(item);
                            }
                        });
                        showResultView();
                    } else {
                        showNoContentView();
                    }
                }
            }
        });
        // Cancel is handled in onClick together with the located-city header.
        llCancel.setOnClickListener(this);
    }

    private void initView() {
        searchEditText = findViewById(R.id.search_point);
        llCancel = findViewById(R.id.ll_cancel);
        rlCityDetail = findViewById(R.id.rl_city_detail);
        rvSearchCity = findViewById(R.id.rv_search_city);
        rvSearchCity.setLayoutManager(new LinearLayoutManager(this));
        llSearchCityEmpty = findViewById(R.id.search_city_empty);
        // The header holds the located-city row and the hot-city grid; initData adds it as the
        // ListView header, which is why list positions are offset by one.
        header = getLayoutInflater().inflate(R.layout.city_sort_header, sortListView, false);
        hotAreaCity = header.findViewById(R.id.hotArea_city);
        hotAreaCityRv = header.findViewById(R.id.hotArea_city_rv);
        // The hot grid uses three columns, with a spacing of 20 passed to the item decoration.
        int itemSpace = 20;
        int spanCount = 3;
        hotAreaCityRv.addItemDecoration(new GridSpacingItemDecoration(spanCount, itemSpace,
                true));
        hotAreaCityRv.setHasFixedSize(true);
        hotAreaCityRv.setLayoutManager(new GridLayoutManager(this, spanCount));
        sideBar = findViewById(R.id.sidrbar);
        dialog = findViewById(R.id.dialog);
        sortListView = findViewById(R.id.country_lvcountry);
        gpsCity = header.findViewById(R.id.gps_location_city);
        ivClose = findViewById(R.id.iv_select_city_close);
        View gpsCityLay = header.findViewById(R.id.gps_city);
        sortModelBean = new SortModelBean();
        pinyinComparator = new PinyinComparator();
        // The located-city row is hidden for one specific channel value, and onStart skips
        // starting location for that same channel.
        if (!"vivo".equals(AppUtil.getChannel())) {
            gpsCityLay.setVisibility(View.VISIBLE);
        } else {
            gpsCityLay.setVisibility(View.GONE);
        }
    }

    /**
     * 根据城市名称拼音的首字母设置排序字母。
     */
    @SuppressLint("DefaultLocale")
    private void filledData() {
        // Each label is turned into pinyin and its first character is uppercased to become the
        // sort letter. A pinyin starting with "x" gives "X", and one starting with a digit or any
        // non-letter gives "#". getCity calls this before Collections.sort, so the letters are
        // already set when sorting happens.
        for (int i = 0; i < SourceDateList.size(); i++) {
            String pinyin = PinyinUtils.toPinyinString(SourceDateList.get(i).getLabel());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 多音字开头的城市归入C
            if (pinyin.contains("zhong qing shi") || pinyin.contains("zhang chun shi") || pinyin.contains("zhang sha shi") || pinyin.contains("zhang zhi shi")) {
                sortString = "C";
            }
            if (sortString.matches("[A-Z]")) {
                SourceDateList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                SourceDateList.get(i).setSortLetters("#");
            }
        }
    }

    /**
     * 从assets读取城市数据
     */
    private ArrayList<CityBean> getAssetsCity() {
        // Reads all of city.txt into a string, parses it as a JSON array of CityBean, and
        // concatenates each bean's getS() list. An IOException is rethrown unchecked. A parse
        // failure is only printed and returns an empty list.
        String cityString;
        try {
            InputStream in = getResources().getAssets().open("city.txt");
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            // Decoded with the platform default charset.
            cityString = new String(buffer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        List<CityBean> cityBeans = new ArrayList<>();
        ArrayList<CityBean> citys = new ArrayList<>();
        try {
            cityBeans.addAll(JsonUtils.parseJsonArray(cityString, CityBean.class));

            for (int i = 0; i < cityBeans.size(); i++) {
                citys.addAll(cityBeans.get(i).getS());
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return citys;
    }

    /**
     * 完成城市选择
     *
     * @param city 城市数据
     */
    private void completeSelect(SortModelBean city) {
        // Only a treeStatus of exactly "1" stores true; a blank value or any other value stores
        // false.
        if (AppUtils.isNotBlank(city.getTreeStatus()) && city.getTreeStatus().equals("1"))
            AppPreferences.saveProcessTreeShown(CitySortActivity.this, true);
        else
            AppPreferences.saveProcessTreeShown(CitySortActivity.this, false);

        // A value of 1 hides the study tab; null or any other value shows it.
        if (city.getCityChangeEntranceNew() != null && city.getCityChangeEntranceNew() == 1) {
            AppPreferences.saveStudyTabShown(CitySortActivity.this, false);
        } else {
            AppPreferences.saveStudyTabShown(CitySortActivity.this, true);
        }

        // Read before saveCityChoice overwrites it, so the check at the end compares against the
        // previous city.
        SortModelBean lastCity = AppPreferences.getCachedCity(CitySortActivity.this);
        // The URL is trimmed and a trailing "/" is appended, then stored in AppConfig and in two
        // persistent stores before initUrls rebuilds the default URLs from it. A blank URL leaves
        // AppConfig.cloudUrl at its earlier value.
        if (AppUtils.isNotBlank(city.getStorageServerUrl())) {
            AppConfig.cloudUrl = city.getStorageServerUrl().trim() + "/";
            MMKVUtils.saveCloudUrl(city.getStorageServerUrl().trim() + "/");
            SpUtil.saveCloudUrl(city.getStorageServerUrl().trim() + "/");
            //url替换完拼接默认URL
            AppConfig.initUrls();
        }
        // Both values are stored as strings built by concatenation.
        MMKVUtils.saveIsCallPhone("" + city.getMobileEntrance());
        MMKVUtils.getInstance().encode("classHourConfirm", "" + city.getClassHourConfirm());

        // Home-screen state is invalidated: an event is posted, the banner refresh flag is set,
        // cached banner data is emptied and the stored driving school is cleared.
        EventBus.getDefault().post(new HomeRefreshEvent());
        MMKVUtils.saveMMKVBoolData("refresh_home_banner", true);
        SpUtils.put(CitySortActivity.this, "banner_camp_data", "");
        AppPreferences.clearDrivingSchool();
        // 保存应用当前所在城市(默认设置)
        AppPreferences.saveCityChoice(context, city);

        // The paid flag for this key is reset on every city change.
        SpUtils.save("new_yorker_is_paid", false);

        SpUtil.saveMnksEntrance(city.getMnksEntrance());
        EventBus.getDefault().post(new ChoiceCityEvent(city));


        //所在城市传给广告SDK
        Map<String, Object> map = new HashMap<>();
        map.put("userCityCode", city.getCode());
        ATSDK.initCustomMap(map);

        // A logged-in user whose new storage URL differs from the previous city's is logged out
        // and sent to login with auto-login. The "/" is appended so both sides have the same
        // format. For example, if the old city stored "A" and the new one "B", then "B/" is
        // compared to "A/" and the user is logged out.
        if (lastCity != null && !AppConfig.cloudUrl.equals(lastCity.getStorageServerUrl() + "/") && AppPreferences.getUserInfo() != null) {
            loginOut();
            Intent intent5 = new Intent(this, LoginActivity.class);
            intent5.putExtra("autoLogin", true);
            startActivity(intent5);
        } else {
            // First launch: the city goes back to the caller as a serializable "choiceCity" in a
            // "bundle" extra, and this screen closes.
            if (isFirst) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("choiceCity", city);
                intent.putExtra("bundle", bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Otherwise the sku request is sent, then MainActivity starts with the city and
                // the isFromCitySort flag, clearing the existing task.
                getNewYorkList();
                Intent intent5 = new Intent(CitySortActivity.this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("choiceCity", city);
                bundle.putBoolean("isFromCitySort", true);
                intent5.putExtras(bundle);
                intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent5);
                setResult(RESULT_OK, intent5);
            }
        }

        // Runs on every branch above, including the logout branch.
        RefreshToken.openApiToken();

    }

    /**
     * 接口获取城市列表
     */
    private void getCity() {
        // The loading dialog is dismissed in both the error and the success callback.
        reqDialogShow();
        List<SortModelBean> cityCache = MMKVUtils.getCityList();
        // A cached list fills the alphabetical list immediately. The hot-city grid is only filled
        // from the network response.
        if (ListUtils.isNotEmpty(cityCache)) {
            SourceDateList = cityCache;
            filledData();
            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, pinyinComparator);
            adapter = new SortAdapter(context, SourceDateList);
            sortListView.setAdapter(adapter);
        }
        AccountBiz.getHotCities(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense object) {
                reqDialogDismiss();
                if (object.isSuccess()) {
                    try {
                        // The response replaces the list and is saved to the cache before sort
                        // letters are assigned and the list is sorted.
                        SourceDateList = object.getObjList(SortModelBean.class);
                        MMKVUtils.saveCityList(new CityCacheBean(SourceDateList));
                        filledData();
                        // 根据a-z进行排序源数据
                        Collections.sort(SourceDateList, pinyinComparator);
                        adapter = new SortAdapter(context, SourceDateList);
                        sortListView.setAdapter(adapter);
                        sortData.clear();
                        for (int i = 0; i < SourceDateList.size(); i++) {
                            // Only entries whose hot-area value equals 1 go into the header grid.
                            if (SourceDateList.get(i).getHotArea() == 1) {
                                sortData.add(SourceDateList.get(i));
                            }
                        }
                        if (ListUtils.isNotEmpty(sortData)) {
                            hotAreaAdapter = new HotCityAdapter(R.layout.item_hotarea_list,
                                    sortData);
                            hotAreaCityRv.setAdapter(hotAreaAdapter);
                            hotAreaAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter,
                                                        @NonNull View view, int i) {
                                    SortModelBean item = hotAreaAdapter.getItem(i);
                                    showTipsDialog(item);
                                }
                            });
                        } else {
                            // With no hot cities, the whole hot-area section of the header is
                            // hidden.
                            hotAreaCity.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uses the city that completeSelect just saved and the stored car type. Every branch of the
     * request stores "new_yorker_count_down_time" and then posts NewYorkUpdateEvent. A missing
     * city code shows a toast and sends no request.
     */
    private void getNewYorkList() {
        String carTypeCode = AppPreferences.getCarType();
        SortModelBean cachedCity = AppPreferences.getCachedCity(this);

        if (cachedCity.getCode() == null || cachedCity.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }
        StudentApi.getAppSkuList(context, cachedCity.getCode(), carTypeCode, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                SpUtils.save("new_yorker_count_down_time", System.currentTimeMillis());
                updateNewYork();
            }

            @Override
            public void callback(BaseRespense obj) {
                reqDialogDismiss();
                if (obj.isSuccess()) {
                    try {
                        ExamVideoPayListBean bean = obj.getObj(ExamVideoPayListBean.class);
                        if (bean != null && bean.getSkus() != null) {
                            // The stored expiry time defaults to 0 when it was never set; it is
                            // copied only when the response has a non-null sku list.
                            long time = (long) SpUtils.get(CitySortActivity.this, "new_yorker_expiry_time", 0L);
                            SpUtils.save("new_yorker_count_down_time", time);
                        } else {
                            // A missing bean or sku list stores the current time instead, as the
                            // error and parse-failure branches also do.
                            SpUtils.save("new_yorker_count_down_time", System.currentTimeMillis());
                        }
                        updateNewYork();
                    } catch (JSONException e) {
                        SpUtils.save("new_yorker_count_down_time", System.currentTimeMillis());
                        updateNewYork();
                        e.printStackTrace();
                    }
                } else {
                    SpUtils.save("new_yorker_count_down_time", System.currentTimeMillis());
                    updateNewYork();
                }
            }
        });
    }

    /**
     * Shows the "locating" text in blue, then builds a fresh client: battery-saving mode, a 2000
     * ms interval, address lookup (needed for the city name), a 20000 ms HTTP timeout and no
     * GPS-first preference. Any exception while setting up is only printed, which leaves the
     * "locating" text on screen.
     */
    private void startLocation() {
        gpsCity.setText("定位中...");
        gpsCity.setTextColor(Color.parseColor("#5796EB"));
        try {
            if (mLocationClient != null) {
                mLocationClient.unRegisterLocationListener(mLocationListener);
                mLocationClient.onDestroy();
            }
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setLocationListener(mLocationListener);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为低功耗模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置定位请求超时时间
            mLocationOption.setHttpTimeOut(20000);
            //设置是否优先返回GPS定位结果
            mLocationOption.setGpsFirst(false);
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results arrive here for every client built in startLocation. A fix with a city name is
     * matched against the list, the result is shown and published, and updates stop. A fix without
     * a city name is retried once after a delay. A fix with an error shows the failure state.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    if (AppUtils.isNotBlank(location.getCity())) {

                        String city = location.getCity();
                        // With no list loaded, the header text is left as it was, but the current
                        // sortModelBean is still published below.
                        if (!ListUtils.isEmpty(SourceDateList)) {
                            for (int i = 0; i < SourceDateList.size(); i++) {
                                // The first label where either string contains the other wins. For
                                // example, a fix city "Xyz City" matches a label "Xyz" because the
                                // fix contains the label.
                                if (SourceDateList.get(i).getLabel() != null && (city.contains(SourceDateList.get(i).getLabel()) || SourceDateList.get(i).getLabel().contains(city))) {
                                    sortModelBean = SourceDateList.get(i);
                                    break;
                                }
                            }

                            if (AppUtils.isNotBlank(sortModelBean.getLabel())) {
                                gpsCity.setText(sortModelBean.getLabel());
                                gpsCity.setTextColor(Color.parseColor("#1A1A1A"));
                                Drawable drawable = getDrawable(R.drawable.location_home);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                gpsCity.setCompoundDrawables(drawable, null, null, null);
                            }
                        }
                        // Published for reLocation, which uses it to decide between retrying,
                        // showing a toast or confirming the city.
                        MainActivity.locationCity = sortModelBean;
                        if (null != mLocationClient) {
                            mLocationClient.stopLocation();
                        }
                    } else {
                        // On the second fix without a city name, isFirstFail is already false, so
                        // the failure state is shown and the delayed block does nothing.
                        if (!isFirstFail) {
                            locationFail();
                        }

                        // 首次未取到城市时延迟重试一次
                        new Handler().postDelayed(() -> {
                            if (isFirstFail) {
                                isFirstFail = false;
                                startLocation();
                            }
                        }, 2000);
                    }
                } else {
                    //定位失败
                    locationFail();
                    // The failure state is shown before the error code and info are logged.
                    DebugLog.error("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                }
            }

        }
    };

    //定位失败的情况
    private void locationFail() {
        gpsCity.setText("定位失败");
        Drawable drawable = getDrawable(R.drawable.ic_loaction_refresh);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        gpsCity.setCompoundDrawables(drawable, null, null, null);
        gpsCity.setTextColor(Color.parseColor("#F54040"));
    }

    private void loginOut() {
        LogoutUtil.logout(context);
    }

    /**
     * 点击定位城市
     */
    private void reLocation() {
        // Covers the first tap while coarse location is not granted (0 is PERMISSION_GRANTED). The
        // flag is stored at once, so this explanation dialog appears only on the first such tap.
        if (!MMKVUtils.getInstance().decodeBoolean("is_select_location_permission") && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
            MMKVUtils.getInstance().encode("is_select_location_permission", true);
            CommonTwoButtonDialog commonDialog = new CommonTwoButtonDialog(CitySortActivity.this, "提示", "“示例驾培”需要获取以下权限访问精确地理位置，开启定位权限，便于您快捷选择城市，为您提供所在地地方题库和教学方案", "#333333", "", "#333333", "同意申请", "取消");
            commonDialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                @Override
                public void onDialogLeftClick() {
                    locationFail();
                }

                @Override
                public void onDialogRightClick() {
                    mPopwindow.setMessage("“示例驾培”需要获取以下权限访问精确地理位置，开启定位权限，便于您快捷选择城市，为您提供所在地地方题库和教学方案");
                    mPopwindow.show(findViewById(android.R.id.content));
                    // Coarse and fine location are both requested, and the explanation popup is
                    // dismissed on either outcome.
                    AndPermission.with(CitySortActivity.this).runtime().permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Location is allowed through LocationHookProxy before startLocation
                            // runs.
                            LocationHookProxy.allowLocation = true;
                            gpsCity.setVisibility(View.VISIBLE);
                            startLocation();
                            DeviceIdUtil.getUUID(context);
                            if (mPopwindow != null) {
                                mPopwindow.dismiss();
                            }
                        }
                    }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (mPopwindow != null) {
                                mPopwindow.dismiss();
                            }
                            // Denial shows the failure state only on API 23 and above.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                locationFail();
                            }
                        }
                    }).start();
                }
            });
            commonDialog.showDialog();
        } else {
            // With no located city yet, or after a failure, the tap retries. Missing permission
            // opens a dialog leading to the app's system settings instead of asking again.
            if (MainActivity.locationCity == null || "定位失败".equals(gpsCity.getText().toString())) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    CommonTwoButtonDialog commonDialog = new CommonTwoButtonDialog(CitySortActivity.this, "定位服务未开启", "请在系统设置中开启定位服务", "#333333", "", "#333333", "去设置", "暂不");
                    commonDialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                        @Override
                        public void onDialogRightClick() {
                            BaseBaseActivity.gotoAppDetailIntent(CitySortActivity.this);
                        }

                        @Override
                        public void onDialogLeftClick() {

                        }
                    });
                    commonDialog.showDialog();
                } else {
                    startLocation();
                }
            } else if (MainActivity.locationCity.getLabel() == null && MainActivity.locationCity.getCode() == null) {
                ToastUtils.show("定位失败");
            } else if (AppUtils.isBlank(MainActivity.locationCity.getCode()) && !"暂无".equals(gpsCity.getText().toString())) {
                ToastUtils.show("暂未开通，请选择已开通城市");
            } else {
                // A usable located city goes through the same confirmation path as a list pick.
                showTipsDialog(MainActivity.locationCity);
            }
        }
    }

    private void updateNewYork() {
        EventBus.getDefault().post(new NewYorkUpdateEvent());
    }

    /**
     * 显示默认view
     */
    private void showDefaultView() {
        // These three helpers switch between the mutually exclusive states: the full list, search
        // results, and the empty-result view.
        rlCityDetail.setVisibility(View.VISIBLE);
        rvSearchCity.setVisibility(View.GONE);
        llSearchCityEmpty.setVisibility(View.GONE);
    }

    /**
     * 显示无内容布局
     */
    private void showNoContentView() {
        rlCityDetail.setVisibility(View.GONE);
        rvSearchCity.setVisibility(View.GONE);
        llSearchCityEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 显示搜索结果列表
     */
    private void showResultView() {
        rlCityDetail.setVisibility(View.GONE);
        rvSearchCity.setVisibility(View.VISIBLE);
        llSearchCityEmpty.setVisibility(View.GONE);
    }

    /**
     * With isFlutter set, only the city name is saved and the screen closes; completeSelect does
     * not run. With isFirst set, the city is applied directly. Otherwise a confirmation dialog
     * runs completeSelect from its first button.
     */
    private void showTipsDialog(SortModelBean sortModelBean) {
        if (isFlutter) {
            MMKVUtils.saveFlutterSelectCityName(sortModelBean.getLabel());
            finish();
        } else {
            if (isFirst) {
                completeSelect(sortModelBean);
            } else {
                CityAlertDialog cityAlertDialog = new CityAlertDialog(this);
                cityAlertDialog.setCityName(sortModelBean.getLabel());
                String roles = AppPreferences.getRoles();
                // Roles containing "tk" or "zxy" pass false to setCancelable2; all others pass
                // true.
                if (roles.contains("tk") || roles.contains("zxy")) {
                    cityAlertDialog.setCancelable2(false);
                } else {
                    cityAlertDialog.setCancelable2(true);
                }
                cityAlertDialog.setListener(new CityAlertDialog.OnAlertClickListener() {
                    @Override
                    public void onOneClick(View view) {
                        completeSelect(sortModelBean);
                    }

                    @Override
                    public void onTWoClick(View view) {
                    }
                });
                cityAlertDialog.show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Header taps within 500 ms of the previous one are ignored. Cancel empties the text,
        // which also fires the search watcher's blank branch.
        switch (view.getId()) {
            case R.id.gps_location_city:
                if (FastClickUtil.isFastClick(500)) return;
                reLocation();
                break;
            case R.id.ll_cancel:
                searchEditText.setText("");
                showDefaultView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationHookProxy.allowLocation = false;
        if (mLocationListener != null && mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!"vivo".equals(AppUtil.getChannel()) && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationHookProxy.allowLocation = true;
            gpsCity.setVisibility(View.VISIBLE);
            startLocation();
            DeviceIdUtil.getUUID(context);
        }
    }

    @Override
    public void onStop() {
        // Stops updates but keeps the client; onDestroy or the next startLocation releases it.
        super.onStop();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位
        }
    }
}

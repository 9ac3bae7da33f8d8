/*
 * Builds a three-level province, city and district picker window from the city.txt asset.
 * loadCityData reads and parses the JSON into CityBean trees, flattens them into parallel name and
 * code lists held in static fields, and feeds the names to the picker view. createPicker calls it
 * first, so the statics are filled before the selection callback reads them. On each confirmed
 * selection, the chosen indices are turned into names, codes and raw indices and passed to the
 * caller's listener.
 */
package app.data;

import android.app.Activity;

import cn.jeesoft.widget.pickerview.CharacterPickerView;
import cn.jeesoft.widget.pickerview.CharacterPickerWindow;

import com.rendatro.bean.CityBean;

import app.util.JsonUtils;
import app.json.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 */

public class CityPicker {

    /**
     * Province display names in file order; index i here matches index i in provinceCodes,
     * cityNames and districtNames.
     */
    public static List<String> provinceNames;
    /**
     * City names grouped by province, so cityNames.get(i).get(j) is city j of province i.
     */
    public static List<List<String>> cityNames;
    /**
     * districtNames.get(i).get(j) holds the districts of city j in province i; a city without
     * districts gets an empty list.
     */
    public static List<List<List<String>>> districtNames;

    /**
     * Codes parallel to the name lists, with the same nesting and the same indices.
     */
    public static List<String> provinceCodes;
    public static List<List<String>> cityCodes;
    public static List<List<List<String>>> districtCodes;

    /**
     * These getters hand back the static lists themselves, not copies, and each returns null until
     * loadCityData has run.
     */
    public static List getProvinceNames() {
        return provinceNames;
    }

    public static List getCityNames() {
        return cityNames;
    }

    public static List getDistrictNames() {
        return districtNames;
    }

    public static List getProvinceCodes() {
        return provinceCodes;
    }

    public static List getCityCodes() {
        return cityCodes;
    }

    public static List getDistrictCodes() {
        return districtCodes;
    }

    public static CharacterPickerWindow createPicker(Activity activity, final OptionsSelectListener listener) {
        CharacterPickerWindow pickerWindow = new CharacterPickerWindow(activity);

        loadCityData(pickerWindow.getPickerView(), activity);

        pickerWindow.setSelectOptions(0, 1, 3);
        pickerWindow.setOnoptionsSelectListener(new CharacterPickerWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i, int i1, int i2) {
                if (listener != null) {
                    // The province index is used unguarded, while city and district lookups go
                    // through itemAt and listAt, so an out-of-range index yields an empty string
                    // instead of throwing; e.g. a province with two cities and i1 = 5 reports the
                    // city as "".
                    String province = ((String) getProvinceNames().get(i));
                    String city = itemAt((List) getCityNames().get(i), i1);
                    String region = itemAt(listAt((List) getDistrictNames().get(i), i1), i2);
                    listener.onOptionsSelect(province, city, region);
                    // Codes are looked up with the same indices and guards, so the names and codes
                    // of one selection line up.
                    listener.onOptionsSelectV((String) getProvinceCodes().get(i),
                            itemAt((List) getCityCodes().get(i), i1),
                            itemAt(listAt((List) getDistrictCodes().get(i), i1), i2));
                    listener.onOptionsSelectI(i, i1, i2);
                }
            }
        });

        return pickerWindow;
    }

    public static void loadCityData(CharacterPickerView pickerView, Activity activity) {
        String json;
        try {
            // The buffer is sized from available() and filled by a single read call, and the bytes
            // are decoded with the platform default charset.
            InputStream input = activity.getAssets().open("city.txt");
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();
            json = new String(buffer);
        } catch (IOException e) {
            // A missing or unreadable asset aborts with an unchecked exception.
            throw new RuntimeException(e);
        }

        // If parsing fails, the error is only printed and list stays empty, so all six statics end
        // up as empty lists and the picker shows nothing.
        ArrayList<CityBean> list = new ArrayList<>();
        try {
            ArrayList<CityBean> cityBeen = (ArrayList<CityBean>) JsonUtils.parseJsonArray(json, CityBean.class);
            list.addAll(cityBeen);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        // Each call replaces the lists rather than appending, so reloading rebuilds them from the
        // file.
        provinceNames = new ArrayList<>();
        cityNames = new ArrayList<>();
        districtNames = new ArrayList<>();

        provinceCodes = new ArrayList<>();
        cityCodes = new ArrayList<>();
        districtCodes = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {//从省分类
            provinceNames.add(list.get(i).getN());//添加省名
            provinceCodes.add(list.get(i).getV());

            ArrayList<CityBean> cities = new ArrayList<>();
            // A province without a child list still gets an empty city list and an empty district
            // list, which keeps all the top-level lists the same length.
            if (list.get(i).getS() != null) {
                cities.addAll(list.get(i).getS());
            }
            List<List<String>> districtLength = new ArrayList<>();//每个市的地区，该集合存储了每个省--所有市--的地区
            List<List<String>> districtCodesLength = new ArrayList<>();
            List<String> cityName = new ArrayList<>();
            List<String> cityCode = new ArrayList<>();
            for (int j = 0; j < cities.size(); j++) {//每个市开始遍历
                List<String> districtName = new ArrayList<>();//地区一维数组
                List<String> districtCode = new ArrayList<>();
                cityName.add(cities.get(j).getN());//添加市名字
                cityCode.add(cities.get(j).getV());

                ArrayList<CityBean> districts = new ArrayList<>();
                if (cities.get(j).getS() != null) {
                    districts.addAll(cities.get(j).getS());
                }
                for (int k = 0; k < districts.size(); k++) {//该市的所有地区，有可能是空集合
                    districtName.add(districts.get(k).getN());
                    districtCode.add(districts.get(k).getV());
                }
                // One district list is added per city even when it is empty, so
                // districtNames.get(i).size() equals cityNames.get(i).size().
                districtLength.add(districtName);
                districtCodesLength.add(districtCode);
            }
            cityNames.add(cityName);//添加城市
            cityCodes.add(cityCode);
            districtNames.add(districtLength);
            districtCodes.add(districtCodesLength);
        }
        //选项1-省
        //选项2-市
        //选项3-区
        pickerView.setPicker(provinceNames, cityNames, districtNames);
    }

    /**
     * Returns the string at index, or "" for an index below zero or past the end; e.g. index 3 of
     * a three-item list gives "".
     */
    private static String itemAt(List list, int index) {
        return index >= 0 && index < list.size() ? (String) list.get(index) : "";
    }

    /**
     * Applies the same bounds rule to nested lists and returns a new empty list when out of range,
     * so a following itemAt on it yields "".
     */
    private static List listAt(List list, int index) {
        return index >= 0 && index < list.size() ? (List) list.get(index) : new ArrayList();
    }

    /**
     * Receives each confirmed selection three ways, in this order: names, then codes, then
     * indices.
     */
    public interface OptionsSelectListener {

        void onOptionsSelect(String province, String city, String district);

        void onOptionsSelectV(String provinceCode, String cityCode, String districtCode);

        void onOptionsSelectI(int i, int i1, int i2);
    }
}

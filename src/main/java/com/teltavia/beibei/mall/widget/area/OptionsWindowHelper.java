/*
 * Builds a three-level province, city and county picker from a list of Province objects and
 * reports the chosen names and codes. builder creates the window and calls setPickerData.
 * setPickerData flattens the tree into parallel static name and code lists, indexed by province,
 * then city, then county. The selection callback reads back from the same lists by position. The
 * lists are filled only once per process, so later calls reuse the first data set; convertString
 * is a separate helper that reads a stream into one string.
 */
package com.teltavia.beibei.mall.widget.area;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.teltavia.beibei.mall.vo.addr.City;
import com.teltavia.beibei.mall.vo.addr.County;
import com.teltavia.beibei.mall.vo.addr.Province;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 选项工具类
 */

public class OptionsWindowHelper {

    /**
     * Display names for each level: options2Items.get(p) holds the cities of province p, and
     * options3Items.get(p).get(c) holds the counties of city c in it, in the same order as the
     * code lists below.
     */
    private static ArrayList<String> options1Items = null;
    private static ArrayList<ArrayList<String>> options2Items = null;
    protected static ArrayList<ArrayList<ArrayList<String>>> options3Items = null;

    //ID
    private static ArrayList<String> options1ItemsID;
    private static ArrayList<ArrayList<String>> options2ItemsID;
    protected static ArrayList<ArrayList<ArrayList<String>>> options3ItemsID;

    /**
     * Replaced on every builder call, so it holds the most recently built window.
     */
    private static CharacterPickerWindow mOptions;
    private static Context context;

    private OptionsWindowHelper() {
    }



    /**
     * Each call makes a new window, fills it, preselects positions 25, 1 and 9, and wires the
     * listener; the picker's three positions are turned into names and codes by indexing the
     * static lists.
     */
    public static CharacterPickerWindow builder(Activity mContext, final OnOptionsSelectListener listener, List<Province> jsonBeans) {
        context = mContext;
        mOptions = new CharacterPickerWindow(context);
        CharacterPickerView pickerView = mOptions.getPickerView();
        setPickerData(pickerView, jsonBeans);
        mOptions.setDefineSelectOptions(25, 1, 9);
        mOptions.setOnoptionsSelectListener(new CharacterPickerWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                if (listener != null) {
                    // Any lookup failure, such as a position outside a list, is logged and the
                    // listener is not called.
                    try {
                        String province = options1Items.get(options1);
                        String city = options2Items.get(options1).get(option2);

                        String area = options3Items.get(options1).get(option2).get(options3);

                        String provinceID = options1ItemsID.get(options1);
                        String cityID = options2ItemsID.get(options1).get(option2);
                        String areaID = options3ItemsID.get(options1).get(option2).get(options3);

                        listener.onOptionsSelect(province, city, area, provinceID, cityID, areaID);

                    } catch (Exception e) {
                        Log.e("OptionsWindowHelper", e.toString());
                    }
                }
            }
        });
        return mOptions;
    }

    public static void setPickerData(CharacterPickerView pickerView, List<Province> jsonBeans) {

        // The null check makes the flattening run once; a later call with a different jsonBeans
        // still shows the first data set.
        if (options1Items == null) {
            options1Items = new ArrayList<>();
            options2Items = new ArrayList<>();
            options3Items = new ArrayList<>();

            options1ItemsID = new ArrayList<>();
            options2ItemsID = new ArrayList<>();
            options3ItemsID = new ArrayList<>();


            //把重庆移动到第26位（下标25），与默认选中位置对应
            int indexCQ = 0;
            // If no name contains 重庆, indexCQ stays 0 and the first province is the one moved. The
            // list must hold at least 26 entries (25 if 重庆 sits at 25 or later) or the insert throws
            // IndexOutOfBoundsException.
            // The caller's list is modified in place.
            for (int i = 0; i < jsonBeans.size(); i++) {
                String name = jsonBeans.get(i).getName();
                if (name.contains("重庆")) {
                    indexCQ = i;
                    break;
                }
            }
            // Worked cases: with 重庆 at 10, a copy goes to 26, and removing 10 then shifts it to
            // 25. At 30, the copy goes to 25 and pushes the original to 31, which is removed. At
            // 25, the copy is inserted at 25 and then removed, leaving the list as it was.
            jsonBeans.add(indexCQ < 25 ? 26 : 25, jsonBeans.get(indexCQ));
            if (indexCQ > 25) {
                jsonBeans.remove(indexCQ + 1);
            } else {
                jsonBeans.remove(indexCQ);
            }

            for (int i = 0; i < jsonBeans.size(); i++) {

                Province provinceBean = jsonBeans.get(i);
                options1Items.add(provinceBean.getName());

                options1ItemsID.add(provinceBean.getCode());

                ArrayList<City> cityArrayList;
                if (provinceBean.getRegionList() == null) {//没有下级城市时用省本身作为城市
                    cityArrayList = new ArrayList<>();

                    City city = new City(null);

                    city.setCode(provinceBean.getCode());
                    city.setName(provinceBean.getName());
                    cityArrayList.add(city);
                } else {
                    cityArrayList = provinceBean.getRegionList();
                }
                ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）

                ArrayList<String> cityListID = new ArrayList<>();//该省的城市列表（第二级）ID

                ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
                ArrayList<ArrayList<String>> province_AreaListID = new ArrayList<>();//该省的所有地区列表（第三级）ID

                int citySize = cityArrayList.size();
                for (int c = 0; c < citySize; c++) {
                    City cityBean = cityArrayList.get(c);
                    cityList.add(cityBean.getName());
                    cityListID.add(cityBean.getCode());
                    ArrayList<County> areaList;
                    if (cityBean.getRegionList() == null) {
                        //没有下级区县时用城市本身作为区县
                        County county = new County();
                        county.setCode(cityBean.getCode());
                        county.setName(cityBean.getName());
                        areaList = new ArrayList<>();
                        areaList.add(county);
                    } else {
                        areaList = cityBean.getRegionList();
                    }
                    ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                    ArrayList<String> city_AreaListID = new ArrayList<>();//该城市的所有地区列表ID
                    int areaListSize;
                    // An empty county list still yields one entry, the city's own name and code,
                    // so every city has at least one third-level row for the picker.
                    if (areaList == null || areaList.size() <= 0) {
                        areaListSize = 0;
                    } else {
                        areaListSize = areaList.size();
                    }
                    if (areaListSize == 0) {
                        city_AreaList.add(cityBean.getName());

                        city_AreaListID.add(cityBean.getCode());

                    } else {
                        for (int d = 0; d < areaListSize; d++) {
                            String areaName = areaList.get(d).getName();
                            String areaID = areaList.get(d).getCode();

                            city_AreaList.add(areaName);
                            city_AreaListID.add(areaID);
                        }
                    }
                    province_AreaList.add(city_AreaList);
                    province_AreaListID.add(city_AreaListID);
                }
                options2Items.add(cityList);

                options2ItemsID.add(cityListID);


                options3Items.add(province_AreaList);

                options3ItemsID.add(province_AreaListID);


            }
        }

        // Runs on every call, including the cached case, so each new picker view receives the
        // lists.
        pickerView.setPicker(options1Items, options2Items, options3Items);
    }



    /**
     * Reads the stream line by line with the given charset name and rejoins the lines with a
     * newline after each one, including the last, so "a\r\nb" comes back as "a\nb\n". The streams
     * are closed only when reading succeeds. On IOException the error is logged and the text
     * collected so far is returned, which is empty if the failure came during reading.
     */
    public static String convertString(InputStream is, String code) {
        StringBuffer resultSb = new StringBuffer();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, code));
            StringBuffer temp = new StringBuffer();
            String data = null;
            while ((data = bufferedReader.readLine()) != null) {
                temp.append(data);
                temp.append("\n");
            }
            resultSb.append(temp.toString());
            // 关闭数据流
            bufferedReader.close();
            is.close();

        } catch (IOException e) {
            Log.e("convertString", e.toString());
        }
        return resultSb.toString();
    }

    /**
     * Receives the three names, then the three codes, of the selected province, city and county.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(String province, String city, String area,
                             String provinceID, String cityID, String areaID);
    }
}

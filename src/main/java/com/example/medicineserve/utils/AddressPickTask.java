/*
 * doInBackground records up to three requested names and parses the asset with XmlParserHandler;
 * onPostExecute, on the UI thread, reports a failure or builds three wheels inside a dialog. The
 * wheels cascade: moving the province wheel refills cities and counties at their first items, and
 * moving the city wheel refills counties, so each wheel's index points into its current parent's
 * list. On confirm, the current indexes are read back into Province, City and optional County
 * objects for the callback.
 */
package com.example.medicineserve.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.example.medicineserve.bean.CityModel;
import com.example.medicineserve.bean.DistrictModel;
import com.example.medicineserve.bean.ProvinceModel;
import com.example.medicineserve.tools.XmlParserHandler;
import com.example.medicineserve.view.wheel.widget.OnWheelChangedListener;
import com.example.medicineserve.view.wheel.widget.WheelView;
import com.example.medicineserve.view.wheel.widget.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

/**
 * 省市区选择：后台读取 assets/province_data.xml，再弹出三列滚轮，
 * 选中 execute(省, 市, 区) 给的地区（名称前缀相同即可，如“北京”对“北京市”），确定后回调所选省市区。
 */
public class AddressPickTask extends AsyncTask<String, Void, List<ProvinceModel>> {

    /**
     * Used for assets, the wheels and the dialog; held for the life of the task.
     */
    private final Activity activity;
    private boolean hideProvince;
    private boolean hideCounty;
    private Callback callback;
    /**
     * Empty means no preference, which selects the first item of each wheel.
     */
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected List<ProvinceModel> doInBackground(String... params) {
        if (params != null) {
            // Missing or null arguments keep the empty default.
            if (params.length > 0 && params[0] != null) selectedProvince = params[0];
            if (params.length > 1 && params[1] != null) selectedCity = params[1];
            if (params.length > 2 && params[2] != null) selectedCounty = params[2];
        }
        try {
            InputStream input = activity.getAssets().open("province_data.xml");
            try {
                XmlParserHandler handler = new XmlParserHandler();
                SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
                return handler.getDataList();
            } finally {
                // Closes the asset even if parsing throws.
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // null tells onPostExecute the data could not be read.
            return null;
        }
    }

    @Override
    protected void onPostExecute(final List<ProvinceModel> provinces) {
        // Failure is reported before the finishing check, so the callback runs even for a closing
        // activity.
        if (provinces == null || provinces.isEmpty()) {
            if (callback != null) {
                callback.onAddressInitFailed();
            }
            return;
        }
        // No dialog is shown for an activity that is going away.
        if (activity.isFinishing()) {
            return;
        }
        final WheelView provinceWheel = new WheelView(activity);
        final WheelView cityWheel = new WheelView(activity);
        final WheelView countyWheel = new WheelView(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Equal weights split the width among the wheels that stay visible.
        for (WheelView wheel : new WheelView[]{provinceWheel, cityWheel, countyWheel}) {
            wheel.setVisibleItems(5);
            layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // A hidden province wheel still holds and returns a selection.
        provinceWheel.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        countyWheel.setVisibility(hideCounty ? View.GONE : View.VISIBLE);

        String[] provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinceNames.length; i++) {
            provinceNames[i] = provinces.get(i).getName();
        }
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, provinceNames));
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Empty names reset the city and county wheels to their first items.
                showCities(provinces.get(newValue), cityWheel, countyWheel, "", "");
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the province from its wheel to find which city list newValue indexes.
                List<CityModel> cities = provinces.get(provinceWheel.getCurrentItem()).getCityList();
                showCounties(cities.get(newValue), countyWheel, "");
            }
        });
        int p = indexOf(provinceNames, selectedProvince);
        provinceWheel.setCurrentItem(p);
        // Runs after setCurrentItem, so the requested city and county are the last ones applied.
        showCities(provinces.get(p), cityWheel, countyWheel, selectedCity, selectedCounty);

        new AlertDialog.Builder(activity)
                .setTitle("选择地区")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indexes are read at click time; the cascade keeps them valid for the
                        // current province and city.
                        ProvinceModel pm = provinces.get(provinceWheel.getCurrentItem());
                        // A province without cities, or no callback, closes the dialog without
                        // reporting.
                        if (pm.getCityList().isEmpty() || callback == null) {
                            return;
                        }
                        CityModel cm = pm.getCityList().get(cityWheel.getCurrentItem());
                        County county = null;
                        // County stays null when its wheel is hidden or the city has no districts.
                        if (!hideCounty && !cm.getDistrictList().isEmpty()) {
                            DistrictModel dm = cm.getDistrictList().get(countyWheel.getCurrentItem());
                            // The zipcode is passed as County's first argument, where Province and
                            // City get null.
                            county = new County(dm.getZipcode(), dm.getName());
                        }
                        callback.onAddressPicked(new Province(null, pm.getName()), new City(null, cm.getName()), county);
                    }
                })
                .show();
    }

    private void showCities(ProvinceModel province, WheelView cityWheel, WheelView countyWheel, String city, String county) {
        List<CityModel> cities = province.getCityList();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, names));
        int c = indexOf(names, city);
        cityWheel.setCurrentItem(c);
        // With no cities, the county wheel is emptied instead of indexing an empty list.
        if (names.length > 0) {
            showCounties(cities.get(c), countyWheel, county);
        } else {
            countyWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, new String[0]));
        }
    }

    private void showCounties(CityModel city, WheelView countyWheel, String county) {
        List<DistrictModel> districts = city.getDistrictList();
        String[] names = new String[districts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = districts.get(i).getName();
        }
        countyWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, names));
        countyWheel.setCurrentItem(indexOf(names, county));
    }

    /**
     * 名称相同或一个是另一个的前缀即算匹配；找不到时取第一项
     */
    private static int indexOf(String[] names, String name) {
        if (name != null && name.length() > 0) {
            for (int i = 0; i < names.length; i++) {
                // The first match in list order wins. Example: with names Hebei and Henan, the
                // name He gives 0, and Henan City gives 1.
                if (names[i] != null && (names[i].startsWith(name) || name.startsWith(names[i]))) {
                    return i;
                }
            }
        }
        // The fallback 0 is returned even when names is empty.
        return 0;
    }

    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }
}

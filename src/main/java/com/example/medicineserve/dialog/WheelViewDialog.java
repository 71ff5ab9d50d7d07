/*
 * Shows a three-wheel picker for province, city and district, filled from the province_data.xml
 * asset that is parsed when the dialog is built. Parsing flattens the province, city and district
 * models into name arrays and three lookup maps keyed by name, which the wheels and change
 * handlers then read. Turning a wheel rebuilds the wheels below it and refreshes the mCurrent
 * fields. The confirm button passes those four current values to the callback set through
 * setListenr. The wheel fields must be bound before initProvinceDatas runs, since it fills the
 * province wheel and cascades into the others.
 */
package com.example.medicineserve.dialog;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.Button;

import com.example.medicineserve.BeanApplication;
import com.example.medicineserve.R;
import com.example.medicineserve.base.dialog.AbsDialog;
import com.example.medicineserve.bean.CityModel;
import com.example.medicineserve.bean.DistrictModel;
import com.example.medicineserve.bean.ProvinceModel;
import com.example.medicineserve.tools.XmlParserHandler;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.wheel.widget.OnWheelChangedListener;
import com.example.medicineserve.view.wheel.widget.WheelView;
import com.example.medicineserve.view.wheel.widget.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class WheelViewDialog extends AbsDialog implements
        OnWheelChangedListener, View.OnClickListener {
    /**
     * Bound in initView; initProvinceDatas and the update methods read these, so they must be set
     * before either runs.
     */
    private WheelView idProvince;
    private WheelView idCity;
    private WheelView idDistrict;
    private Button btnConfirm;
    private Button btnCancel;
    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市 values - 区
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * key - 区 values - 邮编
     */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName;
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;
    /**
     * 当前区的名称
     */
    protected String mCurrentDistrictName = "";
    /**
     * 当前区的邮政编码
     */
    protected String mCurrentZipCode = "";

    /**
     * Parsing runs right after the content view is set, so the wheels are filled and a default
     * province, city, district and zip code are chosen before the dialog is shown. Any failure
     * there is caught and printed inside initProvinceDatas, so construction still completes.
     */
    public WheelViewDialog(Context context) {
        super(context, R.style.transcutestyle);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_wheelview);
        initProvinceDatas();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        idProvince = (WheelView) findViewById(R.id.id_province);
        idCity = (WheelView) findViewById(R.id.id_city);
        idDistrict = (WheelView) findViewById(R.id.id_district);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        // Each wheel shows seven rows at once.
        idProvince.setVisibleItems(7);
        idCity.setVisibleItems(7);
        idDistrict.setVisibleItems(7);
    }

    @Override
    protected void setListener() {
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // 添加change事件
        idProvince.addChangingListener(this);
        // 添加change事件
        idCity.addChangingListener(this);
        // 添加change事件
        idDistrict.addChangingListener(this);

    }


    /**
     * Changes cascade downward: a province change rebuilds the city wheel, which in turn rebuilds
     * the district wheel, and a city change rebuilds only the district wheel. A district change
     * only refreshes the current district name and zip code.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == idProvince) {
            updateCities();
        } else if (wheel == idCity) {
            updateAreas();
        } else if (wheel == idDistrict) {
            // newValue indexes the district array of mCurrentCityName, so that name must match the
            // city wheel; updateAreas keeps it in step whenever the city changes.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // The city name comes from the current province's city array, so mCurrentProviceName must
        // already be set; updateCities sets it before calling here.
        int pCurrent = idCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        if (areas == null) {
            // A city with no districts gets one blank row, so the wheel never holds an empty
            // adapter.
            areas = new String[]{""};
        }
        idDistrict.setViewAdapter(new ArrayWheelAdapter(BeanApplication.getContext(), areas));
        idDistrict.setCurrentItem(0);
        // Selection resets to the first district, so the current name and zip code follow it
        // rather than the old district.
        mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // For example, picking the province at index 3 sets mCurrentProviceName to
        // mProvinceDatas[3] and shows that province's cities with the first one selected.
        // updateAreas then shows that city's districts.
        int pCurrent = idProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);

        if (cities == null) {
            cities = new String[]{""};
        }
        idCity.setViewAdapter(new ArrayWheelAdapter(BeanApplication.getContext(), cities));
        idCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 解析省市区的XML数据
     */

    protected void initProvinceDatas() {
        // The SAX handler builds the ProvinceModel tree from the asset. The loops below flatten it
        // into arrays and maps, so each wheel can be filled by a single name lookup.
        AssetManager asset = BeanApplication.getContext().getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> dataList = handler.getDataList();
            // 初始化默认选中的省、市、区
            if (dataList != null && !dataList.isEmpty()) {
                // The default selection is the second province (index 1) with its first city and
                // first district, so the data needs at least two provinces. The province wheel is
                // moved to index 1 below to match.
                mCurrentProviceName = dataList.get(1).getName();
                List<CityModel> cityList = dataList.get(1).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    mCurrentDistrictName = districtList.get(0).getName();
                    mCurrentZipCode = districtList.get(0).getZipcode();
                }
            }
            // Maps are keyed by name alone. A district name found under two cities keeps only the
            // zip code put last, and a city name found under two provinces keeps only the district
            // array put last.
            mProvinceDatas = new String[dataList.size()];
            for (int i = 0; i < dataList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = dataList.get(i).getName();
                LogCatUtils.e("省===", mProvinceDatas[i]);
                List<CityModel> cityList = dataList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    LogCatUtils.e("市===", cityNames[j]);
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        // 区/县对于的邮编，保存到mZipcodeDatasMap
                        mZipcodeDatasMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                        LogCatUtils.e("区===", districtList.get(k).getName());
                    }
                    // 市-区/县的数据，保存到mDistrictDatasMap
                    mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(dataList.get(i).getName(), cityNames);
            }
            idProvince.setViewAdapter(new ArrayWheelAdapter(BeanApplication.getContext(), mProvinceDatas));
            // updateCities is then called directly, so the city and district wheels are filled
            // from the province at index 1.
            idProvince.setCurrentItem(1);
            // 市
            updateCities();
            // 区/县
            updateAreas();
        } catch (Throwable e) {
            // Any exception or error during reading or parsing ends here; it is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Confirm requires setListenr to have been called, as the callback is used without a null
        // check; cancel just closes the dialog.
        switch (view.getId()) {
            case R.id.btn_confirm:
                setViewOnClickListener.onClick(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName, mCurrentZipCode);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;

        }
    }

    public void setListenr(SetViewOnClickListener setViewOnClickListener) {
        this.setViewOnClickListener = setViewOnClickListener;
    }

    /**
     * Receives the province, city, district and zip code on confirm.
     */
    private SetViewOnClickListener setViewOnClickListener;

    public interface SetViewOnClickListener {
        void onClick(String province_name, String city_name, String area_name, String post);
    }
}

/*
 * Shows a three-level province, city and district picker and reports the chosen names to an
 * AddressCallback. The constructor loads every province through DBManager. loadProvinces then
 * flattens them into the parallel cities and districts lists the picker widget expects, indexed by
 * province and then by city. When the user confirms, the listener built in show maps the three
 * selected indexes back through the Province objects to get the names.
 */
package com.quaritix.quaritix.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.quaritix.quaritix.callback.AddressCallback;
import com.quaritix.quaritix.entity.address.City;
import com.quaritix.quaritix.entity.address.DBManager;
import com.quaritix.quaritix.entity.address.District;
import com.quaritix.quaritix.entity.address.Province;

import java.util.ArrayList;

/**
 * 用于地址的省市区选择
 */

public class AddressPicker {
    private Context context;
    private ArrayList<Province> provinces = new ArrayList<>();
    private ArrayList<ArrayList<City>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<District>>> districts = new ArrayList<>();
    private AddressCallback listener;

    public AddressPicker(Context context, AddressCallback listener) {
        this.context = context;
        this.listener = listener;
        loadData();
    }

    /**
     * Fills cities.get(i) with province i's city list and districts.get(i).get(j) with the
     * district list of its city j, so all three lists stay index-aligned. For example, a province
     * with 2 cities adds one city list and a list of 2 district lists.
     */
    private void loadProvinces(ArrayList<Province> dataList) {
        provinces = dataList;
        for (int i = 0; i < dataList.size(); i++) {
            ArrayList<ArrayList<District>> arrDis = new ArrayList<>();
            for (int j = 0; j < dataList.get(i).getCities().size(); j++) {
                arrDis.add(dataList.get(i).getCities().get(j).getDistricts());
            }
            cities.add(dataList.get(i).getCities());
            districts.add(arrDis);
        }
    }

    private void loadData() {
        DBManager dbHelper = new DBManager(context);
        // Queries the database opened for this package name and passes the result through initPCD
        // before it is flattened.
        ArrayList<Province> provinces = dbHelper.query(dbHelper.DBManager(context.getPackageName()));
        provinces = dbHelper.initPCD(provinces);
        loadProvinces(provinces);
    }

    public void show() {

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String provinceStr = provinces.get(options1).getName();
                // The selected indexes are resolved through the Province objects, which hold the
                // same lists that were handed to setPicker, so the indexes line up.
                String cityStr = provinces.get(options1).getCities().get(option2).getName();
                String districtStr = provinces.get(options1).getCities().get(option2).getDistricts().get(options3).getName();
                // When no listener is set the picker still closes, and the selection is just not
                // reported.
                if (listener != null) {
                    listener.onAddressSelected(provinceStr, cityStr, districtStr);//返回各自的值给接口
                }
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setLineSpacingMultiplier(3.0f)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(15)
                .build();
        //把源数据传给插件
        pvOptions.setPicker(provinces, cities, districts);
        // Shown only after setPicker so the three wheels already hold the loaded data.
        pvOptions.show();
    }
}

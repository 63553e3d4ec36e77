/*
 * Collects a consignee, phone number, region and detail address, then either returns them to the
 * caller or posts them to the server. onCreate loads province, city and district data through
 * DBManager, and initAddressData arranges it into the parallel nested lists that the three-column
 * picker expects. Choosing a region writes the joined names into mTvAddress. The save button
 * checks each field in turn; in edit mode (type 2) it sends the values back as an activity result,
 * and otherwise it posts them along with the default-address choice and closes on the success
 * code.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.address.City;
import com.quaritix.quaritix.entity.address.DBManager;
import com.quaritix.quaritix.entity.address.District;
import com.quaritix.quaritix.entity.address.Province;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.TextInputFilters;
import com.quaritix.quaritix.view.input.ScrollableTouchListener;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.vondear.rxtools.RxRegTool;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;

public class NewAddressActivity extends BaseActivity
{
    @BindView(R.id.etConsignee)
    EditText mEtConsignee;
    @BindView(R.id.tvAddress)
    TextView mTvAddress;
    @BindView(R.id.etPhone)
    EditText mEtPhone;
    @BindView(R.id.etDetailAddress)
    EditText mEtDetailAddress;
    @BindView(R.id.cbIsDefault)
    CheckBox cbIsDefault;

    @BindView(R.id.toolbar_tvTitle)
    TextView tvTitle;//标题
    @BindView(R.id.toolbar_rightTitle)
    TextView rightTitle;//右侧标题

    @BindView(R.id.layoutDefault)
    View defaultLayout;//默认布局，编辑时要隐藏

    private Unbinder unbinder;
    private io.reactivex.disposables.Disposable disposable;
    /**
     * These lists run in parallel: cities.get(i) and districts.get(i).get(j) match
     * provinces.get(i) and its j-th city, as initAddressData builds them.
     */
    private ArrayList<Province> provinces = new ArrayList<>();
    private ArrayList<ArrayList<City>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<District>>> districts = new ArrayList<>();
    private LoadingDialog loadingDialog = null;

    @OnClick({R.id.toolbar_ivBack, R.id.toolbar_rightTitle, R.id.llAddressRoot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llAddressRoot://点击地址
                RxKeyboardTool.hideSoftInput(activityInstance);
                showCityPicker();
                break;
            case R.id.toolbar_ivBack://返回
                finish();
                break;
            case R.id.toolbar_rightTitle://保存
                submitAddress();
                break;
        }
    }

    /**
     * 显示城市选择器
     */
    private void showCityPicker() {
        com.bigkoo.pickerview.OptionsPickerView pickerView = new com.bigkoo.pickerview.OptionsPickerView.Builder(NewAddressActivity.this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // 返回的分别是三个级别的选中位置
                String province = provinces.get(options1).getName();
                // The picker indices are mapped back through provinces instead of the flattened
                // lists; the two stay in step because they hold the same objects. Picking province
                // 0, city 1 and district 2 sets the text to those three names joined with no
                // separator.
                String city = provinces.get(options1).getCities().get(options2).getName();
                String district = provinces.get(options1).getCities().get(options2).getDistricts().get(options3).getName();
                mTvAddress.setText(province + city + district);
            }
        }).setTitleText("城市选择").setDividerColor(Color.BLACK).setLineSpacingMultiplier(3.0f).setTextColorCenter(Color.BLACK).setContentTextSize(18).build();
        pickerView.setPicker(provinces, cities, districts);
        pickerView.show();
    }

    /**
     * 初始化省市区数据
     */
    private void initAddressData(ArrayList<Province> provinces) {
        // The provinces list is replaced, but cities and districts are appended to, so they must
        // start empty; onCreate calls this once.
        this.provinces = provinces;
        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<ArrayList<District>> district = new ArrayList<>();
            for (int j = 0; j < provinces.get(i).getCities().size(); j++) {
                ArrayList<District> districts = provinces.get(i).getCities().get(j).getDistricts();
                district.add(districts);
            }
            // Both lists are appended once per province, after its city loop, so index i refers to
            // the same province in all three lists.
            cities.add(provinces.get(i).getCities());
            districts.add(district);
        }
    }

    /**
     * 提交地址
     */
    private void submitAddress() {
        // Checks stop at the first failure and each shows its own toast: consignee, phone present,
        // phone format, region chosen, then detail address.
        String etConsignee = mEtConsignee.getText().toString().trim();
        if (AppHelper.isEmptyAndToast(etConsignee, "收货人为空")) {
            return;
        }
        String phone = mEtPhone.getText().toString().trim();
        if (AppHelper.isEmptyAndToast(phone, "手机号码为空")) {
            return;
        }
        if (AppHelper.toastIfTrue(!RxRegTool.isMobile(phone), "手机号码错误")) {
            return;
        }
        String addressText = mTvAddress.getText().toString().trim();
        if (AppHelper.isEmptyAndToast(addressText, "请选择地址")) {
            return;
        }
        String detailAddress = mEtDetailAddress.getText().toString().trim();
        if (AppHelper.isEmptyAndToast(detailAddress, "详细地址为空")) {
            return;
        }
        // Edit mode sends nothing to the server. It returns the fields to the caller, joins region
        // and detail into one address string, and ignores the default checkbox, which is hidden in
        // this mode.
        if (type == 2) {//编辑
            Intent intent = new Intent();
            intent.putExtra("consignee", etConsignee);
            intent.putExtra("phone", phone);
            intent.putExtra("address", addressText + detailAddress);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            loadingDialog.showDialog("正在提交");
            HttpParams params = new HttpParams();
            params.put("token", token);
            params.put("consignee", etConsignee);
            params.put("address", addressText + detailAddress);
            params.put("mobile", phone);
            // is_one sends the default-address checkbox as "1" or "0".
            params.put("is_one", cbIsDefault.isChecked() ? "1" : "0");
            disposable = getHelper().setResultCallback(new HttpCallback() {
                @Override
                public void onResult(String content, boolean isSuccess) {
                    loadingDialog.dismiss();
                    if (isSuccess) {
                        BaseEntity baseEntity = AppHelper.parseJson(content, BaseEntity.class);
                        if (baseEntity != null) {
                            // Only the code marked as success closes the screen. The server's
                            // message is toasted whenever the JSON parses, a failed request toasts
                            // the raw content, and a null parse shows nothing.
                            if (baseEntity.getCode() == 8) {//成功
                                finish();
                            }
                            showToast(baseEntity.getClientMessage());
                        }
                    } else {
                        showToast(content);
                    }
                }
            }).postRequest(params, "store_made_address");
        }
    }

    /**
     * Read from the launching intent's type extra in onCreate; -1 when the extra is absent.
     */
    private int type = -1;//类型，2表示编辑

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RxActivityTool.finishActivity(activityInstance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText("新增地址");
        rightTitle.setText("保存");
        // type must be read before the title and default row are set, because edit mode overrides
        // both.
        type = getIntent().getIntExtra("type", -1);
        if (type == 2) {//2代表编辑
            defaultLayout.setVisibility(View.GONE);
            tvTitle.setText("修改地址");
        }
        // The detail address is limited to 100 characters and also passes through the
        // special-character filter.
        mEtDetailAddress.setFilters(new InputFilter[]{new TextInputFilters.MaxLengthFilter(100), TextInputFilters.specialCharFilter});
        mEtDetailAddress.setOnTouchListener(new ScrollableTouchListener(mEtDetailAddress));
        loadingDialog = new LoadingDialog(activityInstance);
        DBManager dbManager = new DBManager(this);
        // The returned provinces become the picker's source; they are loaded during creation,
        // before any click can open the picker.
        ArrayList<Province> provinces = dbManager.initPCD(dbManager.query(dbManager.DBManager(getPackageName())));
        initAddressData(provinces);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cancels the subscription for the save request started in submitAddress.
        com.zhouyou.http.EasyHttp.cancelSubscription(disposable);
    }
}

/*
 * Form for adding a shipping address or editing an existing one. If the intent carries "addrInfo",
 * the fields, the region ids and addrId are prefilled, and the save becomes an update; otherwise
 * addrId stays empty and a new address is created. Region data is requested in onCreate, and the
 * location chooser becomes clickable only once that data arrives. Submit checks the fields in
 * order and posts them. On a server code of 0 it sets RESULT_OK and finishes, which
 * AddrListActivity uses to reload its list.
 */
package com.teltavia.beibei.mall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.http.RequestCallBack;
import com.teltavia.beibei.mall.vo.AddrInfo;
import com.teltavia.beibei.mall.vo.addr.AreaInfo;
import com.teltavia.beibei.mall.vo.addr.Province;
import com.teltavia.beibei.mall.widget.area.OptionsWindowHelper;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.util.BaseTools;
import com.teltavia.beibei.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增,编辑地址
 */
public class EditAddrActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_top_title;
    /**
     * Filled once by getAreaAddr and passed to the options window; it stays empty if that request
     * fails.
     */
    private List<Province> provinces = new ArrayList<>();
    /**
     * Empty means a new address. It is sent as addressId and also picks the success or failure
     * text.
     */
    private String addrId = "";
    private LinearLayout locationLayout;
    private TextView locationContent;
    private EditText name;
    private EditText tel;
    private EditText detailAddr;
    private EditText code;
    private TextView submitAddr;
    private TextChangeWatcher changeWatcher;
    /**
     * Set from the intent or from the area chooser; submit refuses to send while provinceId is
     * empty.
     */
    private String provinceId = "", cityId = "", areaId = "";
    private AddrInfo addrInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_addr_edit);

        initWidget();
        setEventListener();
        getTransmitAddrInfo();
        getAreaAddr();
    }

    private void initWidget() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        // The title depends only on the extra being present, even if its value turns out null.
        if (getIntent().hasExtra("addrInfo")) {
            tv_top_title.setText("修改地址");
        } else {
            tv_top_title.setText("新增地址");
        }

        locationLayout = (LinearLayout) findViewById(R.id.mall_addr_edit_location);
        locationContent = (TextView) findViewById(R.id.mall_addr_edit_location_content);
        name = (EditText) findViewById(R.id.mall_addr_edit_name);
        tel = (EditText) findViewById(R.id.mall_addr_edit_tel);
        detailAddr = (EditText) findViewById(R.id.mall_addr_edit_detail_addr);
        code = (EditText) findViewById(R.id.mall_addr_edit_code);
        submitAddr = (TextView) findViewById(R.id.mall_addr_edit_submit);
    }

    private void setEventListener() {
        submitAddr.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this must come after it to keep the
        // chooser disabled until region data loads.
        locationLayout.setClickable(false);
        // One watcher is shared by all three fields and rechecks all three on any change.
        changeWatcher = new TextChangeWatcher();
        name.addTextChangedListener(changeWatcher);
        tel.addTextChangedListener(changeWatcher);
        detailAddr.addTextChangedListener(changeWatcher);
    }

    /**
     * Bundle接收数据
     */
    private void getTransmitAddrInfo() {
        if (getIntent().hasExtra("addrInfo")) {
            addrInfo = (AddrInfo) getIntent().getExtras().getSerializable("addrInfo");
            // A null value leaves every field and addrId empty, so a later submit creates a new
            // address.
            if (addrInfo == null) {
                return;
            }
            addrId = addrInfo.getId();
            provinceId = addrInfo.getRegionLevelOneId();
            cityId = addrInfo.getRegionLevelTwoId();
            areaId = addrInfo.getRegionLevelThreeId();

            name.setText(addrInfo.getRecivier());
            // Moves the cursor to the end of the prefilled name.
            name.setSelection(name.getText().toString().length());
            tel.setText(addrInfo.getCellphone());
            locationContent.setText(detailAddress(addrInfo));
            detailAddr.setText(addrInfo.getAddress());
            code.setText(addrInfo.getPostcode());
        }
    }

    /**
     * Joins the three region names with single spaces; an empty part still keeps its separator,
     * e.g. "A", "B", "" gives "A B ".
     */
    private String detailAddress(AddrInfo addr) {
        String provinceName = strIsEmpty(addr.getRegionLevelOneName()) ? "" : addr.getRegionLevelOneName();
        String cityName = strIsEmpty(addr.getRegionLevelTwoName()) ? "" : addr.getRegionLevelTwoName();
        String areaName = strIsEmpty(addr.getRegionLevelThreeName()) ? "" : addr.getRegionLevelThreeName();
        return provinceName + " " + cityName + " " + areaName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.mall_addr_edit_location:
                // Hides the keyboard before the popup opens from the bottom.
                KeyboardUtil.hideKeyboard(v, EditAddrActivity.this);
                showAreaChoose(v);
                break;
            case R.id.mall_addr_edit_submit:
                submitAddr(addrId);
                break;
        }
    }

    /**
     * 根据addrId提交收货地址请求
     */
    private void submitAddr(final String addressId) {
        // Values are trimmed, so a name of only spaces counts as empty.
        String receiverName = name.getText().toString().trim(),
                cellphone = tel.getText().toString().trim(),
                detail = detailAddr.getText().toString().trim(),
                postcode = code.getText().toString().trim();
        // The checks run in order, and the first failure shows a toast and stops the save. The
        // phone passes only when BaseTools' isNotNumber returns true. The postcode is never
        // checked.
        if (strIsEmpty(receiverName)) {
            showToast("请输入收货人姓名");
        } else if (!BaseTools.getInstance().isNotNumber(cellphone)) {
            showToast("请输入正确的手机号码");
        } else if (strIsEmpty(detail)) {
            showToast("请输入详细地址");
        } else if (strIsEmpty(provinceId)) {
            showToast("请选择省市区");
        } else {
            UserClass userInfo = Configs.getUserInfo();
            mParams = new HashMap<>();
            mParams.put("v", "1");
            mParams.put("appId", Configs.appId);
            mParams.put("sessionId", userInfo.getSessionId());
            mParams.put("token", userInfo.getToken());
            mParams.put("cellphone", cellphone);
            mParams.put("recivier", receiverName);
            mParams.put("regionLevelOneId", provinceId);
            // A missing city falls back to the province id.
            mParams.put("regionLevelTwoId", strIsEmpty(cityId) ? provinceId : cityId);
            // A missing area falls back to the city id, or to the province id if the city is also
            // missing. For example, province "p", city "c", area "" sends "c"; province "p" with
            // city and area both empty sends "p".
            mParams.put("regionLevelThreeId", strIsEmpty(areaId) ? (strIsEmpty(cityId) ? provinceId : cityId) : areaId);
            mParams.put("address", detail);
            mParams.put("postcode", postcode);
            mParams.put("addressId", addressId);

            HttpHelper.getInstance().post(this, Net.MALL_SAVE_ADDR, mParams, new RequestCallBack() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // Success requires a "code" key whose value is 0; anything else goes to
                        // the message branch.
                        if (object.has("code") && object.optInt("code") == 0) {
                            if (strIsEmpty(addressId)) {
                                showToast("新增地址成功");
                            } else {
                                showToast("修改地址成功");
                            }
                            // RESULT_OK is set before finish so the list screen's onActivityResult
                            // sees it and reloads.
                            EditAddrActivity.this.setResult(Activity.RESULT_OK);
                            EditAddrActivity.this.finish();
                        } else {
                            // The server's message is preferred; if it is empty, a generic add or
                            // edit failure text is shown, chosen by addressId.
                            showToast(
                                    strIsEmpty(object.optString("message")) ?(strIsEmpty(addressId)?"新增地址失败.":"修改地址失败.") : object.optString("message"));
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON is only logged, so the screen stays open with no toast.
                        e.printStackTrace();
                    }
                }

                // Network failure and finish are ignored, so the user gets no feedback from them.
                @Override
                public void onFailure(String message) {

                }

                @Override
                public void onFinish() {

                }
            });

        }
    }

    /**
     * 请求地址信息,省市区
     */
    private void getAreaAddr() {
        // The region request sends only v and appId, with no session values.
        mParams = new HashMap<>();
        mParams.put("v", "1");
        mParams.put("appId", Configs.appId);
        HttpHelper.getInstance().post(null, Net.MALL_GET_ADDR_REGID, mParams, new HttpCallBack<AreaInfo>() {
            @Override
            public void onSuccess(AreaInfo data) {
                // The list is appended, not replaced; it is requested once, from onCreate.
                provinces.addAll(data.getData().getDataList());
                locationLayout.setClickable(true);
            }

            @Override
            public void onFailure(String message) {
                // On failure the chooser stays disabled, and nothing here retries the request.
                locationLayout.setClickable(false);
            }
        });
    }

    /**
     * 联动显示省市区
     */
    private void showAreaChoose(View view) {
        // The selection callback overwrites all three ids, replacing any values prefilled from the
        // intent.
        OptionsWindowHelper.builder(mContext, new OptionsWindowHelper.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(String province, String city, String area, String provinceId, String cityId, String areaId) {
                locationContent.setText(province + " " + city + " " + area);
                EditAddrActivity.this.provinceId = provinceId;
                EditAddrActivity.this.cityId = cityId;
                EditAddrActivity.this.areaId = areaId;
            }
        }, provinces).showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Inner watcher that reads the three EditText fields directly to restyle the submit button.
     */
    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // All three required fields being non-empty turns the button red; the postcode is
            // ignored. This is styling only, and submit still runs its own checks.
            if (name.length() > 0 && tel.length() > 0 && detailAddr.length() > 0) {
                submitAddr.setBackgroundResource(R.drawable.shape_mall_addr_edit_red);
            } else {
                submitAddr.setBackgroundResource(R.drawable.shape_mall_addr_edit);
                // Only this branch sets the text color, so the red branch keeps whatever color is
                // current.
                submitAddr.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

}

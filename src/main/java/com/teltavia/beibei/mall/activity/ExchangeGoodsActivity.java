/*
 * Loads the pending exchange for the "goodsId" intent extra, shows the goods, its point cost and
 * the receiving options, lets the user choose pickup or mail plus a shipping address, and then
 * confirms the exchange with the server. onCreate builds the views and starts getPromptlyConsume,
 * whose callback fills info, receiveWay and addressId; onClick and onActivityResult change those
 * three fields, and submitExchange reads them. Address picking goes out to AddrListActivity with
 * request code 0. The result page opens in a web view with request code 2, and when it returns OK
 * this page closes with RESULT_OK. Submitting does nothing until the first load has succeeded.
 */
package com.teltavia.beibei.mall.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.common.ActContainer;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.http.RequestCallBack;
import com.teltavia.beibei.mall.vo.AddrInfo;
import com.teltavia.beibei.mall.vo.ExchangeGoodsInfo;
import com.teltavia.beibei.net.Net;
import com.teltavia.beibei.webview.controller.X5Activity;
import com.teltavia.beibei.webview.model.IntentManager;
import com.teltavia.beibei.webview.model.WebViewIntentParam;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换礼品
 */
public class ExchangeGoodsActivity extends BaseActivity implements View.OnClickListener {
    // 回退
    private LinearLayout ll_back;
    private TextView tv_top_title;

    // 领取方式
    // 领取方式是上门
    private final String receiveWayGo = "1";
    // 领取方式是邮寄
    private final String receiveWayPost = "2";
    // 已选地址
    private LinearLayout selectAddrLayout;
    // 未选地址
    private LinearLayout notAddrLayout;
    /**
     * Stays null until the first load succeeds; submit taps and returned addresses are ignored
     * while it is null.
     */
    private ExchangeGoodsInfo.ExchangeInfo info = null;
    // 领取方式
    private String receiveWay = "0";
    // 地址id（选择领取方式为邮寄时需要选择收货地址）
    private String addressId = "";
    // 去选择地址
    private TextView notAddr;
    // 邮寄领取方式
    private LinearLayout postLayout;
    // 到店领取方式
    private LinearLayout goLayout;
    // 邮寄选择状态对应的图
    private ImageView postImg;
    // 邮寄领取方式说明
    private TextView postContent;
    // 到店选择状态对应的图
    private ImageView goImg;
    // 上门自取地址说明
    private TextView goContent;
    // 收货人姓名
    private TextView addrName;
    // 收货人电话
    private TextView addrTel;
    // 收货人地址
    private TextView addrLoaction;
    // 邮编
    private TextView addrCode;
    // 商品图片
    private ImageView goodsImage;
    // 商品名称
    private TextView goodsName;
    // 商品所需积分
    private TextView goodsIntegral;
    // 提交兑换
    private TextView submitExchange;

    // 选中和未选中图片
    final int imgUnselected = R.drawable.ic_mall_exchange_check_post_false;
    /**
     * The two options swap these drawables between postImg and goImg, so only the chosen option
     * shows as checked.
     */
    final int imgSelected = R.drawable.ic_mall_exchange_check_post_true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_exchange_goods);
        // Registered in ActContainer; it is removed again in onActivityResult after a successful
        // exchange.
        ActContainer.getInstance().addActivity(this);
        initWidget();
        setEventListener();
        // Runs after initWidget and setEventListener because its callback writes into the views
        // they set up.
        getPromptlyConsume();
    }

    /**
     * 控件初始化
     */
    private void initWidget() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText("确认兑换");
        notAddr = (TextView) findViewById(R.id.exchange_goods_not_addr);
        notAddrLayout = (LinearLayout) findViewById(R.id.exchange_goods_not_addr_layout);
        selectAddrLayout = (LinearLayout) findViewById(R.id.exchange_goods_select_addr_layout);
        addrName = (TextView) findViewById(R.id.exchange_goods_addr_name);
        addrTel = (TextView) findViewById(R.id.exchange_goods_addr_tel);
        addrLoaction = (TextView) findViewById(R.id.exchange_goods_addr_location);
        addrCode = (TextView) findViewById(R.id.exchange_goods_addr_code);
        // 去选择地址添加下划线
        notAddr.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        notAddr.getPaint().setAntiAlias(true);
        goodsImage = (ImageView) findViewById(R.id.exchange_goods_image);
        goodsName = (TextView) findViewById(R.id.exchange_goods_name);
        goodsIntegral = (TextView) findViewById(R.id.exchange_goods_integral);
        postLayout = (LinearLayout) findViewById(R.id.mall_exchange_goods_receive_ways_post_layout);
        goLayout = (LinearLayout) findViewById(R.id.mall_exchange_goods_receive_ways_go_layout);
        postImg = (ImageView) findViewById(R.id.mall_exchange_goods_receive_ways_post_img);
        postContent = (TextView) findViewById(R.id.mall_exchange_goods_receive_ways_post_content);
        goImg = (ImageView) findViewById(R.id.mall_exchange_goods_receive_ways_go_img);
        goContent = (TextView) findViewById(R.id.mall_exchange_goods_receive_ways_go_content);
        submitExchange = (TextView) findViewById(R.id.exchange_goods_submit);
    }

    /**
     * 添加事件监听
     */
    private void setEventListener() {
        selectAddrLayout.setOnClickListener(this);
        notAddrLayout.setOnClickListener(this);
        postLayout.setOnClickListener(this);
        goLayout.setOnClickListener(this);
        submitExchange.setOnClickListener(this);
    }

    /**
     * 获取即将消费的兑换信息
     */
    private void getPromptlyConsume() {
        // Without a non-empty "goodsId" no request is made and info stays null, so the page shows
        // no data and submit does nothing.
        if (getIntent().hasExtra("goodsId") && !TextUtils.isEmpty(getIntent().getStringExtra("goodsId"))) {
            final UserClass userInfo = Configs.getUserInfo();
            mParams = new HashMap<String, String>();
            mParams.put("v", "1");
            mParams.put("appId", Configs.appId);
            mParams.put("sessionId", userInfo.getSessionId());
            mParams.put("token", userInfo.getToken());
            mParams.put("goodsId", getIntent().getStringExtra("goodsId"));

            // The callback is typed to ExchangeGoodsInfo, and getData() gives the exchange
            // details. A failure is ignored, and info stays null.
            HttpHelper.getInstance().post(null, Net.MALL_PROMPTLY_CONSUME, mParams, new HttpCallBack<ExchangeGoodsInfo>() {
                @Override
                public void onSuccess(final ExchangeGoodsInfo result) {
                    info = result.getData();
                    // An expressWay of 1 gives the free-shipping text; any other value gives the
                    // freight-collect text.
                    if (info.getExpressWay() == 1) {
                        postContent.setText("领取方式：邮寄（包邮）");
                    } else {
                        postContent.setText("领取方式：邮寄（运费到付）");
                    }
                    // Initial address layout chosen by whether a saved address exists; the
                    // receive-way branches below can override it.
                    if (strIsEmpty(info.getAddressId())) {
                        setVisibility(View.VISIBLE, notAddrLayout);
                        setVisibility(View.GONE, selectAddrLayout);
                    } else {
                        setVisibility(View.GONE, notAddrLayout);
                        setVisibility(View.VISIBLE, selectAddrLayout);
                    }
                    addrName.setText(info.getRecivier());
                    addrTel.setText(info.getCellphone());
                    addrLoaction.setText(info.getFullAddress());
                    addrCode.setText(info.getPostcode());
                    ImageLoader.getInstance().displayImage(info.getGoodsImageUrl(), goodsImage);
                    goodsName.setText(info.getGoodsName());
                    goodsIntegral.setText("消耗积分：" + info.getConsumePoint());
                    addressId = info.getAddressId();
                    // 1表示只能门取，邮寄选择隐藏、门取选择选中，2表示只能邮寄，门取选择隐藏、邮寄选中，其他表示上门门取和邮寄。
                    if ("1".equals(info.getReceiveWaysStr())) {
                        // 领取方式为门取
                        receiveWay = "1";
                        // 只能到店领取，隐藏地址信息显示
                        setVisibility(View.GONE, selectAddrLayout, postLayout, notAddrLayout);
                        // Pickup only: the mail option and both address layouts are hidden so no
                        // address can be picked. With receiveWay "1", submit sends an empty
                        // addressId.
                        setVisibility(View.VISIBLE, goLayout);
                        // 到店领取选中
                        goImg.setImageResource(imgSelected);
                        postImg.setImageResource(imgUnselected);
                    } else if ("2".equals(info.getReceiveWaysStr())) {
                        // 领取方式为邮寄
                        receiveWay = "2";
                        // 只能邮寄领取，隐藏到店领取
                        if (strIsEmpty(info.getAddressId())) {
                            // Mail only: the pickup option is hidden. With no saved address the
                            // "choose address" prompt is shown, otherwise the saved address.
                            setVisibility(View.VISIBLE, notAddrLayout, postLayout);
                            setVisibility(View.GONE, goLayout, selectAddrLayout);
                        } else {
                            setVisibility(View.VISIBLE, selectAddrLayout, postLayout);
                            setVisibility(View.GONE, goLayout, notAddrLayout);
                        }
                        // 邮寄领取选中
                        postImg.setImageResource(imgSelected);
                        goImg.setImageResource(imgUnselected);
                    } else {
                        // Any other receiveWaysStr, including null since "1".equals(null) is
                        // false, offers both options with mail preselected.
                        setVisibility(View.GONE, notAddrLayout, selectAddrLayout);
                        setVisibility(View.VISIBLE, goLayout, postLayout);
                        // 领取方式默认为邮寄
                        receiveWay = "2";
                        // 根据是否已有地址显示地址信息
                        if (strIsEmpty(info.getAddressId())) {
                            setVisibility(View.VISIBLE, notAddrLayout);
                            setVisibility(View.GONE, selectAddrLayout);
                        } else {
                            setVisibility(View.VISIBLE, selectAddrLayout);
                            setVisibility(View.GONE, notAddrLayout);
                        }
                        // 邮寄领取选中
                        postImg.setImageResource(imgSelected);
                        goImg.setImageResource(imgUnselected);
                    }
                    // The pickup address text is set in every branch, even when goLayout is
                    // hidden.
                    goContent.setText("上门自取地址:" + info.getReceiveAddr());
                }

                @Override
                public void onFailure(final String message) {
                }
            });
        }
    }

    @Override
    public void onClick(final View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Both address layouts open the same address list with request code 0; the chosen
            // address comes back through onActivityResult.
            case R.id.exchange_goods_not_addr_layout:
                // 打开地址列表
                intent = new Intent(this, AddrListActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.exchange_goods_select_addr_layout:
                // 打开地址列表
                intent = new Intent(this, AddrListActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.mall_exchange_goods_receive_ways_post_layout:
                // 邮寄领取
                receiveWay = receiveWayPost;
                // info can still be null if the user taps before the load finishes; in that case
                // the "choose address" prompt is shown.
                if (info == null || strIsEmpty(info.getAddressId())) {
                    setVisibility(View.VISIBLE, notAddrLayout);
                    setVisibility(View.GONE, selectAddrLayout);
                } else {
                    setVisibility(View.GONE, notAddrLayout);
                    setVisibility(View.VISIBLE, selectAddrLayout);
                }
                // 邮寄领取选中
                postImg.setImageResource(imgSelected);
                goImg.setImageResource(imgUnselected);
                break;
            case R.id.mall_exchange_goods_receive_ways_go_layout:
                // 上门领取
                setVisibility(View.GONE, notAddrLayout, selectAddrLayout);
                receiveWay = receiveWayGo;
                // 到店领取选中
                goImg.setImageResource(imgSelected);
                postImg.setImageResource(imgUnselected);
                break;
            case R.id.exchange_goods_submit:
                // Taps before the exchange data has loaded are ignored, because submitExchange
                // reads info.getGoodsId().
                if (info == null) {
                    return;
                }
                // 提交兑换所需的信息
                if ("0".equals(receiveWay)) {
                    showToast("请选择领取方式");
                    return;
                } else if ("2".equals(receiveWay) && strIsEmpty(addressId)) {
                    showToast("请选择收货地址");
                    return;
                }
                // 防止多次点击，请求结束后才能进行下次点击
                submitExchange.setClickable(false);
                // For pickup an empty addressId is sent, whatever address was picked earlier.
                submitExchange(receiveWay, receiveWayGo.equals(receiveWay) ? "" : addressId);
            default:
                break;
        }
    }

    /**
     * 提交兑换
     *
     * @param receiveWay
     * @param addressId
     */
    private void submitExchange(final String receiveWay, final String addressId) {
        // These are the same session fields as the load request, plus the goods, the receive way
        // and the address.
        final UserClass userInfo = Configs.getUserInfo();
        mParams = new HashMap<String, String>();
        mParams.put("v", "1");
        mParams.put("appId", Configs.appId);
        mParams.put("sessionId", userInfo.getSessionId());
        mParams.put("token", userInfo.getToken());
        mParams.put("goodsId", info.getGoodsId());
        mParams.put("receiveWay", receiveWay);
        mParams.put("addressId", addressId);

        // Uses the raw-string callback, so the JSON response is parsed here by hand.
        HttpHelper.getInstance().post(null, Net.MALL_CONFIRM_CONSUME, mParams, new RequestCallBack() {
            @Override
            public void onSuccess(final String resultJson) {
                try {
                    // 兑换成功，跳转的兑换成功页面使用X5 提交传递finish
                    final JSONObject json = new JSONObject(resultJson);
                    // A "code" of 0 means success, and "data" holds the result page URL. It opens
                    // in the X5 web view with request code 2, which matches case 2 in
                    // onActivityResult, and the intent carries source "finish".
                    if (json.has("code") && json.optInt("code") == 0) {
                        final WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
                        webViewIntentParam.setHideBottom(true);
                        webViewIntentParam.setHideTop(false);
                        webViewIntentParam.setHideTopMore(true);
                        webViewIntentParam.setBackMenu(false);
                        final Intent intent = new Intent(ExchangeGoodsActivity.this, X5Activity.class);
                        intent.putExtra("url", json.optString("data"));
                        intent.putExtra("source", "finish");
                        IntentManager.intentToX5WebView(mContext, webViewIntentParam, IntentManager.setInfoUrl(json.optString("data")), 2, intent);
                    } else {
                        // Any other code shows the server's "message" and leaves the page open for
                        // another try.
                        showToast(json.optString("message"));
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                // Clickable is restored in onSuccess, onFailure and onFinish, so the button is
                // enabled again after a parse error or a network failure.
                submitExchange.setClickable(true);
            }

            @Override
            public void onFailure(final String msg) {
                submitExchange.setClickable(true);
            }

            @Override
            public void onFinish() {
                submitExchange.setClickable(true);
            }
        });

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelling the address list or the result page changes
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Without loaded exchange data there is nothing to update.
                    if (info == null) {
                        break;
                    }
                    // 回传的选择的地址，更新显示
                    if (null != data && data.hasExtra("addrInfo")) {
                        final AddrInfo infos = (AddrInfo) data.getExtras().getSerializable("addrInfo");
                        if (infos == null) {
                            // A null "addrInfo" leaves the current display and addressId
                            // unchanged.
                            return;
                        }
                        setVisibility(View.GONE, notAddrLayout);
                        setVisibility(View.VISIBLE, selectAddrLayout);
                        info.setRecivier(infos.getRecivier());
                        info.setCellphone(infos.getCellphone());
                        info.setFullAddress(infos.getFullAddress());
                        info.setPostcode(infos.getPostcode());
                        info.setAddressId(infos.getId());
                        addrName.setText(info.getRecivier());
                        addrTel.setText(info.getCellphone());
                        addrLoaction.setText(info.getFullAddress());
                        addrCode.setText(info.getPostcode());
                        addressId = info.getAddressId();
                    } else {
                        setVisibility(View.VISIBLE, notAddrLayout);
                        setVisibility(View.GONE, selectAddrLayout);
                        info.setRecivier("");
                        info.setCellphone("");
                        info.setFullAddress("");
                        info.setPostcode("");
                        info.setAddressId("");
                        addressId = info.getAddressId();
                    }
                    break;
                // Return from the result web view: this page leaves ActContainer and closes with
                // RESULT_OK.
                case 2:
                    // 兑换成功，关闭当前页面并返回结果
                    ActContainer.getInstance().removeActivity(this);
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}

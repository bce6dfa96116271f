/*
 * Shows the user's saved shipping addresses, fetched from the mall server with the session values
 * from Configs. Tapping a row returns that address to the caller. The add button and the adapter's
 * edit callback both open EditAddrActivity with request code 10. When that activity returns
 * RESULT_OK, the shared addrInfos list is cleared and fetched again. The same list backs the
 * adapter and the back-key check. The empty-state layout is toggled by the fetch result and is
 * also handed to the adapter.
 */
package com.teltavia.beibei.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.beibei.R;
import com.teltavia.beibei.activity.BaseActivity;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.UserClass;
import com.teltavia.beibei.http.HttpCallBack;
import com.teltavia.beibei.http.HttpHelper;
import com.teltavia.beibei.mall.adapter.AddrListAdapter;
import com.teltavia.beibei.mall.inf.AddrListEditClick;
import com.teltavia.beibei.mall.vo.AddrInfo;
import com.teltavia.beibei.mall.vo.index.AddrInfoResult;
import com.teltavia.beibei.net.Net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址列表
 */
public class AddrListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AddrListEditClick {
    private LinearLayout ll_back;
    private TextView tv_top_title;
    private RelativeLayout addrNotFound;
    private UserClass userInfo;
    private ListView listView;
    /**
     * getAddr appends to this list, so it must be cleared before any refetch or rows would repeat.
     */
    private List<AddrInfo> addrInfos=new ArrayList<>();
    private AddrListAdapter addrListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_addr_list);

        // Read once here; getAddr takes the session id and token from it, so it must be set before
        // getAddr runs.
        userInfo = Configs.getUserInfo();
        initWidget();
        setEventListener();
        getAddr();
    }

    private void initWidget() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText("选择收货地址");
        addrNotFound = (RelativeLayout) findViewById(R.id.mall_addr_not_found);
        // Stays hidden until the first fetch reports whether any address exists.
        addrNotFound.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.mall_addr_list_view);
        addrListAdapter = new AddrListAdapter(this,
                addrInfos, this,addrNotFound);
        listView.setAdapter(addrListAdapter);
    }

    private void setEventListener() {
        findViewById(R.id.mall_addr_add).setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * 查询地址请求
     */
    private void getAddr() {
        // mParams is inherited from BaseActivity and is replaced on each request.
        mParams = new HashMap<>();
        mParams.put("v", "1");
        mParams.put("appId", Configs.appId);
        mParams.put("sessionId", userInfo.getSessionId());
        mParams.put("token", userInfo.getToken());
        HttpHelper.getInstance().post(null, Net.MALL_GET_SELECT_ADDR, mParams,
                new HttpCallBack<AddrInfoResult>() {
            @Override
            public void onSuccess(AddrInfoResult data) {
                // A non-empty result hides the empty-state view and appends the rows; an empty one
                // shows the view and leaves the list untouched.
                if (data.getData().size() > 0) {
                    setVisibility(View.GONE, addrNotFound);
                    addrInfos.addAll(data.getData());
                    addrListAdapter.refreshAdapter(addrInfos);
                } else {
                    setVisibility(View.VISIBLE, addrNotFound);
                }
            }

            @Override
            public void onFailure(String message) {
                // Failure goes only to the base callback, so the list and the empty-state view
                // keep their current state.
                super.onFailure(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.mall_addr_add:
                Intent intent = new Intent(AddrListActivity.this, EditAddrActivity.class);
                // Request code 10 is shared with the edit path, so onActivityResult reloads after
                // either an add or an edit.
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only on RESULT_OK with code 10, which EditAddrActivity sets only after
        // the server reports code 0.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 10) {
                // The list is emptied and the adapter refreshed before refetching, so stale rows
                // vanish and the append in getAddr does not duplicate them.
                addrInfos.clear();
                addrListAdapter.refreshAdapter(addrInfos);
                getAddr();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddrInfo addrInfo = (AddrInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        Bundle data = new Bundle();
        // The chosen address reaches the caller under the "addrInfo" key, together with RESULT_OK.
        data.putSerializable("addrInfo", addrInfo);
        intent.putExtras(data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void addrListEditClick(AddrInfo addrInfo) {
        Intent intent = new Intent(AddrListActivity.this, EditAddrActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("addrInfo", addrInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10);
    }

    /**
     * 当前页被设备返回键操作
     */
    @Override
    public void onBackPressed() {
        // super is not called; the check below decides the result and then finishes.
        backCheckAddrIsNotNull();
    }

    /**
     * 返回时检查地址是否为空
     */
    private void backCheckAddrIsNotNull() {
        // With no addresses, RESULT_OK is returned with no "addrInfo" extra. Otherwise the result
        // stays at Android's default, RESULT_CANCELED. The ll_back button calls finish directly
        // and skips this check.
        if (addrInfos.size() == 0) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

}

/*
 * Wraps one shared Baidu LocationClient set up for a single high-accuracy fix with address,
 * description and POI list in bd09ll coordinates. Each fix the listener receives is turned into a
 * JSON object and posted to the current Handler as message 292. The listener then stops the
 * client, so each start yields at most one delivery. getInstance builds the client once but
 * rebinds the handler on every call.
 */
package com.teltavia.beibei.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuMapLocUtils {
    private Context context;
    private LocationClient mLocationClient = null;
    private String mapLocation = null;
    private Handler handler = null;
    private LocationClientOption option;


    /**
     * Process-wide singleton created lazily under the class lock in getInstance.
     */
    private static BaiDuMapLocUtils baiDuMapLocUtils;

    /**
     * Only the first caller's application context is kept, not the caller itself; fixes go to the
     * handler handed in by the latest getInstance call.
     */
    private BaiDuMapLocUtils(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;

        mLocationClient = new LocationClient(context.getApplicationContext());
        mLocationClient.registerLocationListener(new MyLocationListener());
        initLocation();
    }

    public static BaiDuMapLocUtils getInstance(Context context, Handler handler) {
        if (baiDuMapLocUtils == null) {
            synchronized (BaiDuMapLocUtils.class) {
                if (baiDuMapLocUtils == null) {
                    baiDuMapLocUtils = new BaiDuMapLocUtils(context, handler);
                }
            }
        }
        // Runs on every call, not only on creation. Whichever caller asked last receives the next
        // fix, and earlier handlers stop getting results.
        baiDuMapLocUtils.handler = handler;
        return baiDuMapLocUtils;
    }

    /**
     * 初始化定位参数
     */
    private void initLocation() {
        option = new LocationClientOption();
        /*
         * 定位模式：可选的定位模式有高精度、仅设备、仅网络，默认为高精度模式
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        /*
         * 坐标系：可选的坐标系有国测局坐标系(gcj02)、百度墨卡托坐标系(bd09)和百度经纬度坐标系(bd09ll), 默认为国测局坐标系(gcj02)
         */
        option.setCoorType("bd09ll");
        /*
         * 设置发起定位请求的间隔，单位ms，0表示只定位一次
         */
        option.setScanSpan(0);
        /*
         *详细地址信息
         */
        option.setIsNeedAddress(true);
        /*
         * 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
         */
        option.setLocationNotify(true);
        /*
         * 可选，设置是否使用gps
         */
        option.setOpenGps(true);
        /*
         * 可选，设置是否需要位置信息描述
         */
        option.setIsNeedLocationDescribe(true);
        /*
         * 可选，设置是否需要POI列表
         */
        option.setIsNeedLocationPoiList(true);
        /*
         * 可选，设置是否忽略杀死定位进程
         */
        option.setIgnoreKillProcess(false);

        /*
         * 可选，设置是否忽略缓存异常
         */
        option.SetIgnoreCacheException(false);
        /*
         *百度定位sdk在设计上会对“模拟定位”做检查，如果检查到设备正处于模拟定位状态，定位结果会返回为null
         */
        option.setEnableSimulateGps(false);
        // The options only take effect once passed to the client here. Changing the option object
        // afterward has no effect unless it is set again.
        mLocationClient.setLocOption(option);
    }

    /**
     * Called by the listener after each result. This is what makes the zero scan span behave as a
     * single request.
     */
    public void stopLocation() {
        mLocationClient.stop();
    }

    /**
     * Every non-null callback sends a single JSON result to the handler as what 292; every callback stops the client.
     * Each start therefore delivers one fix.
     */
    class MyLocationListener implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result stops the client without posting anything, so the handler hears
            // nothing for that request.
            if (location == null) {
                stopLocation();
                return;
            }
            JSONObject result =  new JSONObject();
            JSONObject poiObj = null;
            try {
                result.put("time", location.getTime());
                result.put("code", location.getLocType());
                result.put("latitude", location.getLatitude());
                result.put("lontitude", location.getLongitude());
                result.put("radius", location.getRadius());

                // Only GPS and network fixes add speed, direction, address and similar fields.
                // Other location types get just a description string. Any code not listed gets
                // only the common fields.
                if (location.getLocType() == BDLocation.TypeGpsLocation){
                    result.put("speed", location.getSpeed());
                    result.put("satellite", location.getSatelliteNumber());
                    result.put("height", location.getAltitude());
                    result.put("direction", location.getDirection());
                    result.put("addr", location.getAddrStr());
                    result.put("describe", "gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                    result.put("operationers", location.getOperators());
                    result.put("direction", location.getDirection());
                    result.put("addr", location.getAddrStr());
                    result.put("describe", "网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation){
                    result.put("describe", "离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError){
                    result.put("describe", "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    result.put("describe", "网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    result.put("describe", "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                result.put("locationdescribe", location.getLocationDescribe());
                List<Poi> list = location.getPoiList();
                // "poilist" is always present, as an empty array when the SDK returns no POIs.
                JSONArray poiList = new JSONArray();
                if (list != null) {
                    for (Poi poi : list) {
                        poiObj = new JSONObject();
                        poiObj.put("poiId", poi.getId());
                        poiObj.put("poiName", poi.getName());
                        poiObj.put("poiRank", poi.getRank());
                        poiList.put(poiObj);
                    }
                }
                result.put("poilist", poiList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("BaiduLocationApiDem", result.toString());

            // Receivers tell this result apart by what == 292 and read msg.obj as a JSONObject.
            // The handler must be non-null by the time a fix arrives.
            Message msg = new Message();
            msg.what = 292;
            msg.obj = result;
            handler.sendMessage(msg);
            stopLocation();

        }
    }
}

/* Stand-in for the location service's fix (com.baidu.location.BDLocation): a fix from the
   device's android.location providers, with address fields from android.location.Geocoder. */
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    public static final int OPERATORS_TYPE_UNKONW = 0;
    public static final int OPERATORS_TYPE_MOBILE = 1;
    public static final int OPERATORS_TYPE_UNICOM = 2;
    public static final int OPERATORS_TYPE_TELECOM = 3;

    int locType;
    long timeMillis;
    /** A failed fix has no position: the coordinates are Double.MIN_VALUE. */
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    /** km/h. */
    float speed;
    int satelliteNumber = -1;
    double altitude = Double.MIN_VALUE;
    /** Degrees clockwise from north; -1 when unknown. */
    float direction = -1f;
    int operators = OPERATORS_TYPE_UNKONW;
    String addrStr;
    String province;
    String city;
    String district;
    String street;
    String locationDescribe;
    List<Poi> poiList;

    BDLocation(int locType, long timeMillis) {
        this.locType = locType;
        this.timeMillis = timeMillis;
    }

    public int getLocType() {
        return locType;
    }

    /** The fix time as "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The device's WGS84 coordinates are passed on unconverted. */
    public String getCoorType() {
        return "wgs84";
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getDirection() {
        return direction;
    }

    public int getOperators() {
        return operators;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** e.g. "在解放碑附近"; null when not asked for or unknown. */
    public String getLocationDescribe() {
        return locationDescribe;
    }

    /** Null when not asked for. */
    public List<Poi> getPoiList() {
        return poiList;
    }
}

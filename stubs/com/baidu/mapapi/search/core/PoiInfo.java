/* Stand-in for the map service's place record (com.baidu.mapapi.search.core.PoiInfo): a chosen
   place, passed between screens as a Parcelable. */
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiInfo implements Parcelable {
    public String uid;
    public String name;
    public String address;
    public String city;

    public PoiInfo() {
    }

    protected PoiInfo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        address = in.readString();
        city = in.readString();
    }

    /**
     * Only these four fields are parcelled; the SDK's PoiInfo carries more, such as location and
     * phone number.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel in) {
            return new PoiInfo(in);
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };
}

/* Stand-in for the location service's client (com.baidu.location.LocationClient): hands on to the
   device's android.location.LocationManager (last known fix, else one fresh fix; periodic fixes
   when a scan span is set) and fills address fields with android.location.Geocoder. Fixes are
   the device's WGS84 coordinates; a failure is reported as BDLocation.TypeCriteriaException. */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * start picks providers from the option's mode; with a scan span under 1000 ms it first hands on
 * the newest last-known fix, else it asks every enabled provider for one fix and lets the first
 * answer win against a 15-second timeout, while a longer span asks for repeating updates instead.
 * Each fix goes through deliver, which geocodes on a worker thread only when an address or
 * description is wanted. Every result, fix or failure, reaches the listeners through dispatch on
 * the main thread. removeUpdates clears both the provider listeners and the pending timeout, so
 * the first fix, the timeout, a permission failure and stop each end a single request.
 */
public class LocationClient {
    private static final String TAG = "LocationClient";
    /** How long a single fix may take before the request is given up. */
    private static final long SINGLE_FIX_TIMEOUT_MS = 15000;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /** Raised by every start and stop, so results of an earlier run are dropped. */
    private int run;
    private final List<LocationListener> updates = new ArrayList<>();
    private Runnable timeout;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts locating; fixes come to the registered listeners on the main thread. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        final int thisRun = ++run;
        List<String> providers = providers();
        if (locationManager == null || providers.isEmpty()) {
            fail(thisRun, "no location provider");
            return;
        }
        try {
            final boolean periodic = option.scanSpan >= 1000;
            if (!periodic) {
                Location last = lastKnown(providers);
                if (last != null) {
                    deliver(thisRun, last);
                    return;
                }
            }
            List<String> enabled = new ArrayList<>();
            for (String provider : providers) {
                if (locationManager.isProviderEnabled(provider)) {
                    enabled.add(provider);
                }
            }
            if (enabled.isEmpty()) {
                fail(thisRun, "location providers " + providers + " are off");
                return;
            }
            final boolean[] answered = {false};
            for (String provider : enabled) {
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (!periodic) {
                            // The first provider to answer gives the single fix.
                            if (answered[0]) {
                                return;
                            }
                            answered[0] = true;
                            removeUpdates();
                        }
                        deliver(thisRun, location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                updates.add(listener);
                if (periodic) {
                    locationManager.requestLocationUpdates(provider, option.scanSpan, 0f, listener, Looper.getMainLooper());
                } else {
                    locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                }
            }
            if (!periodic) {
                timeout = new Runnable() {
                    @Override
                    public void run() {
                        removeUpdates();
                        fail(thisRun, "no fix within " + SINGLE_FIX_TIMEOUT_MS + " ms");
                    }
                };
                mainHandler.postDelayed(timeout, SINGLE_FIX_TIMEOUT_MS);
            }
        } catch (SecurityException e) {
            removeUpdates();
            fail(thisRun, "no location permission: " + e.getMessage());
        }
    }

    /** Stops locating; no further fixes of this run reach the listeners. */
    public void stop() {
        started = false;
        run++;
        removeUpdates();
    }

    private void removeUpdates() {
        if (timeout != null) {
            mainHandler.removeCallbacks(timeout);
            timeout = null;
        }
        if (locationManager != null) {
            for (LocationListener listener : updates) {
                locationManager.removeUpdates(listener);
            }
        }
        updates.clear();
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        LocationClientOption.LocationMode mode = option.locationMode;
        if (mode == LocationClientOption.LocationMode.Device_Sensors
                || (mode == LocationClientOption.LocationMode.Hight_Accuracy && option.openGps)) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != LocationClientOption.LocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        List<String> result = new ArrayList<>();
        if (locationManager != null) {
            List<String> all = locationManager.getAllProviders();
            for (String provider : wanted) {
                if (all.contains(provider)) {
                    result.add(provider);
                }
            }
        }
        return result;
    }

    private Location lastKnown(List<String> providers) {
        Location best = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private void fail(int thisRun, String reason) {
        Log.w(TAG, "location failed: " + reason);
        dispatch(thisRun, new BDLocation(BDLocation.TypeCriteriaException, System.currentTimeMillis()));
    }

    @SuppressWarnings("deprecation")
    private void deliver(final int thisRun, final Location location) {
        if (!option.enableSimulateGps && location.isFromMockProvider()) {
            fail(thisRun, "fix from a mock provider refused");
            return;
        }
        final LocationClientOption wanted = option;
        if (!wanted.isNeedAddress && !wanted.isNeedLocationDescribe) {
            dispatch(thisRun, toBDLocation(location, null, wanted));
            return;
        }
        // The geocoder may block on the network, so addresses are looked up off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dispatch(thisRun, toBDLocation(location, lookUpAddress(location), wanted));
            }
        }, "LocationClient-geocode").start();
    }

    @SuppressWarnings("deprecation")
    private Address lookUpAddress(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "no address for the fix: " + e.getMessage());
            return null;
        }
    }

    private BDLocation toBDLocation(Location location, Address address, LocationClientOption wanted) {
        // Results here are only type 61 or 161, and fail only ever gives 62, so this stub never
        // reports the SDK's network-error (63), offline (66) or server-error (167) results.
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        BDLocation result = new BDLocation(type, location.getTime());
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        result.radius = location.hasAccuracy() ? location.getAccuracy() : 0f;
        result.speed = location.hasSpeed() ? location.getSpeed() * 3.6f : 0f;
        if (location.hasAltitude()) {
            result.altitude = location.getAltitude();
        }
        if (location.hasBearing()) {
            result.direction = location.getBearing();
        }
        Bundle extras = location.getExtras();
        if (extras != null) {
            result.satelliteNumber = extras.getInt("satellites", -1);
        }
        result.operators = operators();
        if (address != null) {
            if (wanted.isNeedAddress) {
                result.province = address.getAdminArea();
                result.city = address.getLocality();
                result.district = address.getSubLocality();
                result.street = address.getThoroughfare();
                result.addrStr = addressLine(address);
            }
            if (wanted.isNeedLocationDescribe) {
                String place = address.getFeatureName() != null ? address.getFeatureName() : address.getThoroughfare();
                result.locationDescribe = place != null ? "在" + place + "附近" : null;
            }
        }
        if (wanted.isNeedLocationPoiList) {
            // android.location offers no nearby-place search, so the list asked for stays empty.
            result.poiList = new ArrayList<>();
        }
        return result;
    }

    private static String addressLine(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        StringBuilder line = new StringBuilder();
        String[] parts = {address.getCountryName(), address.getAdminArea(), address.getLocality(),
                address.getSubLocality(), address.getThoroughfare(), address.getSubThoroughfare()};
        for (String part : parts) {
            if (part != null) {
                line.append(part);
            }
        }
        return line.length() == 0 ? null : line.toString();
    }

    /** The carrier of the mobile network the device is on, from its operator code (MCC+MNC). */
    private int operators() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = telephony != null ? telephony.getNetworkOperator() : null;
        if (code == null || !code.startsWith("460") || code.length() < 5) {
            return BDLocation.OPERATORS_TYPE_UNKONW;
        }
        switch (code.substring(3)) {
            case "00":
            case "02":
            case "04":
            case "07":
            case "08":
                return BDLocation.OPERATORS_TYPE_MOBILE;
            case "01":
            case "06":
            case "09":
                return BDLocation.OPERATORS_TYPE_UNICOM;
            case "03":
            case "05":
            case "11":
                return BDLocation.OPERATORS_TYPE_TELECOM;
            default:
                return BDLocation.OPERATORS_TYPE_UNKONW;
        }
    }

    private void dispatch(final int thisRun, final BDLocation result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (thisRun != run) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(result);
                }
            }
        });
    }
}

// Stand-in for the location service (a device service, not rebuilt): a fix is Android's last known location,
// its address comes from Geocoder, and both reach the listeners later on the main thread as
// {"content":{"point":{"x":lng,"y":lat},"addr":{"province":..,"city":..,"street":..}}}.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.hodo.reportsdk.utils.LogUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Geocoder geocoder;
    private final List<ReceiveListener> listeners = new ArrayList<ReceiveListener>();
    private boolean gps = true;
    private boolean started = false;

    public LocationClient(Context context) {
        this.context = context;
        this.geocoder = new Geocoder(context);
    }

    public void closeGPS() {
        gps = false;
    }

    public void setCoorType(String coorType) {
    }

    public void setServiceMode(LocServiceMode mode) {
    }

    public void setAddrType(String addrType) {
    }

    public void addRecerveListener(ReceiveListener listener) {
        listeners.add(listener);
    }

    public void removeReceiveListeners() {
        listeners.clear();
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** Without a known location nothing is handed on. */
    public void getLocation() {
        final Location location = lastKnown();
        if (!started || location == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String result = toJson(location);
                for (ReceiveListener listener : new ArrayList<ReceiveListener>(listeners)) {
                    listener.onReceive(result);
                }
            }
        });
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = gps
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private String toJson(Location location) {
        try {
            JSONObject point = new JSONObject();
            point.put("x", String.valueOf(location.getLongitude()));
            point.put("y", String.valueOf(location.getLatitude()));
            JSONObject addr = new JSONObject();
            List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            Address address = found == null || found.isEmpty() ? new Address(null) : found.get(0);
            addr.put("province", String.valueOf(address.getAdminArea()));
            addr.put("city", String.valueOf(address.getLocality()));
            addr.putOpt("street", address.getThoroughfare()); // an address without a street has none
            JSONObject content = new JSONObject();
            content.put("point", point);
            content.put("addr", addr);
            return new JSONObject().put("content", content).toString();
        } catch (Exception e) {
            LogUtils.logInfo(LocationClient.class, "no address: " + e);
            return null;
        }
    }
}

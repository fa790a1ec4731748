/*
 * Requests a one-shot position through a Baidu LocationClient kept in a static field, and reduces
 * the JSON reply to a small object for the caller. getLocation sets the client up, attaches a
 * receiver, starts it and asks for a fix. The receiver parses the nested content, point and addr
 * objects. It passes {"position","latlong"} to the listener and then detaches itself and stops the
 * client. A null reply makes it ask the same client again.
 */
package com.jallalin.utils;

import com.baidu.location.LocServiceMode;
import com.baidu.location.LocationClient;
import com.baidu.location.ReceiveListener;
import com.hodo.reportsdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLocation {
    /**
     * Each call to getLocation replaces this field, and the receiver stops whatever client it
     * holds when a reply arrives.
     */
    public static LocationClient location;

    public static void getLocation(final LocationListener locationListener) {
        location = new LocationClient(UtilsManager.getContext());
        ReceiveListener receiveListener = new ReceiveListener() {

            @Override
            public void onReceive(String result) {
                try {
                    if (result != null) {
                        JSONObject json = new JSONObject(result);
                        // Each nested value is parsed from a string. A missing key throws
                        // JSONException, which leads to the catch path.
                        JSONObject content = new JSONObject(json.getString("content"));
                        JSONObject point = new JSONObject(content.getString("point"));

                        JSONObject address = new JSONObject(content.getString("addr"));
                        // Latitude is y and longitude is x, so y=39.9 and x=116.4 give latlong
                        // "39.9,116.4".
                        String latitude = point.getString("y");
                        String longitude = point.getString("x");


                        String province = address.getString("province");
                        String city = address.getString("city");
                        String street = address.getString("street");

                        String position = province + "," + city + "," + street;

                        String latlong = latitude + "," + longitude;
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("position", position);
                        jsonObject.put("latlong", latlong);

                        if (locationListener != null) {
                            locationListener.onComplete(jsonObject);
                        }

                        // The listener is detached and the client stopped once a reply is parsed;
                        // a reply that does not parse does the same and passes an empty object.
                        if (location != null) {
                            location.removeReceiveListeners();
                            location.stop();
                        }

                    } else {
                        // The listener stays attached and the client keeps running, so the next
                        // reply reaches this receiver again.
                        location.getLocation();
                    }

                } catch (JSONException e) {
                    LogUtils.logInfo(AdLocation.class,"定位失败");
                    if (location != null) {
                        location.removeReceiveListeners();
                        location.stop();
                    }
                    if (locationListener != null) {
                        locationListener.onComplete(new JSONObject());
                    }
                }

            }
        };
        // Coordinates are requested as bd09ll, and the address is limited to the three fields the
        // receiver reads.
        location.closeGPS();
        location.setCoorType("bd09ll");
        location.setServiceMode(LocServiceMode.Immediat);
        location.setAddrType("province|city|street");
        // The receiver is attached before start and the request, so the first reply has a handler.
        location.addRecerveListener(receiveListener);
        location.start();
        location.getLocation();


    }


    /**
     * Gets either the two-key object or, after a parse failure, an empty object. A null listener
     * is skipped.
     */
    public interface LocationListener {
        public void onComplete(JSONObject response);
    }
}

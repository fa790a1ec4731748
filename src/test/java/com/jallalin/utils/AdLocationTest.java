/*
 * Checks that AdLocation turns a last known network position into a reply with an address string
 * and a latitude-longitude pair. The test plants a location in the shadow LocationManager and
 * starts a lookup. It then gives that lookup's geocoder a canned Address and pumps the main looper
 * until the listener hears back. A second lookup, with no street, gets an empty reply.
 */
package com.jallalin.utils;

import static org.junit.Assert.assertEquals;
import static org.cocos2dx.lua.GameHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.cocos2dx.lua.GameHost;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AdLocationTest {

    @Test
    public void locationGivesPositionAndLatlong() throws Exception {
        GameHost host = new GameHost();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf(host.activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("上海市");
        address.setLocality("黄浦区");
        address.setThoroughfare("南京东路");

        // A one-slot array lets the anonymous listener store the reply; null means no reply yet,
        // which is what waitFor polls on.
        final JSONObject[] got = new JSONObject[1];
        AdLocation.LocationListener keep = new AdLocation.LocationListener() {
            @Override
            public void onComplete(JSONObject response) {
                got[0] = response;
            }
        };
        AdLocation.getLocation(keep);
        // The geocoder is read from AdLocation.location after getLocation has run, and its canned
        // result is set before the looper is pumped, so the lookup sees this address.
        Geocoder geocoder = ReflectionHelpers.getField(AdLocation.location, "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        waitFor(() -> got[0] != null);
        // Admin area, locality and street are joined with commas in that order.
        assertEquals("上海市,黄浦区,南京东路", got[0].getString("position"));
        assertEquals("31.2304,121.4737", got[0].getString("latlong"));

        // An address without a street: the reply lacks "street", and the listener gets an empty object.
        address.setThoroughfare(null);
        // Cleared so that the wait below only ends on the second reply.
        got[0] = null;
        AdLocation.getLocation(keep);
        shadowOf((Geocoder) ReflectionHelpers.getField(AdLocation.location, "geocoder")).setFromLocation(Collections.singletonList(address));
        waitFor(() -> got[0] != null);
        assertEquals(0, got[0].length());
    }
}

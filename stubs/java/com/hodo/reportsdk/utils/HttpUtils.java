// Stand-in for the report SDK's HTTP helper (outside code, not served by any registry): a real request off
// the main thread (GET without params, a form POST of the params' fields with them), the body parsed as JSON
// and handed back on the main thread; a failed request or a body that is not JSON gives an empty object.
package com.hodo.reportsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

public class HttpUtils {

    public interface Callback<T> {
        void onResponse(T response);
    }

    public static void requestJson(Context context, final String url, final JSONObject params, final Callback<JSONObject> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = request(url, params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        }).start();
    }

    private static JSONObject request(String url, JSONObject params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                            .append('=').append(URLEncoder.encode(params.optString(key), "UTF-8"));
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            LogUtils.logInfo(HttpUtils.class, "request failed: " + url + " " + e);
            return new JSONObject();
        }
    }
}

/*
 * Application subclass whose onCreate only runs the platform's default start-up.
 */
package com.jallalin.action;

import android.app.Application;

public class HDApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}

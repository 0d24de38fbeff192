package com.galreria.funny.crawfish;

import android.app.Application;

import com.galreria.appinfo.AppInfoManager;
import com.galreria.util.AppContext;

/**
 * Gathers the app and device info before any screen shows.
 */
public class CrawfishApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        AppInfoManager.init(this);
    }
}

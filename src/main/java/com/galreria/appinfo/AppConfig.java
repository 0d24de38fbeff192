package com.galreria.appinfo;

/**
 * The build's own info, filled by AppInfoManager.init.
 */
public class AppConfig {
    public String channel;
    public int versionCode;
    public String versionName;
    public String packageName;
}

package com.evvonex.gamingtools;

import java.io.Serializable;

/**
 * One app or boost item: its package name and the name shown for it.
 */
public class AppData implements Serializable {

    private final String packageName;
    private final String appName;

    public AppData(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }
}

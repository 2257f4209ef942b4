package com.evvonex.gamingtools;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Stops the background processes of the apps that the splash cached.
 */
public class RAMBooster {

    private final Context context;

    public RAMBooster(Context context) {
        this.context = context;
    }

    /**
     * Returns how many were stopped; this app is left alone.
     */
    public int boost() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int stopped = 0;
        for (AppData appData : PrefUtils.with(context).getAppNameList()) {
            if (!appData.getPackageName().equals(context.getPackageName())) {
                activityManager.killBackgroundProcesses(appData.getPackageName());
                stopped++;
            }
        }
        return stopped;
    }
}

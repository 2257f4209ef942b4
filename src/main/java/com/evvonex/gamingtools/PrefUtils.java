/*
 * Wraps one private SharedPreferences file with a typed getter and setter per key; each getter
 * returns a fixed default (0, false or null) until its setter first runs. Setters use apply, so a
 * new value is readable at once in memory while the disk write follows later. The app list is
 * flattened into a string set on save and split back on read, which drops the saved order.
 */
package com.evvonex.gamingtools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's settings and cached values, kept in one SharedPreferences file.
 */
public class PrefUtils {

    private final SharedPreferences prefs;

    private PrefUtils(Context context) {
        prefs = context.getSharedPreferences("gaming_tools", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper, but the platform hands back the same SharedPreferences
     * instance for one file name, so all wrappers see each other's writes.
     */
    public static PrefUtils with(Context context) {
        return new PrefUtils(context);
    }

    /**
     * Each app is stored as "packageName/appName"; a package name holds no slash.
     */
    public void saveAppNameList(List<AppData> appNameList) {
        // A set keeps no order and merges equal entries: two items with the same package and name
        // are stored once.
        Set<String> apps = new HashSet<>();
        for (AppData appData : appNameList) {
            apps.add(appData.getPackageName() + "/" + appData.getAppName());
        }
        prefs.edit().putStringSet("app_name_list", apps).apply();
    }

    public List<AppData> getAppNameList() {
        List<AppData> appNameList = new ArrayList<>();
        for (String app : prefs.getStringSet("app_name_list", new HashSet<String>())) {
            // Entries written by saveAppNameList always hold a slash, and only the first one
            // splits: "com.a/My/App" gives package "com.a" and name "My/App".
            int slash = app.indexOf('/');
            appNameList.add(new AppData(app.substring(0, slash), app.substring(slash + 1)));
        }
        return appNameList;
    }

    public long getLastCleaningTime() {
        return prefs.getLong("last_cleaning_time", 0);
    }

    public void setLastCleaningTime(long time) {
        prefs.edit().putLong("last_cleaning_time", time).apply();
    }

    public int getNumberOfUsage() {
        return prefs.getInt("number_of_usage", 0);
    }

    public void setNumberOfUsage(int count) {
        prefs.edit().putInt("number_of_usage", count).apply();
    }

    public String getResolution() {
        // Null until a resolution is chosen; the GFX screen then finds no row to check.
        return prefs.getString("resolution", null);
    }

    public void setResolution(String resolution) {
        prefs.edit().putString("resolution", resolution).apply();
    }

    public boolean getCleaningSchedule() {
        return prefs.getBoolean("cleaning_schedule", false);
    }

    public void setCleaningSchedule(boolean on) {
        prefs.edit().putBoolean("cleaning_schedule", on).apply();
    }

    public boolean getRamBoost() {
        return prefs.getBoolean("ram_boost", false);
    }

    public void setRamBoost(boolean on) {
        prefs.edit().putBoolean("ram_boost", on).apply();
    }

    public boolean getAutoBoost() {
        return prefs.getBoolean("auto_boost", false);
    }

    public void setAutoBoost(boolean on) {
        prefs.edit().putBoolean("auto_boost", on).apply();
    }

    public boolean getFPSOverlayOn() {
        return prefs.getBoolean("fps_overlay", false);
    }

    public void setFPSOverlayOn(boolean on) {
        prefs.edit().putBoolean("fps_overlay", on).apply();
    }

    public boolean getPingBoost() {
        return prefs.getBoolean("ping_boost", false);
    }

    public void setPingBoost(boolean on) {
        prefs.edit().putBoolean("ping_boost", on).apply();
    }
}

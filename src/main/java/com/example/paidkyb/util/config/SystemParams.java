/*
 * Wraps the private "config" SharedPreferences behind one shared instance, with string and int
 * reads and writes. It also offers two derived checks: login, judged by a non-empty userID, and
 * per-activity start counts. The preferences field is static and set only by init, so init must
 * run before any getter or setter, or they fail on a null field. Writes use apply, so they reach
 * disk later, but reads in the same process see them at once.
 */
package com.example.paidkyb.util.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SystemParams {
    private static final SystemParams instance = new SystemParams();
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static SystemParams getInstance() {
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getString("userID"));
    }

    //记录页面的启动次数
    public void countPageStartUp(Activity activity) {
        // Each activity class has its own counter key, and the first call stores 1.
        setInt(startUpKey(activity), getInt(startUpKey(activity), 0) + 1);
    }

    public boolean isPageFirstStartUp(Activity activity) {
        // True only when the count is exactly 1, so countPageStartUp must run first on the first
        // start; with no count stored it returns false.
        return getInt(startUpKey(activity), 0) == 1;
    }

    private static String startUpKey(Activity activity) {
        return "start_up_" + activity.getClass().getName();
    }
}

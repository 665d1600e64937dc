/*
 * Process-wide state. onCreate initializes xUtils before SystemParams. The static id getters read
 * string resources through x.app(), so they, like CallUrls, work only after x.Ext.init has run.
 * BaseActivity counts started screens in startedCount, which isStop reads, and activitySet lets a
 * caller finish a group of screens at once.
 */
package com.example.paidkyb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.example.paidkyb.util.config.SystemParams;

import org.xutils.x;

import java.util.HashSet;
import java.util.Set;

public class MyApplication extends Application {
    /**
     * Holds strong references until removeActivity or clearActivitySet drops them.
     */
    private static final Set<Activity> activitySet = new HashSet<>();
    //已启动(onStart 未 onStop)的页面数
    static int startedCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        SystemParams.init(this);
    }

    public static void addActivitySet(Activity activity) {
        activitySet.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activitySet.remove(activity);
    }

    //关闭集合中的所有页面
    public static void clearActivitySet() {
        for (Activity activity : activitySet) {
            activity.finish();
        }
        // Emptied after the loop rather than inside it, so the set is not changed while being
        // iterated.
        activitySet.clear();
    }

    public static String getAppPackageID() {
        return x.app().getString(R.string.product_id);
    }

    public static String getAppPackageIDUP2() {
        return x.app().getString(R.string.product_id_up2);
    }

    public static String getChannelID() {
        return x.app().getString(R.string.channel_id);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string instead of throwing when the package cannot be found.
            return "";
        }
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    //应用是否在后台(没有已启动的页面)
    public static boolean isStop() {
        // Also true before any BaseActivity has started.
        return startedCount == 0;
    }
}

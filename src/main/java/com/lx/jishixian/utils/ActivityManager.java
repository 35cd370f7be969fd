/*
 * Static registry of open activities: callers add an activity when it is created and remove it
 * when it is destroyed. finishActivity closes each one still open and empties the list. Because
 * the list is static, it holds strong references for the life of the process until they are
 * removed.
 */
package com.lx.jishixian.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面（BaseActivity 创建时加入、销毁时移除），退出登录时全部关闭
 */
public class ActivityManager {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishActivity() {
        // Iterating over a copy means removeActivity calls made during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

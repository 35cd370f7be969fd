/*
 * Returns the app's display label as the package manager resolves it.
 */
package com.lx.jishixian.utils;

import android.content.Context;

public class AppUtils {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}

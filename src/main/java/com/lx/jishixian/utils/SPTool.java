/*
 * Static wrapper over one private SharedPreferences file that holds session values. init must run
 * before any other call, because sp stays null until then. It uses the application context, so no
 * activity is retained.
 */
package com.lx.jishixian.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会话数据（uid、sid 等），保存在 SharedPreferences 中。
 * BaseActivity.onCreate 和 BaseFragment.onAttach 调用 init。
 */
public class SPTool {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("jishixian_session", Context.MODE_PRIVATE);
    }

    /**
     * null removes the key and Booleans are stored as booleans. Any other value is stored through
     * toString, so numbers read back as strings.
     */
    public static void addSessionMap(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * 没有保存过的键返回 ""
     */
    public static String getSessionValue(String key) {
        // Reading through getAll lets a Boolean entry come back as "true" or "false", where
        // getString would throw ClassCastException.
        Object value = sp.getAll().get(key);
        return value == null ? "" : value.toString();
    }
}

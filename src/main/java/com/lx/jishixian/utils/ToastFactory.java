/*
 * Keeps the latest Toast in a static field and cancels it before building the next one.
 */
package com.lx.jishixian.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastFactory {
    private static Toast toast;

    /**
     * 复用同一个 Toast，连续提示时只显示最新的一条
     */
    public static Toast getToast(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        // Using the application context keeps the static field from holding an activity; callers
        // still call show().
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        return toast;
    }
}

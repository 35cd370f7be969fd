/*
 * Shows short toasts through one shared Toast: the first call creates it with the application
 * context, and later calls change its text, so a new message replaces the one on screen rather
 * than queueing.
 */
package com.lx.jishixian.utils;

import android.content.Context;
import android.widget.Toast;

public class MUIToast {
    private static Toast toast;

    /**
     * The text comes from a string resource ID, read through the given context when the toast is
     * reused.
     */
    public static void toast(Context context, int msg) {
        if (toast == null)
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        else {
            toast.setText(context.getResources().getString(msg));
        }
        toast.show();
    }

    public static void show(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}

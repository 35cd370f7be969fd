/*
 * Starts a phone call to a number, choosing by the CALL_PHONE permission between dialing directly
 * and opening the dialer.
 */
package com.lx.jishixian.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class TellUtil {
    /**
     * 有拨号权限时直接拨出，否则打开拨号盘
     */
    public static void tell(Context context, String phone) {
        boolean canCall = context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-activity context such as the application start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

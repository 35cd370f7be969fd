// Stand-in for MPermissions: only the members this app calls.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Asks for the permissions not yet held, then calls the target's X$$PermissionProxy. */
public class MPermissions {
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        request(activity, activity, requestCode, permissions);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        request(fragment, fragment.getActivity(), requestCode, permissions);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        answer(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        answer(fragment, requestCode, grantResults);
    }

    private static void request(Object target, Activity activity, int requestCode, String[] permissions) {
        List<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
            }
        }
        PermissionProxy<Object> proxy = proxyOf(target);
        if (missing.isEmpty()) {
            proxy.grant(target, requestCode);
        } else if (rationale && proxy.needShowRationale(requestCode)) {
            proxy.rationale(target, requestCode);
        } else if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(missing.toArray(new String[0]), requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    private static void answer(Object target, int requestCode, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        PermissionProxy<Object> proxy = proxyOf(target);
        if (proxy == null) {
            // the target asked through ActivityCompat itself and handles its own answer
            return;
        }
        if (granted) {
            proxy.grant(target, requestCode);
        } else {
            proxy.denied(target, requestCode);
        }
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> proxyOf(Object target) {
        try {
            return (PermissionProxy<Object>) Class.forName(target.getClass().getName() + "$$PermissionProxy").newInstance();
        } catch (ClassNotFoundException e) {
            // A missing proxy class gives null here, whereas MPermissions throws a
            // RuntimeException; answer then returns without calling anything.
            return null;
        } catch (Exception e) {
            throw new RuntimeException("no PermissionProxy for " + target.getClass().getName(), e);
        }
    }
}

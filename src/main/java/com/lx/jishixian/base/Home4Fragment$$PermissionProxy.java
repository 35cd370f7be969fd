/*
 * Routes MPermissions results for Home4Fragment. A grant of request code 1004 calls
 * pmsCallPhoneSuccess. Denials, rationale callbacks and other codes do nothing, and
 * needShowRationale always answers false.
 */
package com.lx.jishixian.base;

import com.zhy.m.permission.PermissionProxy;

public class Home4Fragment$$PermissionProxy implements PermissionProxy<Home4Fragment> {
    @Override
    public void grant(Home4Fragment target, int requestCode) {
        switch (requestCode) {
            // 1004 matches the code that callPhone passes to MPermissions.requestPermissions.
            case 1004: {
                target.pmsCallPhoneSuccess();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void denied(Home4Fragment target, int requestCode) {
    }

    @Override
    public void rationale(Home4Fragment target, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}

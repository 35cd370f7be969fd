/*
 * Routes permission results for ShiMingRenZhengActivity by request code. A grant for 1005 calls
 * pmsExternalStorageSuccess, and a grant for any other code does nothing. Denial and rationale
 * callbacks do nothing, and needShowRationale returns false for every code.
 */
package com.lx.jishixian.activity;

import com.zhy.m.permission.PermissionProxy;

public class ShiMingRenZhengActivity$$PermissionProxy implements PermissionProxy<ShiMingRenZhengActivity> {
    @Override
    public void grant(ShiMingRenZhengActivity source, int requestCode) {
        switch (requestCode) {
            case 1005:
                source.pmsExternalStorageSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(ShiMingRenZhengActivity source, int requestCode) {
    }

    @Override
    public void rationale(ShiMingRenZhengActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 1005:
                return false;
            default:
                return false;
        }
    }
}

/*
 * Routes MPermissions results back to QuShopPingJiaActivity. A grant for request code 1005, the
 * code checkPmsExternalStorage uses, opens the image picker; denials and rationale calls do
 * nothing, and no rationale is ever requested.
 */
package com.lx.jishixian.activity;

import com.zhy.m.permission.PermissionProxy;

public class QuShopPingJiaActivity$$PermissionProxy implements PermissionProxy<QuShopPingJiaActivity>
{

    @Override
    public void grant(QuShopPingJiaActivity target, int requestCode)
    {
        if(requestCode == 1005)
        {
            target.pmsExternalStorageSuccess();
        }
    }

    @Override
    public void denied(QuShopPingJiaActivity target, int requestCode)
    {

    }

    @Override
    public void rationale(QuShopPingJiaActivity target, int requestCode)
    {

    }

    @Override
    public boolean needShowRationale(int requestCode)
    {
        return false;
    }

}

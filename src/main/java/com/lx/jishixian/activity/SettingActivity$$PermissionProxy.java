package com.lx.jishixian.activity;

import com.zhy.m.permission.PermissionProxy;

/**
 * Routes a granted request 1004 to pmsCallPhoneSuccess. Denials and rationale do nothing, and
 * rationale is never requested.
 */
public class SettingActivity$$PermissionProxy implements PermissionProxy<SettingActivity> {

    @Override
    public void grant(SettingActivity source, int requestCode) {
        if (requestCode == 1004) {
            source.pmsCallPhoneSuccess();
        }
    }

    @Override
    public void denied(SettingActivity source, int requestCode) {

    }

    @Override
    public void rationale(SettingActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}

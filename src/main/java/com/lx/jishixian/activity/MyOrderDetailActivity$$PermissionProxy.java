/*
 * Routes runtime-permission results for MyOrderDetailActivity: a grant for request code 1003 dials
 * the shop through pmsCallPhoneSuccess. Denials, rationale callbacks and any other code do
 * nothing, and no rationale is ever requested.
 */
package com.lx.jishixian.activity;

import com.zhy.m.permission.PermissionProxy;

@SuppressWarnings("All")
public class MyOrderDetailActivity$$PermissionProxy implements PermissionProxy<MyOrderDetailActivity> {

    @Override
    public void grant(MyOrderDetailActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.pmsCallPhoneSuccess();
                break;
        }
    }

    @Override
    public void denied(MyOrderDetailActivity source, int requestCode) {

    }

    @Override
    public void rationale(MyOrderDetailActivity source, int requestCode) {


    }

    @Override
    public boolean needShowRationale(int requestCode) {

        return false;
    }
}

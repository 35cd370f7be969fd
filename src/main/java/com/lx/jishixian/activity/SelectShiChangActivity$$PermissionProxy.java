/*
 * Sends the permission result for request code 1003 back to SelectShiChangActivity: a grant calls
 * pmsLocationSuccess and a denial calls pmsLocationError. Other request codes are ignored.
 * needShowRationale always returns false, and rationale does nothing.
 */
package com.lx.jishixian.activity;

import com.zhy.m.permission.PermissionProxy;

public class SelectShiChangActivity$$PermissionProxy implements PermissionProxy<SelectShiChangActivity> {
  @Override
  public void grant(SelectShiChangActivity source, int requestCode) {
    switch (requestCode) {
      case 1003: {
        source.pmsLocationSuccess();
        break;
      }
      default: break;
    }
  }

  @Override
  public void denied(SelectShiChangActivity source, int requestCode) {
    switch (requestCode) {
      case 1003: {
        source.pmsLocationError();
        break;
      }
      default: break;
    }
  }

  @Override
  public void rationale(SelectShiChangActivity source, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}

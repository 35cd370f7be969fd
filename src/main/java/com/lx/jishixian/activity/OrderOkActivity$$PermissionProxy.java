package com.lx.jishixian.activity;

import com.zhy.m.permission.PermissionProxy;

/**
 * Routes permission results for this screen. Request 1003 calls pmsCallPhoneSuccess when granted.
 * Denial and rationale do nothing, and a rationale is never requested.
 */
public class OrderOkActivity$$PermissionProxy implements PermissionProxy<OrderOkActivity> {
  @Override
  public void grant(OrderOkActivity target, int requestCode) {
    switch (requestCode) {
      case 1003:
      target.pmsCallPhoneSuccess();
      break;
      default:
      break;
    }
  }

  @Override
  public void denied(OrderOkActivity target, int requestCode) {
    switch (requestCode) {
      case 1003:
      break;
      default:
      break;
    }
  }

  @Override
  public void rationale(OrderOkActivity target, int requestCode) {
    switch (requestCode) {
      case 1003:
      break;
      default:
      break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      case 1003: return false;
      default: return false;
    }
  }
}

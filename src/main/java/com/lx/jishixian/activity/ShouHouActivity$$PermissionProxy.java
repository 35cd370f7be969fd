/*
 * Routes permission results to ShouHouActivity: a grant for request code 1005 opens the image
 * picker, while denials and rationale calls do nothing.
 */
package com.lx.jishixian.activity;

import com.zhy.m.permission.PermissionProxy;

public class ShouHouActivity$$PermissionProxy implements PermissionProxy<ShouHouActivity> {

  @Override
  public void grant(ShouHouActivity source, int requestCode) {
    switch (requestCode) {
      case 1005:
        source.pmsExternalStorageSuccess();
        break;
    }
  }

  @Override
  public void denied(ShouHouActivity source, int requestCode) {

  }

  @Override
  public void rationale(ShouHouActivity source, int requestCode) {

  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // No request code asks for a rationale first.
    return false;
  }
  
}

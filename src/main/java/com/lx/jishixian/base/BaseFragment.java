/*
 * Base for fragments. It initialises SPTool with the host context on attach and forwards every
 * permission result to MPermissions.
 */
package com.lx.jishixian.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.lx.jishixian.utils.SPTool;
import com.zhy.m.permission.MPermissions;

/**
 * 首页四个标签页的基类
 */
public class BaseFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs before the fragment creates its views, so SPTool is ready for any later
        // fragment code.
        SPTool.init(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Unlike BaseActivity, no request code is filtered here. Every result reaching the
        // fragment goes to MPermissions.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

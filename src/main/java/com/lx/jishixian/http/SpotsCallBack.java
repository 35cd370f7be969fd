/*
 * Shows a blocking ProgressDialog for as long as a request runs. The constructor creates and shows
 * it at once, and either completion callback dismisses it. A subclass that overrides onFailure or
 * onResponse must call super, or the dialog stays on screen.
 */
package com.lx.jishixian.http;

import android.app.ProgressDialog;
import android.content.Context;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求期间在 context 上显示加载框，请求结束（成功或失败）时关闭。
 */
public abstract class SpotsCallBack<T> extends BaseCallback<T> {
    private ProgressDialog mDialog;

    public SpotsCallBack(Context context) {
        mDialog = new ProgressDialog(context);
        mDialog.setMessage("加载中...");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * The isShowing check skips a second dismiss, and any exception from dismiss is printed and
     * swallowed so that completion handling goes on.
     */
    private void dismissDialog() {
        try {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Request request, Exception e) {
        dismissDialog();
    }

    @Override
    public void onResponse(Response response) {
        dismissDialog();
    }
}

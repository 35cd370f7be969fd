/*
 * Base for the app's activities. onCreate prepares mContext, SPTool and the ActivityManager
 * registry before calling the three abstract setup steps. The decor view is stored between
 * initView and initEvent. setContainer wraps a page layout in the shared title bar whose back
 * button finishes the activity. A lazily made progress dialog and a toast helper are shared by
 * subclasses, and permission results are forwarded to MPermissions.
 */
package com.lx.jishixian.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.utils.ActivityManager;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;
import com.zhy.m.permission.MPermissions;

/**
 * 页面基类：setContainer 把页面放进带标题栏的 base_activity 中。
 * onCreate 依次调用 initView、initEvent、initData。
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    /**
     * These title-bar views are set only by setContainer. They remain null in subclasses that call
     * setContentView directly.
     */
    protected TextView topTitle, rightText;
    protected ImageView rightIcon;
    /**
     * 窗口的根视图，弹窗用它定位
     */
    protected View view;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        SPTool.init(this);
        ActivityManager.addActivity(this);
        initView(savedInstanceState);
        view = getWindow().getDecorView();
        initEvent();
        initData();
    }

    /**
     * It must be called in initView before any findViewById for the page's own views, because
     * those views exist only after the layout is inflated into baseContainer.
     */
    protected void setContainer(int layoutResId) {
        setContentView(R.layout.base_activity);
        topTitle = findViewById(R.id.topTitle);
        rightText = findViewById(R.id.rightText);
        rightIcon = findViewById(R.id.rightIcon);
        findViewById(R.id.baseBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FrameLayout baseContainer = findViewById(R.id.baseContainer);
        LayoutInflater.from(this).inflate(layoutResId, baseContainer, true);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initEvent();

    protected abstract void initData();

    /**
     * One dialog is created on first use and reused afterwards. Touches outside it do not dismiss
     * it.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastFactory.getToast(this, msg).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 高 16 位不为 0 的是 Fragment 发起的请求，由 super 转给那个 Fragment
        if ((requestCode >> 16) == 0) {
            MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so it does not outlive its
        // window. The activity is also removed from ActivityManager's registry.
        dismissLoading();
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }
}

/*
 * Changes the six-character payment password. The confirm button runs a chain of checks on the old
 * password, the new password and the confirmation: each must be non-empty and exactly six
 * characters long, and the new password and confirmation must be equal. The chain stops at the
 * first failure with a toast. When all checks pass, each value is hashed with MD5Util.encrypt, and
 * tijiaoMethod posts the old and new hashes with the session uid to member/pay/pass, closing the
 * page 500 ms after success. The forgot-password link instead opens SettingPayActivity with
 * "where" set to "1".
 */
package com.lx.jishixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.MD5Util;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 修改支付密码专用的页面
 */
public class XiuGaiPayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "XiuGaiPayActivity";

    /**
     * edit1 is the current payment password, edit2 the new one and edit3 its confirmation.
     */
    private EditText edit1, edit2, edit3;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.xiugaipay_activity);
        init();
    }

    private void init() {
        topTitle.setText("修改支付密码");
        edit1 = findViewById(R.id.edit1);
        edit2 = findViewById(R.id.edit2);
        edit3 = findViewById(R.id.edit3);

        TextView okID = findViewById(R.id.okID);
        okID.setOnClickListener(this);

        TextView wangJiTV = findViewById(R.id.wangJiTV);
        wangJiTV.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okID://确定按钮
                if (TextUtils.isEmpty(edit1.getText().toString().trim())){
                    ToastFactory.getToast(mContext,"原支付密码不能为空").show();
                    return;
                }
                // Length is taken on the raw text, while the emptiness test above uses the trimmed
                // text.
                if (edit1.getText().toString().length()!=6){
                    ToastFactory.getToast(mContext,"原密码长度不正确").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())){
                    ToastFactory.getToast(mContext,"新密码不能为空").show();
                    return;
                }
                if (edit2.getText().toString().length()!=6){
                    ToastFactory.getToast(mContext,"新密码长度不正确").show();
                    return;
                }
                if (TextUtils.isEmpty(edit3.getText().toString().trim())){
                    ToastFactory.getToast(mContext,"确认密码不能为空").show();
                    return;
                }
                if (edit3.getText().toString().length()!=6){
                    ToastFactory.getToast(mContext,"确认密码长度不正确").show();
                    return;
                }
                // On a mismatch only the confirmation field is cleared, so the user retypes just
                // that one; for example, new "123456" with confirmation "123465" clears edit3 and
                // keeps edit2.
                if (!edit2.getText().toString().trim().equals(edit3.getText().toString().trim())){
                    ToastFactory.getToast(mContext,"两次密码不一致,请重新输入").show();
                    edit3.setText("");
                    return;
                }
                // All three values are hashed before the call, but tijiaoMethod puts only the old
                // and new hashes into the request; equality with the confirmation was already
                // checked above.
                tijiaoMethod(MD5Util.encrypt(edit1.getText().toString().trim()),MD5Util.encrypt(edit2.getText().toString().trim()),MD5Util.encrypt(edit3.getText().toString().trim()));
                break;
            case R.id.wangJiTV://忘记密码
                Intent intent=new Intent(mContext,SettingPayActivity.class);
                // Passes "where" = "1" to SettingPayActivity, which decides what that entry path
                // means.
                intent.putExtra("where","1");
                startActivity(intent);
                break;
        }
    }

    /**
     * 提交方法
     *
     * @param oldPassword
     * @param password
     * @param confirmPassword
     */
    private void tijiaoMethod(String oldPassword, String password, String confirmPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("oldPassword", oldPassword);
        params.put("password", password);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/pay/pass", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // Waits 500 ms so the server's result note is visible before finish; onError is
                // empty, so a failed change keeps the page and its inputs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}

/*
 * Runs the screen for setting or resetting a six-digit payment password. The "where" extra picks
 * the title. Tapping faCode posts the stored phone to member/auth/code, keeps the returned code in
 * authCode and starts a countdown on the button. Confirming checks both password fields and
 * compares the entered code with authCode on the device. It then posts the MD5 of the password and
 * of the code, with the session uid, to member/retrieve/payPassword and closes after success.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.PhoneStateBean;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.MD5Util;
import com.lx.jishixian.utils.MyCountDownTimer;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class SettingPayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "XiuGaiPayActivity";
    private EditText edit1, edit2, edit3;
    private String phone;
    private TextView faCode;
    /**
     * Null until a code request succeeds; equals(null) is false for any entered text, so the code
     * check on confirm cannot pass before a code has been fetched.
     */
    private String authCode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.settingpay_activity);
        init();
    }

    private void init() {
        String where = getIntent().getStringExtra("where");
        // "0" gives the set-password title and "1" the forgotten-password title; any other value
        // leaves the title unchanged.
        switch (where) {
            case "0":
                topTitle.setText("设置支付密码");
                break;
            case "1":
                topTitle.setText("忘记支付密码");
                break;
        }

        edit1 = findViewById(R.id.edit1);
        edit2 = findViewById(R.id.edit2);
        edit3 = findViewById(R.id.edit3);
        TextView tv1 = findViewById(R.id.tv1);
        tv1.setText(SPTool.getSessionValue("user_phone"));
        // The same session phone is shown in tv1 and kept for the code request.
        phone = SPTool.getSessionValue("user_phone");
        faCode = findViewById(R.id.faCode);
        TextView okID = findViewById(R.id.okID);
        okID.setOnClickListener(this);
        faCode.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    private void sendPhoneCode(String type, String mobile) {

        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("mobile", mobile);

        // Posts type and mobile; on success the returned auth code is kept for local comparison
        // and the server's note is shown as a toast.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/auth/code", params, new SpotsCallBack<PhoneStateBean>(mContext) {

            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                authCode = resultBean.getAuthCode();
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // Starts a countdown on faCode of 60000 ms in 1000 ms steps, so sixty one-second
                // steps.
                new MyCountDownTimer(mContext, faCode, 60000, 1000).start();
            }

            // Failures are ignored here: authCode keeps its earlier value and no countdown starts.
            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faCode:
                sendPhoneCode("4", phone);
                break;
            case R.id.okID:

                // Emptiness is tested on trimmed text but length on the raw text, so spaces count
                // toward the required six characters.
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "支付密码不能为空").show();
                    return;
                }

                if (edit1.getText().toString().length() != 6) {
                    ToastFactory.getToast(mContext, "支付密码长度不正确").show();
                    return;
                }

                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "确认密码不能为空").show();
                    return;
                }

                if (edit2.getText().toString().length() != 6) {
                    ToastFactory.getToast(mContext, "确认密码长度不正确").show();
                    return;
                }

                // On a mismatch only the confirmation field is cleared, so the first entry is
                // kept.
                if (!edit1.getText().toString().trim().equals(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "两次密码不一致,请重新输入").show();
                    edit2.setText("");
                    return;
                }

                if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "验证码不能为空").show();
                    return;
                }

                // The code is checked on the device against the value returned by the code
                // request, before anything is sent.
                if (!edit3.getText().toString().trim().equals(authCode)) {
                    ToastFactory.getToast(mContext, "验证码不正确").show();
                    return;
                }

                // By this point both fields are equal, so the confirmation is hashed as the new
                // password; the verification code is sent MD5-hashed as well.
                tijiaoMethod(MD5Util.encrypt(edit2.getText().toString().trim()),MD5Util.encrypt(edit3.getText().toString().trim()));

                break;

        }
    }

    private void tijiaoMethod(String pass1, String pass2) {

        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("payPassword", pass1);
        params.put("authCode", pass2);

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/retrieve/payPassword", params, new SpotsCallBack<CommonBean>(mContext) {

            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();


                // The screen closes 500 ms after the success toast is shown; errors leave it open
                // with no message from this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500L);

            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });

    }
}

/*
 * Deletes the logged-in user's account after SMS verification. The page shows the session phone
 * number. The send-code button posts type "5" and that number to member/auth/code, and on success
 * starts a 60-second countdown on the button. Confirm requires a non-empty code, then shows an
 * alert whose second button calls zhuXiaoUser, which posts the uid and code to
 * member/account/delete. On success the session uid, phone and login flag are reset,
 * ActivityManager.finishActivity is called and SplashActivity is started.
 */
package com.lx.jishixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.PhoneStateBean;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.ActivityManager;
import com.lx.jishixian.utils.MyCountDownTimer;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 注销用户账号
 */
public class ZhuXiaoUserIdActivity extends BaseActivity {

    private TextView faCode;//发送验证码的按钮
    private EditText edit2;//输入的验证码

    /**
     * Read once from the session in init; the same value is displayed and sent when requesting a
     * code.
     */
    private String user_phone;//账号手机号

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.zhuxiaouserid_activity1);
        init();
    }

    private void init() {
        topTitle.setText("注销账户");

        TextView tv1 = findViewById(R.id.tv1);
        user_phone = SPTool.getSessionValue("user_phone");
        tv1.setText("手机号码:  " + SPTool.getSessionValue("user_phone"));

        faCode = findViewById(R.id.faCode);
        edit2 = findViewById(R.id.edit2);

        faCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the fixed type "5" with the phone number read in init; each tap sends a
                // new request.
                sendPhoneCode("5", user_phone);
            }
        });

        TextView okID = findViewById(R.id.okID);
        okID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认注销前先检查验证码，再弹窗确认
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "验证码不能为空").show();
                } else {

                    StyledDialog.init(ZhuXiaoUserIdActivity.this);
                    // Deletion happens only from the dialog's second button; the first button does
                    // nothing, leaving the user on this page.
                    StyledDialog.buildIosAlert("提示", "注销账户后您的所有信息将会被清空\r\n请谨慎操作", new MyDialogListener() {
                        @Override
                        public void onFirst() {

                        }

                        @Override
                        public void onSecond() {
                            // The uid is read from the session at tap time, before the success
                            // path of zhuXiaoUser resets it.
                            zhuXiaoUser(SPTool.getSessionValue("uid"), edit2.getText().toString().trim());
                        }
                    }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                            .setBtnText("我再想想", "注销").show();

                }
            }
        });

    }

    /**
     * 注销账户
     *
     * @param uid
     * @param authCode
     */
    private void zhuXiaoUser(String uid, String authCode) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", uid);
        params.put("authCode", authCode);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/account/delete", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                // Resets the three session values that identify the logged-in user before
                // navigating away.
                SPTool.addSessionMap("uid", "");
                SPTool.addSessionMap("ISLOGIN", false);
                SPTool.addSessionMap("user_phone", "");
                // ActivityManager.finishActivity is called first; this page then starts
                // SplashActivity and finishes itself.
                ActivityManager.finishActivity();

                startActivity(new Intent(mContext, SplashActivity.class));
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 发送验证码
     *
     * @param type
     * @param phone
     */
    private void sendPhoneCode(String type, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("mobile", phone);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/auth/code", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // Starts a 60-second countdown on faCode that ticks every second, only after the
                // server reports success; a failed request leaves the button as it was.
                new MyCountDownTimer(mContext, faCode, 60 * 1000, 1000).start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

}

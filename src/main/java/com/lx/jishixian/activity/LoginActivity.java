/*
 * Signs the user in either with a mobile number plus SMS code or by handing off to WeChat
 * authorization. The code flow has two steps: faCode requests a code from member/auth/code and
 * starts a 60 second countdown on that button, then okID posts mobile and code to member/login,
 * and saveLogin stores the session. The WeChat button only sends an auth request. onResume closes
 * the screen as soon as a session uid exists, which covers a login finished in another screen.
 * saveLogin is static so that other screens can record a login the same way.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.LoginBean;
import com.lx.jishixian.bean.PhoneStateBean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.MyCountDownTimer;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.StringUtil;
import com.lx.jishixian.utils.ToastFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号 + 验证码登录 (未注册的手机号登录时注册)，或微信登录 (结果由 wxapi.WXEntryActivity 收到)
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit1, edit2;
    /**
     * Tapped to request a code; the countdown also writes into this view.
     */
    private TextView faCode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.login_activity);
        topTitle.setText("登录");
        edit1 = findViewById(R.id.edit1);
        edit2 = findViewById(R.id.edit2);
        faCode = findViewById(R.id.faCode);
    }

    @Override
    protected void initEvent() {
        faCode.setOnClickListener(this);
        findViewById(R.id.okID).setOnClickListener(this);
        findViewById(R.id.wxLogin).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 微信登录在 WXEntryActivity 里完成，回到这里时已登录就关闭
        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
            finish();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The WeChat button is handled first because it needs no mobile number. The other two
        // buttons share the mobile checks below.
        if (v.getId() == R.id.wxLogin) {
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
            api.registerApp(NetClass.WX_APP_ID);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            api.sendReq(req);
            return;
        }
        // Both remaining buttons need a valid mobile, so it is checked once before the action is
        // chosen.
        String mobile = edit1.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastFactory.getToast(mContext, "手机号码不能为空").show();
            return;
        }
        if (!StringUtil.isMobileNO(mobile)) {
            ToastFactory.getToast(mContext, "手机号码不正确").show();
            return;
        }
        switch (v.getId()) {
            case R.id.faCode:
                sendPhoneCode("1", mobile);
                break;
            case R.id.okID:
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "验证码不能为空").show();
                    return;
                }
                login(mobile, edit2.getText().toString().trim());
                break;
        }
    }

    private void sendPhoneCode(String type, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("mobile", mobile);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/auth/code", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // A 60000 ms countdown ticking every 1000 ms, which is 60 ticks. It starts only
                // after the server accepts the request, so a failed request leaves the button
                // usable at once.
                new MyCountDownTimer(mContext, faCode, 60000L, 1000L).start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void login(String mobile, String authCode) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("authCode", authCode);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/login", params, new SpotsCallBack<LoginBean>(mContext) {
            @Override
            public void onSuccess(Response response, LoginBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                saveLogin(resultBean);
                // The screen closes only on success; on error it stays open for another try.
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 与 BindPhoneActivity 相同：先保存登录状态，再通知各页刷新 (微信登录的 WXEntryActivity 也用)
     */
    public static void saveLogin(LoginBean resultBean) {
        SPTool.addSessionMap("ISLOGIN", true);
        // Other screens send this uid as "mid", and onResume here tests it to decide whether a
        // user is logged in.
        SPTool.addSessionMap("uid", resultBean.getMid());
        SPTool.addSessionMap("user_phone", resultBean.getMobile());
        // Event 1 carries the current sid read from the session. This method stores ISLOGIN, uid
        // and user_phone but not the sid.
        EventBus.getDefault().post(new MessageEvent(1, SPTool.getSessionValue("sid"), null, null, null, null, null));
    }
}

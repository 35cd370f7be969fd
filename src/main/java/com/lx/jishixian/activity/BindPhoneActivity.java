/*
 * Binds a phone number to an account whose openid, nickname, avatar and registerId arrive as
 * intent extras. The faCode view checks the number, posts it to member/auth/code and, on success,
 * starts a 60-second countdown on itself. The okID view checks the number, the code and the
 * agreement checkbox before posting everything to member/bind/mobile. On success the returned
 * member id and mobile go into the session store, an EventBus event carrying the stored sid is
 * posted, and MainActivity replaces this screen.
 */
package com.lx.jishixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.LoginBean;
import com.lx.jishixian.bean.PhoneStateBean;
import com.lx.jishixian.common.MainActivity;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.MyCountDownTimer;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.StringUtil;
import com.lx.jishixian.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BindPhoneActivity";
    private EditText edit1, edit2;
    /**
     * Shared by the agreement-link clicks and the bind success callback; each use overwrites it
     * with a fresh Intent before starting an activity.
     */
    private Intent intent;
    /**
     * openid, nickname, avatar and registerId come from intent extras in init and are forwarded
     * unchanged to bindPhoneMethod2; sid is read from the session store.
     */
    private String sid, openid, nickname, avatar, registerId;
    private TextView faCode;
    private ImageView imageXieYi;
    /**
     * Changed only by imageXieYi clicks; okID refuses to bind while it is "0".
     */
    private String xiYiState = "0";//默认0未选中1选中

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.bandphone_activity);
        init();
    }

    private void init() {
        topTitle.setText("绑定手机号");
        edit1 = findViewById(R.id.edit1);
        edit2 = findViewById(R.id.edit2);
        // getStringExtra yields null for any missing extra, and that null is put straight into the
        // bind request parameters.
        openid = getIntent().getStringExtra("openid");
        nickname = getIntent().getStringExtra("nickname");
        avatar = getIntent().getStringExtra("avatar");
        registerId = getIntent().getStringExtra("registerId");

        faCode = findViewById(R.id.faCode);
        TextView okID = findViewById(R.id.okID);
        TextView xieYiTv1 = findViewById(R.id.xieYiTv1);
        TextView xieYiTv2 = findViewById(R.id.xieYiTv2);
        faCode.setOnClickListener(this);
        okID.setOnClickListener(this);
        imageXieYi = findViewById(R.id.imageXieYi);
        imageXieYi.setOnClickListener(this);
        xieYiTv1.setOnClickListener(this);
        xieYiTv2.setOnClickListener(this);
        // Read once here rather than at bind time, so the sid in the posted event is whatever the
        // session held when this screen was built.
        sid = SPTool.getSessionValue("sid");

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
            case R.id.xieYiTv1:
                intent = new Intent(mContext, NoticeDetailActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("titleUrl", NetClass.Web_XieYi1);
                mContext.startActivity(intent);
                break;
            case R.id.xieYiTv2:
                intent = new Intent(mContext, NoticeDetailActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("titleUrl", NetClass.Web_XieYi2);
                mContext.startActivity(intent);
                break;
            // Both checks must pass before a code is requested; an empty field stops at the first
            // toast and sends nothing.
            case R.id.faCode:
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不能为空").show();
                    return;
                }
                if (!StringUtil.isMobileNO(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不正确").show();
                    return;
                }
                // The literal "3" is sent as the code type, and the number is trimmed, so
                // surrounding spaces never reach the server.
                sendPhoneCode("3", edit1.getText().toString().trim());
                break;
            // Checks run in a fixed order and stop at the first failure: empty number, badly
            // formed number, empty code, then an unticked agreement.
            case R.id.okID:
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不能为空").show();
                    return;
                }
                if (!StringUtil.isMobileNO(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不正确").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "验证码不能为空").show();
                    return;
                }

                if (xiYiState.equals("0")) {
                    ToastFactory.getToast(mContext, "请先阅读并同意协议").show();
                    return;
                }

                bindPhoneMethod2(registerId, openid, edit1.getText().toString().trim(), edit2.getText().toString().trim(), nickname, avatar);

                break;
            case R.id.imageXieYi:
                Log.i(TAG, "onClick: 点了");
                // Flips between "0" and "1" and swaps the checkbox image to match, so the state
                // and the icon stay in step.
                if (xiYiState.equals("0")) {
                    xiYiState = "1";
                    imageXieYi.setImageResource(R.drawable.zhucedui1);
                } else if (xiYiState.equals("1")) {
                    xiYiState = "0";
                    imageXieYi.setImageResource(R.drawable.zhucedui0);
                }

                break;
        }
    }

    /**
     * The countdown starts only in onSuccess, so a request that fails starts no timer.
     */
    private void sendPhoneCode(String type, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("mobile", mobile);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL
                + "member/auth/code", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // Counts down 60000 ms in 1000 ms steps, 60 ticks, on the faCode view; a new timer
                // is created for every successful send.
                new MyCountDownTimer(mContext, faCode, 60000L, 1000L).start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * 手机号绑定
     */
    private void bindPhoneMethod2(String registerId, String openid, String mobile, String authCode, String nickname, String avatar) {
        Map<String, String> params = new HashMap<>();
        params.put("registerId", registerId);
        params.put("openid", openid);
        params.put("mobile", mobile);
        params.put("authCode", authCode);
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/bind/mobile", params, new SpotsCallBack<LoginBean>(mContext) {
            @Override
            public void onSuccess(Response response, LoginBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                intent = new Intent(mContext, MainActivity.class);
                // Session values are written before the event is posted and MainActivity is
                // started, so anything reacting to either can already read them.
                SPTool.addSessionMap("ISLOGIN", true);
                SPTool.addSessionMap("uid", resultBean.getMid());
                SPTool.addSessionMap("user_phone", resultBean.getMobile());
                EventBus.getDefault().post(new MessageEvent(1, sid, null, null, null, null, null));
                startActivity(intent);
                // Finishing removes this screen, so going back from MainActivity does not land on
                // the binding form.
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }


}

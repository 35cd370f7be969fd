/*
 * Receives the WeChat SDK's callback intent and exchanges a successful authorization code with the
 * server at member/login/wechat. The response decides the route. With no mid, the WeChat openid,
 * nickname and avatar go to BindPhoneActivity. Otherwise the login bean goes to
 * LoginActivity.saveLogin. A failed authorization, both login callbacks written here and both
 * routes all end in finish.
 */
package com.lx.jishixian.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lx.jishixian.activity.BindPhoneActivity;
import com.lx.jishixian.activity.LoginActivity;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.LoginBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.ToastFactory;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 微信登录的回调页：微信把授权结果交给这里。已绑定手机的微信直接登录，未绑定的去 BindPhoneActivity 绑定
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        // handleIntent parses the launching intent and calls back onReq or onResp on this handler.
        WXAPIFactory.createWXAPI(mContext, NetClass.WX_APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a SendAuth response with ERR_OK goes on to log in. Any other response type, a
        // denial or a cancel shows the cancel toast and closes the screen.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            wxLogin(((SendAuth.Resp) baseResp).code);
        } else {
            ToastFactory.getToast(mContext, "微信登录已取消").show();
            finish();
        }
    }

    private void wxLogin(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        // SpotsCallBack shows a loading dialog on this screen for as long as the request runs.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/login/wechat", params, new SpotsCallBack<LoginBean>(mContext) {
            @Override
            public void onSuccess(Response response, LoginBean resultBean) {
                // An empty or missing mid means no member account is linked to this WeChat user.
                if (TextUtils.isEmpty(resultBean.getMid())) {
                    Intent intent = new Intent(mContext, BindPhoneActivity.class);
                    intent.putExtra("openid", resultBean.getOpenid());
                    intent.putExtra("nickname", resultBean.getNickname());
                    intent.putExtra("avatar", resultBean.getAvatar());
                    intent.putExtra("registerId", "");
                    startActivity(intent);
                } else {
                    ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                    LoginActivity.saveLogin(resultBean);
                }
                // Finishing here in both branches keeps this entry screen off the back stack once
                // routing is done.
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // A server error closes the screen without a message from this class.
                finish();
            }
        });
    }
}

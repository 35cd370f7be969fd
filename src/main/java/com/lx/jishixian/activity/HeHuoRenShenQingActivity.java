/*
 * Collects a partner application (name, mobile, city, address, remarks), validates it and posts it
 * to member/join/apply. The confirm button triggers onClick, which stops at the first failed check
 * and otherwise calls apply. On success, the reply's application id and fee are passed to
 * RuZhuSelectPayActivity as "id" and "joinMoney", and this screen closes.
 */
package com.lx.jishixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.StringUtil;
import com.lx.jishixian.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 合伙人申请：提交资料后去支付加盟费
 */
public class HeHuoRenShenQingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * edit1 is name, edit2 mobile, edit3 city, edit4 address and edit5 remarks. Only the first
     * three are checked before sending.
     */
    private EditText edit1, edit2, edit3, edit4, edit5;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.hehuorenshenqing_activity);
        topTitle.setText("合伙人申请");
        edit1 = findViewById(R.id.edit1);
        edit2 = findViewById(R.id.edit2);
        edit3 = findViewById(R.id.edit3);
        edit4 = findViewById(R.id.edit4);
        edit5 = findViewById(R.id.edit5);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.okID).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okID:
                // The checks stop at the first failure with a toast: name present, mobile present,
                // mobile format, city present. Address and remarks may be empty.
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "姓名不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不能为空").show();
                    return;
                }
                if (!StringUtil.isMobileNO(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不正确").show();
                    return;
                }
                if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "所在城市不能为空").show();
                    return;
                }
                apply();
                break;
        }
    }

    private void apply() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("name", edit1.getText().toString().trim());
        params.put("mobile", edit2.getText().toString().trim());
        params.put("city", edit3.getText().toString().trim());
        params.put("address", edit4.getText().toString().trim());
        params.put("remarks", edit5.getText().toString().trim());
        // The reply is parsed as JoinBean, so the application id and fee come alongside the common
        // result fields such as the note shown in the toast.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/join/apply", params, new SpotsCallBack<JoinBean>(mContext) {
            @Override
            public void onSuccess(Response response, JoinBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                Intent intent = new Intent(mContext, RuZhuSelectPayActivity.class);
                // Both extras are passed as strings, exactly as received from the server.
                intent.putExtra("id", resultBean.id);
                intent.putExtra("joinMoney", resultBean.joinMoney);
                startActivity(intent);
                // Finishing after starting the payment screen removes the filled form from the
                // back stack, so going back from payment does not return here.
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * member/join/apply 的应答：申请 id 和加盟费
     */
    public static class JoinBean extends CommonBean {
        /**
         * Application id, passed on to the payment screen as "id".
         */
        private String id;
        /**
         * Fee amount as text, passed on as "joinMoney".
         */
        private String joinMoney;
    }
}

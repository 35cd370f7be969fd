/*
 * Runs the withdrawal request screen. Each onResume posts the uid to member/balance, shows the
 * returned balance and records hasPayPassword. Submitting requires an amount that is a multiple of
 * 100. With no payment password it opens SettingPayActivity in set mode instead of submitting.
 * Otherwise it posts the amount and remark to member/withdraw/add and closes 500 ms after success.
 */
package com.lx.jishixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.MyYuEBean;
import com.lx.jishixian.http.BaseCallback;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ShenQingTiXianActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ShenQingTiXianActivity";
    private TextView tv1;
    private EditText edit1, edit2;
    /**
     * Defaults to "1", so a submit made before the balance response arrives goes straight to the
     * withdrawal request.
     */
    private String hasPayPassword="1";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.shenqingtixian_activity);
        init();
    }

    private void init() {
        topTitle.setText("提现申请");
        edit1 = findViewById(R.id.edit1);
        edit2 = findViewById(R.id.edit2);
        TextView okID = findViewById(R.id.okID);
        okID.setOnClickListener(this);
        tv1 = findViewById(R.id.tv1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the refresh runs here and not only in init, returning from the password-setup
        // screen reloads hasPayPassword.
        getMoney();
    }

    private void getMoney() {

        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));


        // Only onSuccess acts; on any error or failure the balance label and hasPayPassword keep
        // their previous values.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/balance", params, new BaseCallback<MyYuEBean>() {
            @Override
            public void onSuccess(Response response, MyYuEBean resultBean) {
                tv1.setText(resultBean.getBalance());
                hasPayPassword = resultBean.getHasPayPassword();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okID) {
            if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                ToastFactory.getToast(mContext, "提现金额不能为空").show();
                return;
            }
            // The amount must be a whole multiple of 100: "250" gives 50 and is rejected with the
            // field cleared, while "300" gives 0 and passes.
            int a = Integer.parseInt(edit1.getText().toString().trim()) % 100;
            Log.i(TAG, "onClick: a=" + a);

            if (a != 0) {
                ToastFactory.getToast(mContext, "只能输入100的倍数,请重新输入").show();
                edit1.setText("");
                return;
            }

            // "0" routes to SettingPayActivity with where "0", its set-password mode, instead of
            // submitting; the typed amount stays and must be submitted again after returning.
            if (hasPayPassword.equals("0")) {
                Intent intent = new Intent(mContext, SettingPayActivity.class);
                intent.putExtra("where","0");
                startActivity(intent);
            } else {
                // The remark is sent trimmed and may be an empty string.
                tixianMethod(edit1.getText().toString().trim(), edit2.getText().toString().trim());
            }
        }
    }

    private void tixianMethod(String value, String remarks) {
        Log.i(TAG, "tixianMethod: " + value + "---" + remarks);
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("value", value);
        params.put("remarks", remarks);

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/withdraw/add", params, new SpotsCallBack<CommonBean>(mContext) {

            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();

                // Finishes 500 ms after the server's note is shown.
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

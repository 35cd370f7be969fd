/*
 * Shows and edits the withdrawal bank details: bank name, cardholder name and card number in three
 * fields. When the launching intent's "hasWithdrawInfo" extra is "1", init loads the saved details
 * from member/withdraw/info and fills the fields; otherwise they start empty for first-time entry.
 * Tapping the confirm button checks that all three trimmed values are non-empty. tijiaoMethod then
 * posts them with the session uid to member/withdraw/edit and closes the page half a second after
 * a success toast.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.MessageBean;
import com.lx.jishixian.bean.TiXianInfoBean;
import com.lx.jishixian.http.BaseCallback;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 提现信息，银行的信息也可以修改
 */
public class TiXianInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TiXianInfoActivity";

    /**
     * Read from the launching intent in init; only the value "1" triggers loading existing details
     * from the server.
     */
    private String hasWithdrawInfo;//有无账户信息

    /**
     * edit1 holds the bank name, edit2 the cardholder name and edit3 the card number; the same
     * order is used when filling from the server and when submitting.
     */
    private EditText edit1, edit2, edit3;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.tixianinfo_activity);
        init();
    }

    private void init() {
        hasWithdrawInfo = getIntent().getStringExtra("hasWithdrawInfo");
        topTitle.setText("提现信息");
        edit1 = findViewById(R.id.edit1);
        edit2 = findViewById(R.id.edit2);
        edit3 = findViewById(R.id.edit3);
        TextView okID = findViewById(R.id.okID);
        okID.setOnClickListener(this);

        // The extra is dereferenced here, so callers must always pass it; any value other than "1"
        // leaves the fields blank.
        if (hasWithdrawInfo.equals("1")) {
            getTixianInfo();
        }
    }

    /**
     * 获取用户的提现信息
     */
    private void getTixianInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        // Uses a plain BaseCallback rather than SpotsCallBack, and its onFailure, onResponse and
        // onError are empty, so a failed load just leaves the fields as they were.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/withdraw/info", params, new BaseCallback<TiXianInfoBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, TiXianInfoBean resultBean) {
                // Fills the fields in the same bank, name, account order that onClick later reads
                // them back for submission.
                edit1.setText(resultBean.getWithdrawBank());
                edit2.setText(resultBean.getWithdrawName());
                edit3.setText(resultBean.getWithdrawAccount());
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okID://修改按钮
                // Each check stops at the first empty field with its own toast, so the user sees
                // one message at a time; a value of only spaces counts as empty because it is
                // trimmed first.
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "开户行名称不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "持卡人姓名不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "银行卡号不能为空").show();
                    return;
                }
                // Values are trimmed again here so surrounding spaces are not sent to the server.
                tijiaoMethod(edit1.getText().toString().trim(), edit2.getText().toString().trim(), edit3.getText().toString().trim());
                break;
        }
    }

    /**
     * 提交信息，如果成功了就回到上一页
     *
     * @param withdrawBank
     * @param withdrawName
     * @param withdrawAccount
     */
    private void tijiaoMethod(String withdrawBank, String withdrawName, String withdrawAccount) {
        Log.i(TAG, "tijiaoMethod");
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("withdrawBank", withdrawBank);
        params.put("withdrawName", withdrawName);
        params.put("withdrawAccount", withdrawAccount);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/withdraw/edit",
                params, new SpotsCallBack<MessageBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, MessageBean resultBean) {
                        ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                        // Delays finish by 500 ms so the server's result note is shown before the
                        // page closes; onError is empty, so on failure the page stays open with
                        // the typed values.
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

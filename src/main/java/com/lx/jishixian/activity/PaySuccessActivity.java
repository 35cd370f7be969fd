/*
 * Confirms a finished payment and offers one follow-up button chosen by the payType extra. For "2"
 * it reads OK and closes the screen half a second after a tap; otherwise it reads view order and
 * opens MyOrderDetailActivity with the orderID extra.
 */
package com.lx.jishixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity{

    private static final String TAG = "PaySuccessActivity";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.paysuccess_activity);
        init();
    }

    private void init() {

        topTitle.setText("支付成功");

        // Declared final so the click listener below can pass it on to the order detail screen.
        final String orderID = getIntent().getStringExtra("orderID");

        final String payType = getIntent().getStringExtra("payType");//支付类型

        Log.i(TAG, "onSuccess: 订单号" + orderID);

        TextView okID = findViewById(R.id.okID);
        if(payType.equals("2")){
            okID.setText("确定");
            okID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finish runs 500 ms after the tap, posted on a Handler created on the main
                    // thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }
            });
        }else{
            okID.setText("查看订单");
            okID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(mContext, MyOrderDetailActivity.class);
                    it.putExtra("orderID", orderID);
                    startActivity(it);
                }
            });
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {

    }
}

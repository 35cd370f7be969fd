/*
 * Screen that passes R.layout.selectshop2_activity to setContainer and leaves the other hooks
 * BaseActivity requires empty.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;

public class SelectShop2Activity extends  BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.selectshop2_activity);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}

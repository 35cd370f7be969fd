/*
 * A screen that only shows the tset2_activity layout in the base activity's container; its event
 * and data hooks do nothing.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;

public class Test2Activity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.tset2_activity);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}

/*
 * Shows the announcement list screen; it only sets the layout and the title, and its event and
 * data hooks are empty.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;

/**
 * 公告列表实现文件
 */

public class GongGaoListActivity extends BaseActivity{
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.gonggaolist_activity);
        init();
    }

    private void init() {
        topTitle.setText("公告列表");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}

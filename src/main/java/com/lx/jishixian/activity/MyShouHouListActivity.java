/*
 * Sets up the after-sales screen: it places its layout in the base container, sets the title, and
 * looks up the refresh layout, the list and the no-data view.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyShouHouListActivity extends BaseActivity {

    private int nowPageIndex = 1;
    private int totalPage = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myshouhoulist_activity);
        init();
    }

    /**
     * The looked-up views are held only in local variables, so no other method in the class can
     * reach them.
     */
    private void init() {
        topTitle.setText("我的售后");
        SmartRefreshLayout smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayout noDataLinView = findViewById(R.id.noDataLinView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}

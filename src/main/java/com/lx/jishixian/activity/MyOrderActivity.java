/*
 * Shows the user's orders as six swipeable tabs, each backed by its own OrderFragment1. Each page
 * receives the status filter for its tab under the argument key "status". TabLayout takes its
 * labels from the pager adapter's page titles. The page that opens first comes from the "index"
 * extra.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.home4.OrderFragment1;

/**
 * 我的订单：index 0 全部，1-5 各状态
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * Tab labels. Their count is the page count, so mStatus must have at least as many entries, or
     * getItem will index past its end.
     */
    private String[] mTitles = {"全部", "待审核", "待付款", "待收货", "待评价", "售后"};
    /**
     * 各页查询的订单状态 (member/order/page 的 status)
     */
    private String[] mStatus = {"", "1", "2", "3,4,5,", "6", "10"};
    private TabLayout tablayout;
    private ViewPager viewPager;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myorder_activity);
        topTitle.setText("我的订单");
        tablayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // FragmentPagerAdapter asks getItem only for a page whose fragment is not already held by
        // the fragment manager, so each tab's Bundle is built once per page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                OrderFragment1 fragment = new OrderFragment1();
                Bundle bundle = new Bundle();
                bundle.putString("status", mStatus[position]);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        tablayout.setupWithViewPager(viewPager);
        // With no "index" extra the "全部" page opens. For example, index 3 opens "待收货", whose
        // status is "3,4,5,".
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}

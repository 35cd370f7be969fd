/*
 * Shows the user's coupons on three swipeable tabs (unused, used and expired), each backed by its
 * own fragment. init fills parallel title and fragment arrays, hands the fragments to a pager
 * adapter, and binds the TabLayout to the ViewPager so each tab's label comes from getPageTitle.
 * The title bar's right text opens NoticeDetailActivity with the usage-instructions page URL.
 */
package com.lx.jishixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.home4.MyYouHuiQuanFragment1;
import com.lx.jishixian.home4.MyYouHuiQuanFragment2;
import com.lx.jishixian.home4.MyYouHuiQuanFragment3;
import com.lx.jishixian.net.NetClass;

//我的优惠券界面
public class MyYouHuiQuanActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tablayout;
    private ViewPager viewpager;
    /**
     * Indexed in step with mTabTitles: slot 0 is the unused tab, 1 used, 2 expired, and the pager
     * reads both arrays by position.
     */
    private Fragment[] mFragmentArrays = new Fragment[3];
    private String[] mTabTitles=new String[3];

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myyouhuiquan_activity);
        init();
    }

    private void init() {
        topTitle.setText("我的优惠券");
        rightText.setText("使用说明");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);

        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);

        mTabTitles[0] = "未使用";
        mTabTitles[1] = "已使用";
        mTabTitles[2] = "已过期";

        // Fixed mode shows all three tabs at once rather than letting the bar scroll.
        tablayout.setTabMode(TabLayout.MODE_FIXED);

        mFragmentArrays[0] = MyYouHuiQuanFragment1.newInstance();
        mFragmentArrays[1] = MyYouHuiQuanFragment2.newInstance();
        mFragmentArrays[2] = MyYouHuiQuanFragment3.newInstance();

        FragmentPagerAdapter mAdapter = new MyYouHuiQuanActivity.MyViewPagerAdapter(getSupportFragmentManager());

        viewpager.setAdapter(mAdapter);

        // Builds the tabs from the adapter, so their count and labels follow getCount and
        // getPageTitle.
        tablayout.setupWithViewPager(viewpager);
    }

    final class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentArrays[position];
        }

        @Override
        public int getCount() {
            // The fragment array's length sets the page count, so mTabTitles must hold at least as
            // many entries for getPageTitle to stay in range.
            return mFragmentArrays.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.rightText){//使用说明
            Intent it = new Intent(mContext, NoticeDetailActivity.class);
            it.putExtra("title", "使用说明");
            it.putExtra("titleUrl", NetClass.Web_XieYi3);
            startActivity(it);
        }
    }

}

package com.lx.jishixian.home2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 商品详情顶部的视频页和图片页
 */
public class ViewPagerAdatper extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public ViewPagerAdatper(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

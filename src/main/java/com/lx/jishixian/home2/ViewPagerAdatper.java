/*
 * Passes the fragment manager and fragment list straight to the adapter package's MyPagerAdapter,
 * adding nothing.
 */
package com.lx.jishixian.home2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lx.jishixian.adapter.MyPagerAdapter;

import java.util.ArrayList;

/**
 * 商品详情顶部的视频页和图片页
 */
public class ViewPagerAdatper extends MyPagerAdapter {

    public ViewPagerAdatper(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}

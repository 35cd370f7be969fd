/*
 * Serves fragments from a replaceable list; the count and the items are always read from the
 * current list.
 */
package com.lx.jishixian.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 每次加载都新建一个适配器，旧的页面随之移除（所以用 FragmentStatePagerAdapter）
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        // Stores the reference as passed, so it must be non-null, because getCount reads its size.
        this.fragments = fragments;
        notifyDataSetChanged();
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

/*
 * Shows a list of images as a banner carousel loaded through GlideImageLoader, with the list
 * passed in the fragment's arguments.
 */
package com.lx.jishixian.home2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lx.jishixian.base.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的轮播图页
 */
public class ShopBannerFragment extends Fragment {

    public static ShopBannerFragment newInstance(List<String> images) {
        ShopBannerFragment fragment = new ShopBannerFragment();
        Bundle bundle = new Bundle();
        // Copied into an ArrayList because the bundle stores that type; images must be non-null.
        bundle.putStringArrayList("images", new ArrayList<>(images));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The banner is the whole view, with no layout file; start() comes after the loader and
        // the images are set.
        Banner banner = new Banner(getContext());
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(getArguments().getStringArrayList("images"));
        banner.start();
        return banner;
    }
}

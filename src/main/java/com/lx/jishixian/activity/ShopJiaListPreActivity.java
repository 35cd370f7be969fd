/*
 * Lists sample shops under a carousel and lets the user pick one as the current shop. init sets
 * the title, starts the carousel request and requests the shop list with the location read from
 * the session. The results fill the list that the adapter shows. Tapping a shop writes its id,
 * name, city and coordinates into session keys and posts MessageEvent code 1 carrying the same
 * values. It then opens MainActivity and finishes.
 */
package com.lx.jishixian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lx.jishixian.R;
import com.lx.jishixian.adapter.SearchShopNameAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.base.GlideImageLoader;
import com.lx.jishixian.bean.MenShopList;
import com.lx.jishixian.bean.PlatformCarouselListBean;
import com.lx.jishixian.common.MainActivity;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.BaseCallback;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ShopJiaListPreActivity extends BaseActivity {
    private static final String TAG = "ShopJiaListPreActivity";

    private RecyclerView recyclerView;
    /**
     * Owned by the adapter from init onward; it is only changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<MenShopList.DataListBean> allList;
    private SearchShopNameAdapter searchShopNameAdapter;
    private Banner banner;
    private List<String> photoList1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.shopjialistpre_activity);
        init();
    }

    private void init() {
        // topTitle comes from BaseActivity; the title text is set here in red.
        topTitle.setText("\u793a\u4f8b\u5e97\u94fa");
        topTitle.setTextColor(getResources().getColor(R.color.red));
        recyclerView = findViewById(R.id.recyclerView);
        banner = findViewById(R.id.banner);
        getBannerList(banner);
        allList = new ArrayList<>();
        searchShopNameAdapter = new SearchShopNameAdapter(mContext, allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(searchShopNameAdapter);
        searchShopNameAdapter.setOnItemClickListener(new SearchShopNameAdapter.OnItemClickListener() {
            @Override
            public void ItemClickListener(String id, String shopName, String agentCity, String lat, String lng) {
                // store the selected shop and return to MainActivity to refresh
                SPTool.addSessionMap("isselectshop", true);
                // The longitude goes under "sStringJShop" and the latitude under "sStringWShop",
                // which are other keys than the "sstringj" and "sstringw" that getShopList reads.
                SPTool.addSessionMap("sStringJShop", lng);
                SPTool.addSessionMap("sStringWShop", lat);
                SPTool.addSessionMap("sid", id);
                SPTool.addSessionMap("ShopName", shopName);
                SPTool.addSessionMap("scity", agentCity);
                Log.i(TAG, "onClick:\u4f20\u9012\u7684\u57ce\u5e02  " + agentCity + "---" + shopName + "---" + id + "--------" + lat + "--------" + lng);
                // Code 1 sends id, name, city, lat and lng, in that order, to subscribers, so they
                // need not read the session.
                EventBus.getDefault().post(new MessageEvent(1, id, shopName, agentCity, lat, lng, null));
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }
        });
        getShopList();

    }

    /**
     * Posts an empty parameter map to member/platformCarouselList. Only onSuccess does anything;
     * on a failure or error the banner stays empty.
     */
    private void getBannerList(final Banner banner) {
        Map<String, String> params = new HashMap<String, String>();
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL + "member/platformCarouselList", params, new BaseCallback<PlatformCarouselListBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, PlatformCarouselListBean resultBean) {
                photoList1 = resultBean.getDataList();
                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                banner.setImageLoader(new GlideImageLoader());
                banner.setBannerAnimation(Transformer.DepthPage);
                banner.setIndicatorGravity(BannerConfig.CENTER);
                // A circle indicator, and auto-play advancing every 4000 ms.
                banner.setDelayTime(4000);
                banner.isAutoPlay(true);
                banner.setIndicatorGravity(BannerConfig.CENTER);
                banner.setImages(photoList1).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // A carousel tap here only logs the position.
                        Log.i(TAG, "OnBannerClick: \u70b9\u51fb\u4e86" + position);
                    }
                }).start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }


        });
    }

    /**
     * Same Glide loader as the detail screen: original-size pages with an error placeholder, and a
     * blocking file download that returns null on any exception.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, ImageView imageView) {
            Glide.with(imageView)
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.mipmap.imageerror).override(Target.SIZE_ORIGINAL))
                    .into(imageView);
        }
        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Copies the carousel URLs into the Object list the XPopup viewer takes, with iv as the source
     * view updated on each page change.
     */
    private void showImage(ImageView iv, int position) {
        List<Object> urls = new ArrayList<>();
        urls.addAll(photoList1);
        new XPopup.Builder(mContext)
                .asImageViewer(iv, position, urls, new OnSrcViewUpdateListener() {
                    @Override
                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                        popupView.updateSrcView(iv);
                    }
                }, new ImageLoader())
                .show();
    }


    /**
     * Sends the uid as mid, empty aid and shopName, and the session coordinates. A null or empty
     * result returns early and leaves the list as it was.
     */
    private void getShopList() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("aid", "");
        params.put("lng", SPTool.getSessionValue("sstringj"));
        params.put("lat", SPTool.getSessionValue("sstringw"));
        params.put("shopName", "");
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL + "member/shop", params, new BaseCallback<MenShopList>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, MenShopList resultBean) {
                if (resultBean.getDataList() == null || resultBean.getDataList().size() == 0) {
                    return;
                }
                // Results are appended rather than replaced; init is the only caller, so the list
                // is filled once per screen.
                allList.addAll(resultBean.getDataList());
                searchShopNameAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }


        });
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}

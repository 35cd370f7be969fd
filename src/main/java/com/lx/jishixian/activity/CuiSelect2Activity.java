/*
 * Lists shops for the user to pick and shows a platform carousel above the list. init wires the
 * RecyclerView and its adapter around allList, then fires two POSTs: getBannerList configures and
 * starts the banner, and getShopList appends shops to allList. Picking a shop writes its id, name
 * and city to the session store, posts an EventBus event with them and hands over to MainActivity.
 * The title bar's right text leaves for SelectShiChangActivity instead.
 */
package com.lx.jishixian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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

/**
 * 选择店铺页面
 */
public class CuiSelect2Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CuiSelect2Activity";
    private RecyclerView recyclerView;
    private SearchShopNameAdapter searchShopNameAdapter;
    /**
     * Handed to the adapter's constructor and filled later by getShopList, which then notifies the
     * adapter.
     */
    private List<MenShopList.DataListBean> allList;
    /**
     * Null until the carousel request succeeds; showImage reads it, so it may only run after that.
     */
    private List<String> photoList1;
    private Banner banner;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.cuiselect2_activity);
        init();

    }

    private void init() {
        topTitle.setText("華夏建材商城");
        topTitle.setTextColor(getResources().getColor(R.color.red));
        rightText.setText("地图展示");
        rightText.setTextSize(16f);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        banner = findViewById(R.id.banner);
        allList = new ArrayList<>();
        searchShopNameAdapter = new SearchShopNameAdapter(mContext, allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(searchShopNameAdapter);

        // Session values are stored before the event is posted and the next screen starts; finish
        // drops this picker from the back stack.
        searchShopNameAdapter.setOnItemClickListener(new SearchShopNameAdapter.OnItemClickListener() {
            @Override
            public void ItemClickListener(String id, String shopName, String agentCity, String lat, String lng) {
                SPTool.addSessionMap("isselectshop", true);
                SPTool.addSessionMap("sid", id);
                SPTool.addSessionMap("ShopName", shopName);
                SPTool.addSessionMap("scity", agentCity);

                Log.i(TAG, "onClick:传递的城市  " + agentCity + "---" + shopName + "---" + id);
                EventBus.getDefault().post(new MessageEvent(1, id, shopName, agentCity, null, null, null));
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }
        });
        // The two requests are not ordered against each other; either may complete first, and a
        // failure in one leaves the other untouched.
        getBannerList(banner);
        getShopList();
    }

    /**
     * 获取平台轮播
     */
    private void getBannerList(Banner banner) {
        // Sends an empty parameter map; the response's data list is used directly as the banner's
        // image sources.
        Map<String, String> params = new HashMap<>();
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL + "member/platformCarouselList", params, new BaseCallback<PlatformCarouselListBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, PlatformCarouselListBean resultBean) {
                photoList1 = resultBean.getDataList();
                //设置样式
                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                //设置图片加载器
                banner.setImageLoader(new GlideImageLoader());
                banner.setBannerAnimation(Transformer.DepthPage);
                banner.setIndicatorGravity(BannerConfig.CENTER);
                // Each slide stays 4000 ms before autoplay moves on.
                banner.setDelayTime(4000);
                //设置自动轮播
                banner.isAutoPlay(true);
                //设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(BannerConfig.CENTER);
                //banner设置方法全部调用完毕时最后调用
                banner.setImages(photoList1).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Log.i(TAG, "OnBannerClick: 点击了" + position);
                    }
                })
                        .start();


            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    /**
     * Opens a full-screen viewer over the carousel URLs, starting at position; on every page
     * change the source view is reset to the same iv, so closing always animates back to that one
     * view.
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
     * Glide-backed loader that the XPopup image viewer uses both to show pages and to fetch files.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, Object url, ImageView imageView) {
            // SIZE_ORIGINAL loads the image at its full size rather than the view's size, and the
            // placeholder shows until it arrives.
            Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(R.mipmap.imageerror).override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(Context context, Object uri) {
            // submit().get() blocks the calling thread until the download finishes; any failure is
            // printed and null is returned.
            try {
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Sends the stored uid and coordinates, lng from "sstringj" and lat from "sstringw", with
     * empty aid and shopName, so the query is not narrowed by name.
     */
    private void getShopList() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("aid", "");
        params.put("lng", SPTool.getSessionValue("sstringj"));
        params.put("lat", SPTool.getSessionValue("sstringw"));
        params.put("shopName", "");//店铺名

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/shop"
                , params, new BaseCallback<MenShopList>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, MenShopList resultBean) {
                // A null or empty list changes nothing; results are appended to allList, never
                // replacing what is already there.
                if (resultBean.getDataList() != null && resultBean.getDataList().size() != 0) {
                    allList.addAll(resultBean.getDataList());
                    searchShopNameAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponse(Response response) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightText:
                // finish closes this screen, so going back from the map page does not return here.
                startActivity(new Intent(mContext, SelectShiChangActivity.class));
                finish();
                break;
        }
    }


}

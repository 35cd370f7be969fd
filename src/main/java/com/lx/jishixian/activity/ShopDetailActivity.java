/*
 * Shows one product's detail screen. It reads the product id, the flash-sale flag and the session
 * id from the intent and the session store, posts them to the detail endpoint, and fills the
 * banner, pager, text fields, countdown, web view and favourite icon from the response.
 * Pull-to-refresh and a successful favourite toggle repeat the same request. Bottom-bar clicks
 * check for a logged-in user id before opening the cart tab, toggling the favourite, adding to
 * cart or sharing; without one they route to login. Full-screen image viewing reuses the carousel
 * list stored by the last detail response and loads it through Glide.
 */
package com.lx.jishixian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.base.GlideImageLoader;
import com.lx.jishixian.bean.ShopDetailBean;
import com.lx.jishixian.common.JiShiXianSP;
import com.lx.jishixian.common.MainActivity;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.home2.ShopBannerFragment;
import com.lx.jishixian.home2.VideoFragment;
import com.lx.jishixian.home2.ViewPagerAdatper;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.AppUtils;
import com.lx.jishixian.utils.DataCleanManager;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ShareUtils;
import com.lx.jishixian.utils.ToastFactory;
import com.lx.jishixian.view.MyWebView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情页
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ShopDetailActivity";
    private ImageView shouCangImage;
    private CountdownView countdownView;
    private RelativeLayout miaoView1;
    private LinearLayout miaoView2;
    private WebView cuiWebView,webView;
    private LinearLayout xianGouView;
    private Banner banner;
    /**
     * Session value read in init. It is sent as sid with the detail and favourite requests.
     */
    private String sid = "";
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10;
    private NestedScrollView nestedScrollView;
    private ViewPager viewpager;
    private ViewPagerAdatper viewPagerAdatper;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Carousel URLs from the latest detail response. Banner clicks exist only after a response has
     * filled the banner, so showImage always finds this list set.
     */
    private List<String> images;
    private String shopID = "";
    /**
     * The "0" default is replaced in init by the secKill intent extra. That extra is then compared
     * against "1" in init and in the response handler.
     */
    private String secKill = "0";
    private String miaoShaShopChangCiID;
    /**
     * Stock value from the latest response. It is null until the first response, so the
     * add-to-cart "0" check lets a click through before then.
     */
    private String shopKuCun;
    /**
     * Favourite state from the response. "0" and "1" each pick an icon.
     */
    private String collected = "0";
    /**
     * Reused only by the cart-tab click.
     */
    private Intent intent;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initSystemBar2(this);
        setContentView(R.layout.shopdetail_activity);
        //清除所有缓存
        clearAllCachecatch();
        // Must run after setContentView, since init looks up every view by id in this layout.
        init();
    }

    /**
     * 清楚所有缓存
     */
    private void clearAllCachecatch() {
        // Clears the app caches every time this screen opens. The size lookup only logs what
        // remains, and its exception is printed rather than thrown, so opening continues.
        DataCleanManager.clearAllCache(this);
        try {
            Log.i(TAG, "initViews: 剩余缓存" + DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        nestedScrollView = findViewById(R.id.nestedScrollView);

        // Session sid is read once here. The refresh listener re-reads uid each time but reuses
        // this sid.
        sid = SPTool.getSessionValue("sid");
        viewpager = findViewById(R.id.viewpager);
        // These three extras are passed unchanged to the detail request, and shopID, secKill and
        // miaoShaShopChangCiID also go to the cart request.
        shopID = getIntent().getStringExtra("shopID");
        secKill = getIntent().getStringExtra("secKill");
        miaoShaShopChangCiID = getIntent().getStringExtra("miaoShaShopChangCiID");
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        banner = findViewById(R.id.banner);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        tv8 = findViewById(R.id.tv8);
        tv9 = findViewById(R.id.tv9);
        tv10 = findViewById(R.id.tv10);
        miaoView1 = findViewById(R.id.miaoView1);
        miaoView2 = findViewById(R.id.miaoView2);
        countdownView = findViewById(R.id.countdownView);
        webView = findViewById(R.id.webView);
        xianGouView = findViewById(R.id.xianGouView);
        ImageView imageShopCar = findViewById(R.id.shopCar);
        ImageView imageShare = findViewById(R.id.imageShare);
        imageShopCar.setOnClickListener(this);
        imageShare.setOnClickListener(this);
        MyWebView myWebView = findViewById(R.id.myWebView);
        cuiWebView = myWebView.getWebView();
        imageShare.setVisibility(View.VISIBLE);

        //收藏\添加
        shouCangImage = findViewById(R.id.shouCangImage);
        LinearLayout dibuView1 = findViewById(R.id.dibuView1);
        LinearLayout dibuView2 = findViewById(R.id.dibuView2);
        TextView addShopCar = findViewById(R.id.addShopCar);
        dibuView1.setOnClickListener(this);
        dibuView2.setOnClickListener(this);
        addShopCar.setOnClickListener(this);
        // Here any value ending in "1" (e.g. "1" or "11") shows both panels. The response handler
        // tests equals("1") and toggles only miaoView2, so miaoView1 keeps the state set here.
        if (secKill.endsWith("1")) {
            miaoView1.setVisibility(View.VISIBLE);
            miaoView2.setVisibility(View.VISIBLE);
        } else {
            miaoView1.setVisibility(View.GONE);
            miaoView2.setVisibility(View.GONE);
        }
        // First load. The same call runs again on pull-down and after a successful favourite
        // toggle.
        getShopDetail(SPTool.getSessionValue("uid"), sid, shopID, secKill, miaoShaShopChangCiID);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getShopDetail(SPTool.getSessionValue("uid"), sid, shopID, secKill, miaoShaShopChangCiID);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        // Load-more is off; the screen uses pull-down refresh only.
        smartRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 获取商品详情
     */
    private void getShopDetail(String mid, String sid, String gid, String secKill, String miaoShaShopChangCiID) {
        // Form body: mid is the user id, sid the session value, gid the product id, plus the
        // flash-sale flag and secGoodsid.
        Map<String, String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("sid", sid);
        params.put("gid", gid);
        params.put("secKill", secKill);
        params.put("secGoodsid", miaoShaShopChangCiID);
        // Both success and error call finishRefresh first, so the pull-down spinner closes
        // whichever way the request ends.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/goods/detail", params,
                new SpotsCallBack<ShopDetailBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ShopDetailBean resultBean) {
                        smartRefreshLayout.finishRefresh();
                        //显示banner
                        images = resultBean.getDetail().getCarouselList();
                        // Number indicator, depth-page animation and 2000 ms autoplay. The banner
                        // is reconfigured and restarted with the new list on every response,
                        // refreshes included.
                        banner.setBannerStyle(BannerConfig.NUM_INDICATOR);
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setBannerAnimation(Transformer.DepthPage);
                        banner.setIndicatorGravity(BannerConfig.CENTER);
                        banner.setDelayTime(2000);
                        banner.isAutoPlay(true);
                        banner.setIndicatorGravity(BannerConfig.CENTER);
                        banner.setImages(images).setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // A new, unattached ImageView serves as the viewer's source view;
                                // position is the clicked banner index.
                                showImage(new ImageView(mContext), position);
                            }
                        }).start();
                        // The pager is rebuilt before the text fields are filled.
                        setGoodsData(resultBean);
                        tv2.setText(resultBean.getDetail().getName());
                        String xianGou = resultBean.getDetail().getPurchaseLimit();
                        // A limit of "0" hides the limit row. Any other value, e.g. "2", shows the
                        // row as "2份".
                        if (xianGou.equals("0")) {
                            xianGouView.setVisibility(View.GONE);
                        } else {
                            xianGouView.setVisibility(View.VISIBLE);
                            tv3.setText(xianGou + "份");
                        }
                        if (secKill.equals("1")) {
                            miaoView2.setVisibility(View.VISIBLE);
                            tv4.setText(resultBean.getDetail().getRemain() + "份");
                            tv1.setText(resultBean.getDetail().getSecTime());
                            // The countdown length is the end timestamp minus the current time in
                            // milliseconds. An end of 500,000 read at 440,000 starts a 60,000 ms
                            // countdown, one minute.
                            countdownView.start(Long.parseLong(resultBean.getDetail().getEndTimestamp()) - System.currentTimeMillis());
                        } else {
                            miaoView2.setVisibility(View.GONE);
                        }
                        tv5.setText(resultBean.getDetail().getSubhead() + "");
                        tv6.setText(resultBean.getDetail().getPrice() + "");
                        tv7.setText("¥ " + resultBean.getDetail().getLinePrice());
                        // setFlags replaces the paint's flags instead of adding to them, so only
                        // anti-aliasing and strike-through remain, giving the struck-out line
                        // price.
                        tv7.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                        tv8.setText(resultBean.getDetail().getPerCount() + "");
                        tv9.setText(resultBean.getDetail().getSettleMethod() + "");
                        tv10.setText(resultBean.getDetail().getNum() + "");
                        // Stored for the add-to-cart stock check in onClick.
                        shopKuCun = resultBean.getDetail().getInventory();
                        Log.i(TAG, "onSuccess:库存 ----" + shopKuCun);
                        webView.loadUrl(resultBean.getDetail().getUrl());
                        collected = resultBean.getDetail().getCollected();
                        // Values other than "0" or "1" leave the icon as it was.
                        switch (collected) {
                            case "0":
                                shouCangImage.setImageResource(R.drawable.shoucang0);
                                break;
                            case "1":
                                shouCangImage.setImageResource(R.drawable.shoucang1);
                                break;
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        smartRefreshLayout.finishRefresh();
                    }
                });

    }

    /**
     * 设置数据
     */
    private void setGoodsData(ShopDetailBean resultBean) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Pages are added in order: the video first when present, then one page holding the whole
        // carousel list. With neither, the adapter gets an empty list.
        if (!TextUtils.isEmpty(resultBean.getDetail().getVideo())) {
            // The second argument is the video URL with a frame-snapshot query string appended to
            // it.
            fragments.add(VideoFragment.newInstance(resultBean.getDetail().getVideo(), resultBean.getDetail().getVideo() + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_0,h_0,m_fast"));
        }
        if (resultBean.getDetail().getCarouselList().size() > 0) {
            fragments.add(ShopBannerFragment.newInstance(resultBean.getDetail().getCarouselList()));
        }
        viewPagerAdatper = new ViewPagerAdatper(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(viewPagerAdatper);

        // Each response installs this listener again, replacing the previous one. On every scroll
        // change it posts event 8 while any part of the pager is on screen and 7 once it is fully
        // out, without comparing to the previous state, so the same code repeats while scrolling.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Rect scrollBounds = new Rect();
                nestedScrollView.getHitRect(scrollBounds);
                // getLocalVisibleRect overwrites scrollBounds with the pager's visible part and
                // returns false when none of it shows.
                if (viewpager.getLocalVisibleRect(scrollBounds)) {
                    EventBus.getDefault().post(new MessageEvent(8, null, null, null, null, null, null));

                } else {
                    EventBus.getDefault().post(new MessageEvent(7, null, null, null, null, null, null));
                }
            }
        });

    }

    /**
     * Copies images into a List<Object> because the viewer takes that type; i is the page it opens
     * on.
     */
    private void showImage(ImageView iv, int i) {
        List<Object> urls = new ArrayList<>();
        urls.addAll(images);
        // The ImageLoader inner class supplies Glide loading for each viewer page.
        new XPopup.Builder(mContext)
                .asImageViewer(iv, i, urls, new OnSrcViewUpdateListener() {
                    @Override
                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                        // 作用是当Pager切换了图片，需要更新源View，
                        popupView.updateSrcView(iv);
                    }
                }, new ShopDetailActivity.ImageLoader())
                .show();
    }

    @Override
    public void onClick(View view) {
        // Every branch except shopCar first needs a non-empty uid in the session. Without one it
        // shows a toast and opens LoginActivity, leaving this screen open underneath.
        switch (view.getId()) {
            case R.id.dibuView1:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    // Opens MainActivity with pagerName "2" and sets the shared isToShopCar flag.
                    // It then finishes this screen, so back does not return here.
                    intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("pagerName", "2");
                    JiShiXianSP.isToShopCar = true;
                    startActivity(intent);
                    finish();
                } else {
                    ToastFactory.getToast(mContext, "请先登录").show();
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.dibuView2:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    // Sends the session sid and the current product id. The icon changes only
                    // through the detail reload that runs after success.
                    quXiaoShouCang(sid, shopID, collected);
                } else {
                    ToastFactory.getToast(mContext, "请先登录").show();
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.shopCar:
                break;
            case R.id.addShopCar:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    // Blocks only on an exact "0" stock string. A null (no response yet) or any
                    // other count, e.g. "5", goes on to the cart request.
                    if ("0".equals(shopKuCun)) {
                        ToastFactory.getToast(mContext, "商品暂无库存,商家正在积极备货").show();
                        return;
                    }
                    if ("0".equals(shopKuCun)) {
                        ToastFactory.getToast(mContext, "商品暂无库存").show();
                        return;
                    }
                    // sid is re-read from the session here, while the favourite branch passes the
                    // field read in init.
                    addShopCarMethod(SPTool.getSessionValue("sid"), shopID, secKill, miaoShaShopChangCiID);
                } else {
                    ToastFactory.getToast(mContext, "请先登录").show();
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.imageShare:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    // The shared link carries the user id as its code parameter. The title and
                    // text are built from the app name.
                    ShareUtils shareUtils = new ShareUtils(this);
                    shareUtils.share("http://m.shop.example/shares/?code=" + SPTool.getSessionValue("uid"), AppUtils.getAppName(this), "欢迎使用" + AppUtils.getAppName(this), "http://m.shop.example/logo.png");
                } else {
                    ToastFactory.getToast(mContext, "请先登录").show();
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * 取消收藏/or收藏商品
     */
    private void quXiaoShouCang(String sid, String gid, String ifCollected) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));//用户id
        params.put("sid", sid);
        params.put("gid", gid);
        // The request carries only the user id, the session sid and the product id.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/goods/collect", params,
                new SpotsCallBack<CommonBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, CommonBean resultBean) {
                        ToastFactory.getToast(mContext, resultBean.getResultNote()).show();

                        // Here sid is the method parameter, not the field, so the reload sends
                        // whatever sid this method was given: the shop id read in init.
                        getShopDetail(SPTool.getSessionValue("uid"), sid, shopID, secKill, miaoShaShopChangCiID);
                    }

                    // Failures are silent: no toast and no reload, so the icon keeps its previous
                    // state.
                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });

    }

    /**
     * 向购物车添加商品
     */
    private void addShopCarMethod(String sid, String gid, String secKill, String secGoodsid) {
        // mid is re-read from the session. The other four values come from the caller, which
        // passes the session sid, the product id, the flash-sale flag and the intent's secGoodsid.
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));//用户id
        params.put("sid", sid);
        params.put("gid", gid);
        params.put("secKill", secKill);//是否秒杀商品
        params.put("secGoodsid", secGoodsid);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/cart/add", params,
                new SpotsCallBack<CommonBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, CommonBean resultBean) {
                        ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                        // Event code 3 goes to the default EventBus for whatever subscribes to it.
                        // It is posted only on success.
                        EventBus.getDefault().post(new MessageEvent(3, null, null, null, null, null, null));
                    }

                    // Errors show nothing, and no event is posted.
                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });

    }

    public void initSystemBar2(Activity activity) {
        // The translucent status flag exists from API 19 (KitKat). Older versions keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Glide-backed loader for the XPopup viewer. loadImage shows a placeholder and requests the
     * original size; getImageFile downloads the image through Glide.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, Object uri, ImageView imageView) {
            Glide.with(imageView).load(uri).apply(new RequestOptions().placeholder(R.mipmap.imageerror).override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(Context context, Object uri) {
            try {
                // get() blocks the calling thread until the download finishes. Any failure is
                // printed and null is returned.
                return Glide.with(context)
                        .downloadOnly()
                        .load(uri)
                        .submit()
                        .get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}

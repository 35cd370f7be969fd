/*
 * Shows one goods item's detail page and lets a signed-in user collect it or add it to the cart.
 * init reads the goods and flash-sale identifiers from the launching intent and the "sid" session
 * value. It then posts to member/goods/detail, and does so again on each pull-down refresh. The
 * success callback fills the carousel, text rows, countdown, web page and collection icon, and
 * saves the inventory and collection state that later clicks read. The share, cart-page, collect
 * and add-to-cart clicks each need a non-empty session "uid"; without one they open LoginActivity
 * instead. A collect request reloads the detail, an add-to-cart request posts a MessageEvent with
 * code 3, and tapping a carousel image opens it in an XPopup viewer built from the last loaded
 * image list.
 */
package com.lx.jishixian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;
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

public class ShopDetailVActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ShopDetailActivity";
    /**
     * Only the dibuView1 branch of onClick assigns and uses this intent.
     */
    private Intent intent;
    private SmartRefreshLayout smartRefreshLayout;
    private String shopID = "";
    /**
     * Copied from the session once in init and reused by the detail and collection requests, while
     * addShopCarMethod reads "sid" from the session again at click time.
     */
    private String sid = "";
    // "1" when the goods are a flash-sale item
    private String secKill = "0";
    /**
     * Taken from the intent extra and sent as "secGoodsid" by both the detail request and the cart
     * request.
     */
    private String miaoShaShopChangCiID;
    // inventory as reported by the detail request
    private String shopKuCun;
    // collection state: "1" collected, "0" not collected
    private String collected = "0";


    @Override
    protected void initView(Bundle savedInstanceState) {
        initSystemBar2(this);
        setContentView(R.layout.shopdetailv_activity);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private Banner banner;
    /**
     * Replaced by every successful detail response; banner clicks only exist after that response
     * has started the banner, so showImage always copies a loaded list.
     */
    private List<String> images;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv9;
    private TextView tv10;
    // flash-sale views
    private RelativeLayout miaoView1;
    private LinearLayout miaoView2;
    private CountdownView countdownView;
    private WebView webView;
    // purchase limit view
    private LinearLayout xianGouView;
    private ImageView shouCangImage;

    /**
     * Every view is bound before getShopDetail runs, because its asynchronous callback writes
     * straight into these fields.
     */
    private void init() {
        sid = SPTool.getSessionValue("sid");
        shopID = getIntent().getStringExtra("shopID");
        // The intent extra replaces the "0" default, so from here the field holds exactly what the
        // launching screen passed.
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

        ImageView shopCar = findViewById(R.id.shopCar);
        ImageView imageShare = findViewById(R.id.imageShare);
        shopCar.setOnClickListener(this);
        imageShare.setOnClickListener(this);
        imageShare.setVisibility(View.VISIBLE);
        shouCangImage = findViewById(R.id.shouCangImage);
        LinearLayout dibuView1 = findViewById(R.id.dibuView1);
        LinearLayout dibuView2 = findViewById(R.id.dibuView2);
        TextView addShopCar = findViewById(R.id.addShopCar);
        dibuView1.setOnClickListener(this);
        dibuView2.setOnClickListener(this);
        addShopCar.setOnClickListener(this);
        // Visibility is chosen from the intent value before any response arrives; for example "1"
        // shows both flash-sale views and "0" hides them, and the callback later re-decides
        // miaoView2 only.
        if (secKill.endsWith("1")) {
            miaoView1.setVisibility(View.VISIBLE);
            miaoView2.setVisibility(View.VISIBLE);
        } else {
            miaoView1.setVisibility(View.GONE);
            miaoView2.setVisibility(View.GONE);

        }
        getShopDetail(SPTool.getSessionValue("uid"), sid, shopID, secKill, miaoShaShopChangCiID);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The uid is read from the session again on each refresh, so a login made after
                // this screen opened is sent as mid.
                getShopDetail(SPTool.getSessionValue("uid"), sid, shopID, secKill, miaoShaShopChangCiID);
                Log.i(TAG, "onRefresh: \u6267\u884c\u4e0b\u62c9\u5237\u65b0\u65b9\u6cd5");

            }
        });
        // Only pull-down refresh is used; the page has no further pages to load.
        smartRefreshLayout.setEnableLoadMore(false);

    }

    /**
     * Posts mid, sid, gid, secKill and secGoodsid to member/goods/detail. On success it rebuilds
     * the whole page from the response; on error it only stops the refresh spinner, so the
     * previous contents stay on screen.
     */
    private void getShopDetail(String mid, final String sid, String gid, final String secKill, String miaoShaShopChangCiID) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("mid", mid);
        params.put("sid", sid);
        params.put("gid", gid);
        params.put("secKill", secKill);
        params.put("secGoodsid", miaoShaShopChangCiID);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/goods/detail", params, new SpotsCallBack<ShopDetailBean>(mContext) {
            @Override
            public void onSuccess(Response response, ShopDetailBean resultBean) {
                // The spinner is stopped first in both callbacks, so a refresh never hangs
                // whatever the response is.
                smartRefreshLayout.finishRefresh();
                images = resultBean.getDetail().getCarouselList();
                banner.setBannerStyle(BannerConfig.NUM_INDICATOR);
                banner.setImageLoader(new GlideImageLoader());
                banner.setBannerAnimation(Transformer.DepthPage);
                banner.setIndicatorGravity(BannerConfig.CENTER);
                // Auto-play advances one slide every 2000 ms.
                banner.setDelayTime(2000);
                banner.isAutoPlay(true);
                // Each successful load sets the new image list and calls start again, so a refresh
                // restarts the carousel with fresh URLs.
                banner.setIndicatorGravity(BannerConfig.CENTER).setImages(images).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // open the tapped carousel image in a zoomable viewer
                        showImage(new ImageView(mContext), position);
                    }
                }).start();
                tv2.setText(resultBean.getDetail().getName());

                String purchaseLimit = resultBean.getDetail().getPurchaseLimit();
                // A limit of "0" hides the limit row; any other value is shown with a unit suffix
                // appended.
                if (purchaseLimit.equals("0")) {
                    xianGouView.setVisibility(View.GONE);
                } else {
                    xianGouView.setVisibility(View.VISIBLE);
                    tv3.setText(purchaseLimit + "\u4efd");

                }
                if (secKill.equals("1")) {
                    miaoView2.setVisibility(View.VISIBLE);
                    tv4.setText(resultBean.getDetail().getRemain() + "\u4efd");
                    tv1.setText(resultBean.getDetail().getSecTime());
                    // The countdown length is the end timestamp minus the current time in
                    // milliseconds; for example an end 90000 ms after now starts a 90-second
                    // countdown, and a non-numeric timestamp makes parseLong throw
                    // NumberFormatException.
                    countdownView.start(Long.parseLong(resultBean.getDetail().getEndTimestamp()) - System.currentTimeMillis());
                } else {
                    miaoView2.setVisibility(View.GONE);
                }

                // The empty-string prefix turns any returned value, including null, into display
                // text.
                tv5.setText("" + resultBean.getDetail().getSubhead());
                tv6.setText("" + resultBean.getDetail().getPrice());
                tv7.setText("\u00a5 " + resultBean.getDetail().getLinePrice());
                // setFlags replaces the paint's existing flags with strike-through plus
                // anti-aliasing rather than adding to them.
                tv7.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // strike through the original price
                tv8.setText("" + resultBean.getDetail().getPerCount());
                tv9.setText("" + resultBean.getDetail().getSettleMethod());
                tv10.setText("" + resultBean.getDetail().getNum());
                // Saved for the addShopCar click, which refuses to send a cart request when this
                // is "0".
                shopKuCun = resultBean.getDetail().getInventory();
                Log.i(TAG, "onSuccess:\u5e93\u5b58 ----" + shopKuCun);
                webView.loadUrl(resultBean.getDetail().getUrl());

                // The collected state is saved for the next collect request. Only "0" and "1"
                // change the icon; any other value leaves the previous drawable in place.
                collected = resultBean.getDetail().getCollected();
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
     * Lets the XPopup viewer load pages and download files through Glide. loadImage requests the
     * original size with an error image as placeholder, and getImageFile blocks until the download
     * ends and returns null on any exception.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, ImageView imageView) {
            Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(R.mipmap.imageerror).override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // submit().get() waits on the calling thread until Glide has downloaded the file.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Copies the carousel URLs into the Object list the viewer needs. The ImageView passed in is a
     * fresh, unattached view made by the banner click, and it is re-set as the source view on
     * every page change.
     */
    private void showImage(ImageView iv, int position) {
        List<Object> urls = new ArrayList<>();
        urls.addAll(images);
        new XPopup.Builder(mContext).asImageViewer(iv, position, urls, new OnSrcViewUpdateListener() {
            @Override
            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                popupView.updateSrcView(iv);
            }
        }, new ImageLoader()).show();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Every branch except shopCar checks the session uid first; an empty uid shows a toast, starts
     * LoginActivity and returns without finishing this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the cart icon is caught here but does nothing.
            case R.id.shopCar:
                break;
            case R.id.imageShare:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    ToastFactory.getToast(mContext, "\u5206\u4eab").show();
                } else {
                    ToastFactory.getToast(mContext, "\u8bf7\u5148\u767b\u5f55").show();
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                break;
            case R.id.dibuView1:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    // MainActivity is opened with pagerName "2" after the shared isToShopCar flag
                    // is set, and this screen then finishes so Back does not return to it.
                    intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("pagerName", "2");
                    JiShiXianSP.isToShopCar = true;
                    startActivity(intent);
                    finish();
                } else {
                    ToastFactory.getToast(mContext, "\u8bf7\u5148\u767b\u5f55").show();
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                break;
            case R.id.dibuView2:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    // The shop id read in init goes with the request and the reload after it.
                    quXiaoShouCang(sid, shopID, collected);
                } else {
                    ToastFactory.getToast(mContext, "\u8bf7\u5148\u767b\u5f55").show();
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                break;
            case R.id.addShopCar:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    // An inventory of "0" stops here before any request is sent; null or any other
                    // value goes on to the cart request.
                    if ("0".equals(shopKuCun)) {
                        ToastFactory.getToast(mContext, "\u5546\u54c1\u6682\u65e0\u5e93\u5b58,\u5546\u5bb6\u6b63\u5728\u79ef\u6781\u5907\u8d27").show();
                        return;
                    }
                    if ("0".equals(shopKuCun)) {
                        ToastFactory.getToast(mContext, "\u5546\u54c1\u6682\u65e0\u5e93\u5b58").show();
                        return;
                    }
                    // Here sid is read fresh from the session rather than from the field.
                    addShopCarMethod(SPTool.getSessionValue("sid"), shopID, secKill, miaoShaShopChangCiID);
                } else {
                    ToastFactory.getToast(mContext, "\u8bf7\u5148\u767b\u5f55").show();
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                break;
        }
    }

    /**
     * Toggles the collection state of the goods and reloads the detail.
     *
     * @param sid
     * @param gid
     * @param collected
     */
    private void quXiaoShouCang(String sid, String gid, final String collected) {
        // Posts mid, sid and gid to member/goods/collect. On success it shows the server's
        // resultNote and reloads the detail, so the collected field and the icon always come from
        // the server; errors are ignored without a message.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("sid", sid);
        params.put("gid", gid);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/goods/collect", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // The reload refreshes collected, so the next tap sends the state the server now
                // reports.
                getShopDetail(SPTool.getSessionValue("uid"), sid, shopID, secKill, miaoShaShopChangCiID);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }

        });

    }

    /**
     * @param sid         shop id
     * @param gid         goods id
     * @param secKill     "1" for a flash-sale item, "0" otherwise
     * @param secGoodsid  flash-sale record id
     */
    private void addShopCarMethod(String sid, String gid, String secKill, String secGoodsid) {
        // Posts the member, shop, goods and flash-sale ids to member/cart/add. On success it shows
        // the server note and posts MessageEvent code 3 with no payload, so subscribers elsewhere
        // can react; errors are ignored.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("sid", sid);
        params.put("gid", gid);
        params.put("secKill", secKill);
        params.put("secGoodsid", secGoodsid);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/cart/add", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                EventBus.getDefault().post(new MessageEvent(3, null, null, null, null, null, null));
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }

        });

    }

    /**
     * Adds the translucent status-bar flag on API 19 and above; older versions leave the window
     * unchanged.
     */
    public void initSystemBar2(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


}

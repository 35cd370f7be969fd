/*
 * Builds a home screen that mixes banners, a flash-sale block with a countdown, an announcement
 * ticker, category lists and a paged list of recommended goods. onCreateView first loads a city
 * list from an asset file into a static list sorted by first letter, registers with EventBus,
 * binds views and click handlers, then requests the home data and the first page of the
 * recommended list. getHomeData's callback fills every home section from one response, while
 * getHortList pages results into allList; pageNoIndex and totalPage are shared between the refresh
 * and load-more handlers and that callback. A type-1 MessageEvent reloads the home data, the
 * recommended list and the message badge for the area id it carries. Most taps open other
 * activities, with login checked first for messages, adding to the cart and one banner jump type.
 */
package com.lx.jishixian.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lx.jishixian.R;
import com.lx.jishixian.activity.CuiSelect2Activity;
import com.lx.jishixian.activity.CuiSelectCityActivity;
import com.lx.jishixian.activity.FenLeiShopActivity;
import com.lx.jishixian.activity.HeHuoRenShenQingActivity;
import com.lx.jishixian.activity.LoginActivity;
import com.lx.jishixian.activity.MessageActivity;
import com.lx.jishixian.activity.MiaoShaActivity;
import com.lx.jishixian.activity.NoticeDetailActivity;
import com.lx.jishixian.activity.SearchActivity;
import com.lx.jishixian.activity.ShopDetailActivity;
import com.lx.jishixian.activity.ShopJiaListPreActivity;
import com.lx.jishixian.activity.ZiXunActivity;
import com.lx.jishixian.adapter.MultiAdapterCui;
import com.lx.jishixian.adapter.ShouYeAdapter1;
import com.lx.jishixian.adapter.TuiJianAdapter;
import com.lx.jishixian.bean.Home1Bean;
import com.lx.jishixian.bean.NewMess;
import com.lx.jishixian.bean.TuiJianBean;
import com.lx.jishixian.city.CityBean;
import com.lx.jishixian.city.PinyinUtil;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.BaseCallback;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to its own header views through onClick and to EventBus through getEventmessage;
 * registration happens in onCreateView and is undone in onDestroy.
 */
public class Home1Fragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "Home1Fragment";

    /**
     * Runs on the thread that posted the event, since the mode is POSTING. Type 1 carries a new
     * area: keyword 1 serves as the sid for every reload, and keywords 2 and 3 go into the two
     * header labels. Type 11 only rereads the header labels from the session store. Every other
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent) {
        if (messageEvent.getMessageType() == 1) {
            // These labels take the event's texts first; setCityShopName a few lines down sets
            // both again from the session store.
            cuiTv1.setText(messageEvent.getKeyWord2());//县城名称  2
            cuiTv2.setText(messageEvent.getKeyWord3());
            getHomeData(SPTool.getSessionValue("uid"), messageEvent.getKeyWord1());
            // Must be reset before getHortList, because that call sends pageNoIndex as the page
            // and its callback clears allList only when pageNoIndex is 1.
            pageNoIndex = 1;
            getHortList(SPTool.getSessionValue("uid"), messageEvent.getKeyWord1(), String.valueOf(pageNoIndex), "10");
            setCityShopName();//设置城市和商家名称
            getNewMessCount(SPTool.getSessionValue("uid"));
            Log.e(TAG, "getEventmessage: http 首页数据改变");
        } else if (messageEvent.getMessageType() == 11) {
            setCityShopName();//选了城市
        }
    }

    private TextView tvTime;
    private TextView shopRe;
    private CountdownView countdownView0;
    private CountdownView countdownView1;
    private SmartRefreshLayout smartRefreshLayout;
    private Banner banner;
    private Banner banner2;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private LinearLayout quMiaoSha, noticeView;
    private LinearLayout llSearchView;
    private LinearLayout llView1;
    private TextView cuiTv1;
    private TextView cuiTv2;
    private ImageView shopImage1;
    private ImageView shopImage2;
    private ImageView messageImage;
    /**
     * Kept after a load so the banner click handler can map a clicked position back to its jump
     * type, url or goods id.
     */
    private List<Home1Bean.ShopCarouselBean> bannerList;
    private List<Home1Bean.HotListBean> bannerList2;
    private VerticalTextview verticalTextview;
    /**
     * Image urls fed to the first banner, rebuilt on every home load; BanString2 does the same for
     * the second banner.
     */
    List<String> BanString = new ArrayList<>();
    List<String> BanString2 = new ArrayList<>();
    private List<Home1Bean.CategoryListBean> categoryListAll;
    private ShouYeAdapter1 shouYeAdapter1;
    private List<Home1Bean.SeckillBean.GoodsListBean> goodsList;
    /**
     * Assigned nowhere in the code shown; every request reads the sid from the session store or
     * from the event instead.
     */
    private String sid;
    private RelativeLayout relView1;
    /**
     * Id of the current flash-sale round, passed to MiaoShaActivity when relView1 is tapped.
     */
    private String myMiaoShaID;
    private ArrayList<String> titleList = new ArrayList<>();
    private ArrayList<String> titleListUrl = new ArrayList<>();
    private ArrayList<Object> NoticeList = new ArrayList<>();
    /**
     * Goods ids and the miaoShaShopChang ids for the two flash-sale images, set only when the
     * response holds exactly one or two goods; onClick reads them.
     */
    private String miaoShaShop1ID;
    private String miaoShaShop2ID;
    private String miaoShaShopChang1ID;
    private String miaoShaShopChang2ID;
    /**
     * Flash-sale state text from the last home response: "0", "1" or "2" per the switch below;
     * onClick chooses the secKill flag from it.
     */
    private String isKill;
    /**
     * Shared by every navigation path; each one builds a new Intent before starting an activity.
     */
    private Intent intent;
    private TextView moreTV;
    /**
     * 1-based page of the recommended list last requested. Load more raises it, refresh and area
     * change reset it to 1, and a failed request lowers it again when it is above 1.
     */
    private int pageNoIndex = 1;
    /**
     * Page count from the last successful recommended-list response. It starts at 1, so load more
     * does nothing until a response reports more pages.
     */
    private int totalPage = 1;
    /**
     * Backing list handed to tuiJianAdapter by reference; it is cleared and appended in place and
     * then announced with notifyDataSetChanged.
     */
    private List<TuiJianBean.DataListBean> allList;
    private TuiJianAdapter tuiJianAdapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and lets the host attach it.
        View contentView = inflater.inflate(R.layout.home1fragment_layout, container, false);
        // Reads and parses the asset on the calling thread before any view is bound.
        initCityData();// 初始化城市数据
        // The check keeps a second onCreateView on the same instance from registering again, since
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        moreTV = contentView.findViewById(R.id.moreTV);//更多
        cuiTv1 = contentView.findViewById(R.id.cuiTv1);
        cuiTv2 = contentView.findViewById(R.id.cuiTv2);
        noticeView = contentView.findViewById(R.id.noticeView);
        messageImage = contentView.findViewById(R.id.messageImage);
        llSearchView = contentView.findViewById(R.id.llSearchView);
        llView1 = contentView.findViewById(R.id.llView1);
        banner = contentView.findViewById(R.id.banner);
        banner2 = contentView.findViewById(R.id.banner2);
        tvTime = contentView.findViewById(R.id.tvTime);
        quMiaoSha = contentView.findViewById(R.id.quMiaoSha);
        quMiaoSha.setOnClickListener(this);
        recyclerView1 = contentView.findViewById(R.id.recyclerView1);
        recyclerView2 = contentView.findViewById(R.id.recyclerView2);
        recyclerView3 = contentView.findViewById(R.id.recyclerView3);
        verticalTextview = contentView.findViewById(R.id.verticalTextview);
        relView1 = contentView.findViewById(R.id.relView1);
        countdownView0 = contentView.findViewById(R.id.countdownView0);
        countdownView1 = contentView.findViewById(R.id.countdownView1);
        shopImage1 = contentView.findViewById(R.id.shopImage1);
        shopImage2 = contentView.findViewById(R.id.shopImage2);
        smartRefreshLayout = contentView.findViewById(R.id.smartRefreshLayout);
        shopRe = contentView.findViewById(R.id.shopRe);
        messageImage.setOnClickListener(this);

        llSearchView.setOnClickListener(this);
        relView1.setOnClickListener(this);
        shopImage1.setOnClickListener(this);
        shopImage2.setOnClickListener(this);
        llView1.setOnClickListener(this);
        moreTV.setOnClickListener(this);
        cuiTv1.setOnClickListener(this);
        Log.e(TAG, "onCreateView: http  SID " + SPTool.getSessionValue("sid"));
        // First load uses the sid and uid saved in the session store.
        getHomeData(SPTool.getSessionValue("uid"), SPTool.getSessionValue("sid"));
        // categoryListAll is the list the adapter holds; getHomeData's callback refills this same
        // instance and then notifies the adapter.
        categoryListAll = new ArrayList<>();
        //分类商家列表数据
        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
        shouYeAdapter1 = new ShouYeAdapter1(getActivity(), categoryListAll);
        recyclerView2.setAdapter(shouYeAdapter1);
        setCityShopName();
        getNewMessCount(SPTool.getSessionValue("uid"));
        allList = new ArrayList<>();
        // Recommended goods show in two vertical staggered columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView3.setLayoutManager(staggeredGridLayoutManager);
        tuiJianAdapter = new TuiJianAdapter(getActivity(), allList);
        recyclerView3.setAdapter(tuiJianAdapter);
        // One callback serves two views inside each item; the clicked view's id selects the
        // action, and any other id does nothing.
        tuiJianAdapter.setOnItemClickListener(new TuiJianAdapter.OnItemClickListener() {
            @Override
            public void addShopCar(View view, int position, String id, String kuCun) {
                switch (view.getId()) {
                    case R.id.addShopCar:
                        //添加购物车 先判断登录否
                        if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                            ToastFactory.getToast(getActivity(), "请先登录").show();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            //能加入购物车
                            if (kuCun.equals("0")) {
                                ToastFactory.getToast(getActivity(), "商品暂无库存").show();

                            } else {
                                //添加购物车
                                addShopCarMethod(SPTool.getSessionValue("sid"), id, "0");
                            }
                        }

                        break;
                    case R.id.llView:
                        // Opening an item from this list always opens it as a normal purchase,
                        // with secKill "0".
                        intent = new Intent(getActivity(), ShopDetailActivity.class);
                        intent.putExtra("shopID", id);
                        intent.putExtra("secKill", "0");
                        startActivity(intent);
                        break;
                }

            }
        });

        // pageNoIndex still holds 1 at this point, so this requests the first page.
        getHortList(SPTool.getSessionValue("uid"), SPTool.getSessionValue("sid"), String.valueOf(pageNoIndex), "10");


        // Pull-to-refresh reloads both the home sections and the first page of recommendations;
        // the indicator stops once their callbacks call finishRefresh.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getHomeData(SPTool.getSessionValue("uid"), SPTool.getSessionValue("sid"));
                pageNoIndex = 1;
                getHortList(SPTool.getSessionValue("uid"), SPTool.getSessionValue("sid"), String.valueOf(pageNoIndex), "10");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        //--------------------------上拉加载------------
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3 and pageNoIndex 2, page 3 is requested; at pageNoIndex
                // 3 the else branch runs and nothing is requested.
                if (pageNoIndex < totalPage) {
                    pageNoIndex++;
                    getHortList(SPTool.getSessionValue("uid"), SPTool.getSessionValue("sid"), String.valueOf(pageNoIndex), "10");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator is closed right away rather than in the request
                    // callback.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // No more pages: the refresh indicator is told to finish after 2000 ms and
                    // load more is closed at once.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
                Log.i(TAG, "onLoadMore: 执行上拉加载");
            }

        });
        return contentView;
    }

    /**
     * Sets the message icon from the server's count of new messages. With no uid nothing is sent
     * and the icon keeps its current image.
     */
    private void getNewMessCount(String mid) {
        if (!TextUtils.isEmpty(mid)) {
            Map<String, String> params = new HashMap<>();
            params.put("mid", mid);
            OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "member/message/news", params, new BaseCallback<NewMess>() {
                @Override
                public void onSuccess(Response response, NewMess newMess) {
                    String count = newMess.getCount();
                    // An empty or null count leaves the icon unchanged; "0" shows the
                    // no-new-message image and any other value shows the other one.
                    if (!TextUtils.isEmpty(count)) {
                        if (count.equals("0")) {
                            //"0",没有新消息
                            messageImage.setImageResource(R.drawable.newmessage0);
                        } else {
                            messageImage.setImageResource(R.drawable.newmessage1);
                        }
                    }

                }

                // Errors and failures are ignored, so the icon simply keeps its last state.
                @Override
                public void onError(Response response, int code, Exception e) {

                }

                @Override
                public void onFailure(Request request, Exception e) {

                }

                @Override
                public void onResponse(Response response) {

                }
            });
        }

    }

    //循环读取文件
    public String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        // An IOException is printed and swallowed, so the caller gets the text read before it, or
        // an empty string if opening failed; try-with-resources closes the reader in both cases.
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Static and public, so this one list is shared by every instance and by any class that reads
     * it; initCityData replaces its contents each time a view is created.
     */
    public static List<CityBean> citys = new ArrayList<>();

    //读取asset中的json数据文件
    private void initCityData() {
        JsonParser parser = new JsonParser();
        // getAsJsonArray requires the file's top level to be a JSON array and throws otherwise.
        JsonArray jsonArray = parser.parse(getJson("allcity.json", getContext())).getAsJsonArray();
        Gson gson = new Gson();
        // Cleared before refilling so that creating the view again does not duplicate cities.
        citys.clear();
        for (JsonElement area : jsonArray) {
            CityBean cityBean = gson.fromJson(area, CityBean.class);
            citys.add(cityBean);
        }
        // Collections.sort is stable, so cities that share a first letter keep their order from
        // the file.
        Collections.sort(citys, new CityComparator());//用拼音首字母对指定列表进行排序
    }

    /**
     * Compares only the first-letter strings, so two cities that both start with "B" compare as
     * equal and keep their relative order.
     */
    private class CityComparator implements Comparator<CityBean> {
        @Override
        public int compare(CityBean o1, CityBean o2) {
            String a = PinyinUtil.getFirstLetter(o1.getCitysName());
            String b = PinyinUtil.getFirstLetter(o2.getCitysName());
            return a.compareTo(b);
        }
    }

    /**
     * Fills the two header labels from the session keys "scity" and "ShopName".
     */
    private void setCityShopName() {
        Log.i(TAG, "setCityShopName: 首页数据" + SPTool.getSessionValue("scity") + "----" + SPTool.getSessionValue("ShopName"));
        cuiTv1.setText(SPTool.getSessionValue("scity"));//县城名称  2

        cuiTv2.setText(SPTool.getSessionValue("ShopName"));

    }

    /**
     * Posts one goods id to the cart of the given sid; seckill is sent as the secKill flag. On
     * success the server's note is shown and a type-3 MessageEvent is posted for other listeners,
     * which this fragment's own handler ignores.
     */
    private void addShopCarMethod(String SID, String ShopDetail, String seckill) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));//ID
        params.put("sid", SID);//ID
        params.put("gid", ShopDetail);//商品ID
        params.put("secKill", seckill);//"0 不是秒杀 1是秒杀"
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "member/cart/add", params, new SpotsCallBack<CommonBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, CommonBean commonBean) {
                ToastFactory.getToast(getActivity(), commonBean.getResultNote()).show();
                EventBus.getDefault().post(new MessageEvent(3, null, null, null, null, null, null));
            }

            // Errors show nothing here beyond what SpotsCallBack itself does.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Requests one page of recommended goods; the page number and size travel as strings, and the
     * callback reads the field pageNoIndex rather than the pageNo argument.
     */
    private void getHortList(String mid, String sid, String pageNo, String pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("sid", sid);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        Log.e(TAG, "getHortList: 传递的参数是----http------" + sid);
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "member/hot", params, new SpotsCallBack<TuiJianBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, TuiJianBean tuiJianBean) {
                // Stops the pull-to-refresh indicator on every successful reply, even when it
                // brings no list.
                smartRefreshLayout.finishRefresh();
                // A reply with a null list changes nothing, not even totalPage.
                if (tuiJianBean.getDataList() != null) {
                    totalPage = tuiJianBean.getTotalPage();
                    // Page 1 replaces the list and later pages append. Example: after refreshing
                    // from page 3, pageNoIndex is 1, so the old items are dropped before the new
                    // first page is added.
                    if (pageNoIndex == 1) {
                        allList.clear();
                    }
                    recyclerView3.setVisibility(View.VISIBLE);
                    allList.addAll(tuiJianBean.getDataList());
                    tuiJianAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
                // Steps the counter back so the next load more asks for the same page again: a
                // failed page 2 leaves pageNoIndex at 1, and the next load more requests page 2
                // once more.
                if (pageNoIndex > 1) {
                    pageNoIndex--;
                }
            }
        });
    }

    /**
     * Loads every home section from one request and rebuilds each section from the reply; refresh,
     * area change and view creation all call it.
     */
    private void getHomeData(String mid, String sid) {
        Log.e(TAG, "getHomeData: http 首页数据执行");
        Map<String, String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("sid", sid);
        Log.e(TAG, "getHortList: 传递的参数是----http------" + sid);
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "member/home", params, new BaseCallback<Home1Bean>() {
            @Override
            public void onSuccess(Response response, Home1Bean homeBean) {
                // Called before the activity check so the indicator stops even if the reply
                // arrives after the fragment has left.
                smartRefreshLayout.finishRefresh();
                // The answer came after the fragment left its activity: nothing is shown any more.
                if (getActivity() == null) {
                    return;
                }
                // Clearing first keeps a reload from adding the new image urls after the old ones.
                BanString.clear();
                BanString2.clear();
                String shopRemarks = homeBean.getShopRemarks();//商家备注
                // Remarks show with a text prefix when present and are hidden when empty or null.
                if (!TextUtils.isEmpty(shopRemarks)) {
                    shopRe.setText("商家备注: " + shopRemarks);
                    shopRe.setVisibility(View.VISIBLE);
                } else {
                    shopRe.setVisibility(View.GONE);
                }
                // With no carousel items the first banner is hidden and its settings are left as
                // they were.
                if (homeBean.getShopCarousel().size() != 0) {
                    banner.setVisibility(View.VISIBLE);
                    bannerList = homeBean.getShopCarousel();
                    for (int j = 0; j < bannerList.size(); j++) {
                        BanString.add(bannerList.get(j).getImage());
                    }
                    //设置banner样式
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    //设置图片加载器
                    banner.setImageLoader(new GlideImageLoader());
                    //设置轮播效果
                    banner.setBannerAnimation(Transformer.DepthPage);
                    //设置指示器位置（当banner模式中有指示器时）
                    banner.setIndicatorGravity(BannerConfig.CENTER);
                    //设置轮播时间
                    banner.setDelayTime(4000);
                    //设置是否自动轮播（不设置则默认自动）
                    banner.isAutoPlay(true);
                    banner.setIndicatorGravity(BannerConfig.CENTER);
                    // Settings take effect when start() runs on the chained call.
                    banner.setImages(BanString).setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The jump type picks the target: "1" and "2" open the notice page
                            // with the item's url, "3" and "4" open the category list with the
                            // goods category id, "5" opens the goods detail as a normal purchase,
                            // and "6" opens a page that needs login. Any other value does nothing.
                            String category = bannerList.get(position).getJumpType();
                            switch (category) {
                                case "1": //文章跳转
                                    intent = new Intent(getActivity(), NoticeDetailActivity.class);
                                    intent.putExtra("title", "资讯信息");
                                    intent.putExtra("titleUrl", bannerList.get(position).getUrl());
                                    startActivity(intent);
                                    break;
                                case "2": //文章跳转
                                    intent = new Intent(getActivity(), NoticeDetailActivity.class);
                                    intent.putExtra("title", "资讯信息");
                                    intent.putExtra("titleUrl", bannerList.get(position).getUrl());
                                    startActivity(intent);
                                    break;
                                case "3":
                                    intent = new Intent(getActivity(), FenLeiShopActivity.class);
                                    intent.putExtra("keyWord", "精品商品");
                                    intent.putExtra("cid", bannerList.get(position).getGoodsCategory().getId());
                                    startActivity(intent);
                                    break;
                                case "4":
                                    intent = new Intent(getActivity(), FenLeiShopActivity.class);
                                    intent.putExtra("keyWord", "精品商品");
                                    intent.putExtra("cid", bannerList.get(position).getGoodsCategory().getId());
                                    startActivity(intent);
                                    break;
                                case "5":
                                    intent = new Intent(getActivity(), ShopDetailActivity.class);
                                    intent.putExtra("shopID", bannerList.get(position).getGoodsId());
                                    intent.putExtra("secKill", "0");
                                    startActivity(intent);
                                    break;
                                case "6":
                                    // Without a uid the user goes to login first, and after
                                    // logging in must tap the banner again.
                                    if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                                        ToastFactory.getToast(getActivity(), "请先登录").show();
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                    } else {
                                        //进入合伙人申请页面
                                        startActivity(new Intent(getActivity(), HeHuoRenShenQingActivity.class));
                                    }
                                    break;
                            }
                        }
                    }).start();
                } else
                    banner.setVisibility(View.GONE);

                //中间Tab数据
                if (homeBean.getNavigationList().size() != 0) {
                    recyclerView1.setVisibility(View.VISIBLE);
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView1.setLayoutManager(staggeredGridLayoutManager);
                    MultiAdapterCui multiAdapterCui = new MultiAdapterCui(getActivity(), homeBean.getNavigationList());
                    recyclerView1.setAdapter(multiAdapterCui);
                    multiAdapterCui.setOnItemClickListener(getOnItemClickListener());
                } else {
                    homeBean.getNavigationList().clear();
                    recyclerView1.setVisibility(View.GONE);
                }
                //中部TAB的资讯信息
                if (homeBean.getAnnouncementList() != null) {
                    if (homeBean.getAnnouncementList().size() == 0) {
                        noticeView.setVisibility(View.GONE);
                    } else {
                        List<Home1Bean.AnnouncementListBean> announcementList = homeBean.getAnnouncementList();
                        Log.i(TAG, "onSuccess: 中间TAB----资讯列表" + announcementList.size());
                        // The ticker lists are rebuilt from scratch on each load.
                        titleList.clear();
                        titleListUrl.clear();
                        NoticeList.clear();
                        for (int i = 0; i < announcementList.size(); i++) {
                            titleList.add(announcementList.get(i).getTitle());
                            titleListUrl.add(announcementList.get(i).getUrl());
                            NoticeList.addAll(announcementList);
                        }
                        // Ticker setup is posted to the UI thread. Any exception inside is
                        // swallowed, so a failure leaves the ticker unchanged with nothing logged.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    verticalTextview.setTextList(titleList);
                                    verticalTextview.setText(18, 5, Color.parseColor("#33CC66"));
                                    // Each title stays for 3000 ms and the switch animation takes
                                    // 300 ms.
                                    verticalTextview.setTextStillTime(3000);
                                    verticalTextview.setAnimTime(300);
                                    //设置文本动态滚动开始
                                    verticalTextview.startAutoScroll();
                                    verticalTextview.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // A tap on any title opens the same list page; the
                                            // position is not used.
                                            startActivity(new Intent(getActivity(), ZiXunActivity.class));//ZiXunActivity
                                        }
                                    });
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                }
                //滚动轮廓图
                if (homeBean.getHotList().size() != 0) {
                    banner2.setVisibility(View.VISIBLE);
                    bannerList2 = homeBean.getHotList();
                    for (int j = 0; j < bannerList2.size(); j++) {
                        BanString2.add(bannerList2.get(j).getHotImage());
                    }
                    //设置banner样式
                    banner2.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);//指示器
                    //设置图片加载器
                    banner2.setImageLoader(new GlideImageLoader());
                    //设置轮播效果
                    banner2.setBannerAnimation(Transformer.DepthPage);
                    //设置指示器位置（当banner模式中有指示器时）
                    banner2.setIndicatorGravity(BannerConfig.CENTER);
                    //设置轮播时间
                    banner2.setDelayTime(2000);
                    //设置是否自动轮播（不设置则默认自动）
                    banner2.isAutoPlay(true);
                    banner2.setIndicatorGravity(BannerConfig.CENTER);
                    //设置图片加载地址
                    banner2.setImages(BanString2).setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // A tap opens the category list for that hot item, passing its name as
                            // the keyword and its id as cid.
                            intent = new Intent(getActivity(), FenLeiShopActivity.class);
                            intent.putExtra("keyWord", bannerList2.get(position).getName());
                            intent.putExtra("cid", bannerList2.get(position).getId());
                            startActivity(intent);
                        }
                    }).start();
                } else
                    banner2.setVisibility(View.GONE);
                //分类商品数据 分类list
                categoryListAll.clear();
                if (homeBean.getCategoryList().size() != 0) {
                    categoryListAll.addAll(homeBean.getCategoryList());
                }
                shouYeAdapter1.notifyDataSetChanged();
                //秒杀专区数据

                if (homeBean.getSeckill().getIsKill() != null) {
                    isKill = homeBean.getSeckill().getIsKill();
                    quMiaoSha.setVisibility(View.VISIBLE);
                    myMiaoShaID = homeBean.getSeckill().getId();
                    switch (isKill) {
                        case "0"://未开始
                            tvTime.setText("下场秒杀即将开始: ");
                            // Both timestamps are read as epoch milliseconds, since they are
                            // compared with System.currentTimeMillis(). Example: a begin time
                            // 60000 ms ahead of the clock counts down one minute.
                            countdownView1.start(Long.parseLong(homeBean.getSeckill().getBeginTimestamp()) - System.currentTimeMillis());
                            goodsList = homeBean.getSeckill().getGoodsList();
                            // Only one or two goods are handled. With one, the second image is
                            // made INVISIBLE so it keeps its space; with any other count both
                            // images and their ids stay as they were.
                            if (goodsList.size() == 1) {
                                Glide.with(getActivity()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(goodsList.get(0).getImage()).into(shopImage1);
                                miaoShaShop1ID = goodsList.get(0).getId();
                                miaoShaShopChang1ID = goodsList.get(0).getSecGoodsid();
                                shopImage1.setVisibility(View.VISIBLE);
                                shopImage2.setVisibility(View.INVISIBLE);
                            } else if (goodsList.size() == 2) {
                                Glide.with(getActivity()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(goodsList.get(0).getImage()).into(shopImage1);
                                miaoShaShop1ID = goodsList.get(0).getId();
                                miaoShaShopChang1ID = goodsList.get(0).getSecGoodsid();
                                miaoShaShopChang2ID = goodsList.get(1).getSecGoodsid();
                                Glide.with(getActivity()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(goodsList.get(1).getImage()).into(shopImage2);
                                miaoShaShop2ID = goodsList.get(1).getId();
                                shopImage1.setVisibility(View.VISIBLE);
                                shopImage2.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "1"://进行中
                            tvTime.setText("秒杀进行中 ");
                            // While a sale runs, the countdown targets its end time instead of its
                            // start.
                            countdownView1.start(Long.parseLong(homeBean.getSeckill().getEndTimestamp()) - System.currentTimeMillis());
                            goodsList = homeBean.getSeckill().getGoodsList();
                            if (goodsList.size() == 1) {
                                Glide.with(getActivity()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(goodsList.get(0).getImage()).into(shopImage1);
                                miaoShaShop1ID = goodsList.get(0).getId();
                                miaoShaShopChang1ID = goodsList.get(0).getSecGoodsid();
                                shopImage1.setVisibility(View.VISIBLE);
                                shopImage2.setVisibility(View.INVISIBLE);
                            } else if (goodsList.size() == 2) {
                                Glide.with(getActivity()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(goodsList.get(0).getImage()).into(shopImage1);
                                miaoShaShop1ID = goodsList.get(0).getId();
                                miaoShaShopChang1ID = goodsList.get(0).getSecGoodsid();
                                miaoShaShopChang2ID = goodsList.get(1).getSecGoodsid();
                                Glide.with(getActivity()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(goodsList.get(1).getImage()).into(shopImage2);
                                miaoShaShop2ID = goodsList.get(1).getId();
                                shopImage1.setVisibility(View.VISIBLE);
                                shopImage2.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "2"://已结束
                            quMiaoSha.setVisibility(View.GONE);
                            break;
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Each failure path only stops the refresh indicator and leaves the sections
                // already on screen untouched.
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {
                smartRefreshLayout.finishRefresh();
            }
        });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The ticker restarts whenever the fragment resumes; exceptions are swallowed so a
            // resume can't fail here.
            verticalTextview.startAutoScroll();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stops the ticker while the fragment is paused; onResume starts it again.
            verticalTextview.stopAutoScroll();
        } catch (Exception e) {

        }
    }


    /**
     * Used for the navigation grid's item taps.
     */
    private MultiAdapterCui.OnItemClickListener getOnItemClickListener() {
        return new MultiAdapterCui.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int Position, String ID, String Type) {
            }
        };
    }


    @Override
    public void onClick(View view) {
        // Each tapped view opens its own activity; ids with no case do nothing.
        switch (view.getId()) {
            case R.id.llSearchView:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.llView1:
                startActivity(new Intent(getActivity(), ShopJiaListPreActivity.class));
                break;
            case R.id.messageImage:
                // Messages need a logged-in user; otherwise a toast is shown and login opens.
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    break;
                }
                break;
            case R.id.moreTV:
                startActivity(new Intent(getActivity(), CuiSelect2Activity.class));
                break;
            case R.id.cuiTv1:
                startActivity(new Intent(getActivity(), CuiSelectCityActivity.class));
                break;
            case R.id.relView1:
                intent = new Intent(getActivity(), MiaoShaActivity.class);
                intent.putExtra("myMiaoShaID", myMiaoShaID);
                startActivity(intent);
                break;
            case R.id.shopImage1:
                // A sale that has not started opens the goods as a normal purchase with secKill
                // "0"; a running sale opens it with "1". The same rule applies to the second image
                // below.
                if (isKill.equals("0")) {
                    intent = new Intent(getActivity(), ShopDetailActivity.class);
                    intent.putExtra("shopID", miaoShaShop1ID);
                    intent.putExtra("miaoShaShopChangCiID", miaoShaShopChang1ID);
                    intent.putExtra("secKill", "0");
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), ShopDetailActivity.class);
                    intent.putExtra("shopID", miaoShaShop1ID);
                    intent.putExtra("miaoShaShopChangCiID", miaoShaShopChang1ID);
                    intent.putExtra("secKill", "1");
                    startActivity(intent);
                }
                break;
            case R.id.shopImage2:
                if (isKill.equals("0")) {
                    intent = new Intent(getActivity(), ShopDetailActivity.class);
                    intent.putExtra("shopID", miaoShaShop2ID);
                    intent.putExtra("miaoShaShopChangCiID", miaoShaShopChang2ID);
                    intent.putExtra("secKill", "0");
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), ShopDetailActivity.class);
                    intent.putExtra("shopID", miaoShaShop2ID);
                    intent.putExtra("miaoShaShopChangCiID", miaoShaShopChang2ID);
                    intent.putExtra("secKill", "1");
                    startActivity(intent);
                }
                break;
        }
    }
}

/*
 * Shows one category's goods from the current shop in a two-column grid. The goods are loaded page
 * by page from member/goods/page and can be re-sorted from a three-part sort bar. Pull-to-refresh
 * resets to page 1 and reloads, and pull-up asks for the next page until totalPage is reached.
 * Every sort tap changes orderBy and then triggers a refresh, so all loads go through getDataList
 * using the shared pageNoIndex and orderBy. Results go into allList, which the adapter holds by
 * reference, so each change is followed by notifyDataSetChanged. Tapping a grid item opens a goods
 * detail screen, and its cart button adds the goods through addShopCarMethod, which posts an
 * EventBus message.
 */
package com.lx.jishixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.adapter.ShopList2X2Adapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.ShopListBean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class FenLeiShopActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "FenLeiShopActivity";
    /**
     * Shop id read once from the session in init and sent with every list request; the cart call
     * reads it from the session again instead of using this field.
     */
    private String sid;
    private String keyWord;
    private String cid;
    private TextView tv1, tv2, tv3;
    private LinearLayout llView1,llView2;
    private ImageView imageSearch1,imageSearch2;
    private SmartRefreshLayout smartRefreshLayout;
    private Intent intent;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    private List<ShopListBean.DataListBean> allList;
    private ShopList2X2Adapter shopList2X2Adapter;
    /**
     * The 1-based page most recently requested; getDataList's callbacks read it when the response
     * arrives to choose between replacing and appending, and onError steps it back.
     */
    private int pageNoIndex = 1;
    private String orderBy = "1";//"排序 (1综合 2销量倒序 3销量顺序 4价格倒序 5价格顺序)"
    private String goodsName = "";//    模糊搜索
    /**
     * Page count from the last successful response with a non-null list; load-more stops once
     * pageNoIndex reaches it, so starting at 1 blocks load-more until the first page has arrived.
     */
    private int totalPage = 1;//总页数

    /**
     * Sort direction flags: isXiaoLiangSheng and isjiageSheng flip on each tap of their own button
     * and are not reset by the other buttons, while isZongHe is never changed here, so the first
     * branch of the tv1 case always runs.
     */
    private boolean isZongHe = true , isXiaoLiangSheng = true , isjiageSheng = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.fenleishop_activity);
        init();
    }

    private void init() {
        sid = SPTool.getSessionValue("sid");
        // keyWord becomes the screen title and cid selects the category sent with every list
        // request; both come from the launching Intent.
        keyWord = getIntent().getStringExtra("keyWord");
        cid = getIntent().getStringExtra("cid");
        topTitle.setText(keyWord);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);

        imageSearch1 = findViewById(R.id.imageSearch1);
        imageSearch2 = findViewById(R.id.imageSearch2);
        llView1 = findViewById(R.id.llView1);
        llView2 = findViewById(R.id.llView2);

        // Only tv1 and the two LinearLayouts receive clicks; tv2 and tv3 are only recolored by
        // onClick.
        tv1.setOnClickListener(this);
        llView1.setOnClickListener(this);
        llView2.setOnClickListener(this);

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noDataLinView = findViewById(R.id.noDataLinView);

        // The adapter keeps this same list, so clearing or filling it changes what the grid shows
        // once notifyDataSetChanged is called.
        allList = new ArrayList();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        shopList2X2Adapter = new ShopList2X2Adapter(mContext, allList);
        recyclerView.setAdapter(shopList2X2Adapter);
        shopList2X2Adapter.setOnItemClickListener(new ShopList2X2Adapter.OnItemClickListener() {
            @Override
            public void addShopCar(View view, int pos, String ShopID, String kuCun) {
                // The adapter reports which child view was tapped: llView opens the goods detail
                // and addShopCar tries to add one item to the cart.
                switch (view.getId()) {
                    case R.id.llView:
                        intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.putExtra("shopID", ShopID);
                        // secKill is always "0" from this screen, both for the detail screen and
                        // for the cart request.
                        intent.putExtra("secKill", "0");
                        mContext.startActivity(intent);
                        break;
                    case R.id.addShopCar:
                        // An empty uid in the session means no one is logged in, so the user is
                        // sent to LoginActivity instead of calling the cart API.
                        if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                            ToastFactory.getToast(mContext, "请先登录").show();
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            // A stock string of exactly "0" blocks the request with a toast; any
                            // other value goes on to the cart call.
                            if (kuCun.equals("0")) {
                                ToastFactory.getToast(mContext, "商品暂无库存").show();
                            } else {
                                addShopCarMethod(SPTool.getSessionValue("sid"), ShopID, "0");
                            }
                        }

                        break;
                }
            }

        });

        // Starts the first load through the refresh listener set just below, whose onRefresh
        // requests page 1.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (allList == null) {
                    smartRefreshLayout.finishRefresh();
                    return;
                }
                // Clearing and notifying first empties the grid at once, so items in the old order
                // are not shown while page 1 loads; pageNoIndex must be back at 1 before the
                // request because the response handler reads it.
                allList.clear();
                shopList2X2Adapter.notifyDataSetChanged();
                pageNoIndex = 1;
                // Every request asks for 10 items with the current orderBy; goodsName keeps its
                // initial value, because nothing in this class assigns it.
                getDataList(SPTool.getSessionValue("uid"), sid, cid, goodsName, String.valueOf(pageNoIndex), "10", orderBy);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageNoIndex is advanced before the request and rolled back if it fails.
                // Example: with totalPage 3, two pulls fetch pages 2 and 3, and a third pull only
                // closes the indicator.
                if (pageNoIndex < totalPage) {
                    pageNoIndex++;
                    getDataList(SPTool.getSessionValue("uid"), sid, cid, goodsName, String.valueOf(pageNoIndex), "10", orderBy);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The footer is closed right after the request is sent, not when the data
                    // arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // At the last page both header and footer are closed; the header closes after
                    // a 2000 ms delay and is reported as successful.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });

        // Highlights tv1 at start to match the default orderBy of "1".
        tv1.setTextColor(getResources().getColor(R.color.appColor));
    }

    /**
     * Posts mid (the uid), sid, gid and secKill to member/cart/add; on success it shows the
     * server's resultNote as a toast and posts a type-3 MessageEvent with no other data on the
     * default EventBus, while errors are ignored.
     */
    private void addShopCarMethod(String sid, String gid, String secKill) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("sid", sid);
        params.put("gid", gid);
        params.put("secKill", secKill);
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
     * The page number is passed as a string, but both callbacks look at the field pageNoIndex, so
     * that field must be set before the call and stay unchanged until the response arrives.
     */
    private void getDataList(String mid, String sid, String cid, String goodsName, String pageNo, String pageSize, String orderBy) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("sid", sid);
        params.put("cid", cid);
        params.put("goodsName", goodsName);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("orderBy", orderBy);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/goods/page", params, new SpotsCallBack<ShopListBean>(mContext) {
            @Override
            public void onSuccess(Response response, ShopListBean resultBean) {
                // The header is closed on every success; a null list leaves totalPage, the list
                // and the views untouched.
                smartRefreshLayout.finishRefresh();
                if (resultBean.getDataList() != null) {
                    totalPage = resultBean.getTotalPage();
                    // An empty page 1 swaps the grid for the no-data view; an empty later page adds
                    // nothing.
                    if (resultBean.getDataList().size() == 0 && pageNoIndex == 1) {
                        //无数据
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    } else {
                        // Page 1 replaces the list rather than appending to it. Example: a refresh
                        // returns 10 items, load-more for page 2 adds 10 more for 20 in all, and
                        // the next refresh empties the list so page 1 fills it back to 10.
                        if (pageNoIndex == 1) {
                            allList.clear();
                        }
                        //有数据
                        recyclerView.setVisibility(View.VISIBLE);
                        // The grid is made visible again here because an earlier empty page 1 may
                        // have hidden it.
                        noDataLinView.setVisibility(View.GONE);
                        allList.addAll(resultBean.getDataList());
                        shopList2X2Adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Only the refresh header is closed here. Load-more already closed its footer when
                // the request started; its page is asked again on the next pull.
                smartRefreshLayout.finishRefresh();
                if (pageNoIndex > 1) {
                    pageNoIndex--;
                }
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
    public void onClick(View view) {
        // Each branch recolors the three labels, sets orderBy and the two arrow icons, then calls
        // autoRefresh, whose onRefresh clears the list and loads page 1 in the new order.
        switch (view.getId()) {
            case R.id.tv1:
                if(isZongHe){
                    tv1.setTextColor(getResources().getColor(R.color.appColor));
                    tv2.setTextColor(getResources().getColor(R.color.txt_c333));
                    tv3.setTextColor(getResources().getColor(R.color.txt_c333));
                    orderBy = "1";
                    imageSearch1.setImageResource(R.drawable.pai0);
                    imageSearch2.setImageResource(R.drawable.pai0);
                }
                smartRefreshLayout.autoRefresh();
                break;
            case R.id.llView1:
                // The sales button alternates: the first tap sets orderBy "2" with icon pai1, the
                // next sets "3" with pai2, and so on. Example: tapping sales, then price, then
                // sales gives 2, 4, 3, because the price tap does not reset this flag.
                if(isXiaoLiangSheng){
                    isXiaoLiangSheng = false;
                    tv1.setTextColor(getResources().getColor(R.color.txt_c333));
                    tv2.setTextColor(getResources().getColor(R.color.appColor));
                    tv3.setTextColor(getResources().getColor(R.color.txt_c333));
                    orderBy = "2";
                    imageSearch1.setImageResource(R.drawable.pai1);
                    imageSearch2.setImageResource(R.drawable.pai0);
                }else{
                    //颠倒
                    isXiaoLiangSheng = true;
                    tv1.setTextColor(getResources().getColor(R.color.txt_c333));
                    tv2.setTextColor(getResources().getColor(R.color.appColor));
                    tv3.setTextColor(getResources().getColor(R.color.txt_c333));
                    orderBy = "3";
                    imageSearch1.setImageResource(R.drawable.pai2);
                    imageSearch2.setImageResource(R.drawable.pai0);
                }
              smartRefreshLayout.autoRefresh();
                break;
            case R.id.llView2:
                // The price button alternates the same way, starting at "4" with icon pai2 and
                // then "5" with pai1, so its icon pairing is the reverse of the sales button's.
                if(isjiageSheng){
                    isjiageSheng = false;
                    tv3.setTextColor(getResources().getColor(R.color.appColor));
                    tv1.setTextColor(getResources().getColor(R.color.txt_c333));
                    tv2.setTextColor(getResources().getColor(R.color.txt_c333));
                    orderBy = "4";
                    imageSearch2.setImageResource(R.drawable.pai2);
                    imageSearch1.setImageResource(R.drawable.pai0);
                }else{
                    //颠倒
                    isjiageSheng = true;
                    tv3.setTextColor(getResources().getColor(R.color.appColor));
                    tv1.setTextColor(getResources().getColor(R.color.txt_c333));
                    tv2.setTextColor(getResources().getColor(R.color.txt_c333));
                    orderBy = "5";
                    imageSearch2.setImageResource(R.drawable.pai1);
                    imageSearch1.setImageResource(R.drawable.pai0);
                }
                smartRefreshLayout.autoRefresh();
                break;
        }
    }
}

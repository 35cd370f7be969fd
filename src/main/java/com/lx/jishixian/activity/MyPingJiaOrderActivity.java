/*
 * Shows the signed-in user's reviews in a paged list with pull-to-refresh and load-more. init
 * binds the views, hands the shared allList to the adapter, requests page 1 and registers both
 * listeners. getDataList posts the session uid, page number and page size, and its success
 * callback either appends rows or switches to the no-data view. nowPageIndex and totalPage are
 * shared by the listeners and the callbacks: load-more only advances the index while it is below
 * totalPage, and the error path steps it back.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lx.jishixian.R;
import com.lx.jishixian.adapter.MyPingJiaOrderAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.PingJiaListBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 我的评价activity
 */
public class MyPingJiaOrderActivity extends BaseActivity {

    private static final String TAG = "MyPingJiaOrderActivity";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    /**
     * The same list instance is given to the adapter, so rows change by mutating this list and
     * then calling notifyDataSetChanged; replacing the reference would detach it from the adapter.
     */
    private List<PingJiaListBean.DataListBean> allList;
    /**
     * This is the 1-based page most recently requested. totalPage comes from the last successful
     * response and starts at 1, so load-more requests nothing until a response reports more pages.
     */
    private int nowPageIndex = 1;
    private int totalPage = 1;

    private MyPingJiaOrderAdapter myPingJiaOrderAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.mypingjiaorder_activity);
        init();
    }

    @Override
    protected void initEvent() {

    }

    /**
     * This must run after setContainer, because the findViewById calls look up views from that
     * layout.
     */
    private void init() {
        topTitle.setText("我的评价");
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noDataLinView = findViewById(R.id.noDataLinView);
        allList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myPingJiaOrderAdapter = new MyPingJiaOrderAdapter(mContext, allList);
        recyclerView.setAdapter(myPingJiaOrderAdapter);

        //获取评价列表数据
        getDataList(String.valueOf(nowPageIndex), "10");

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing here empties the screen at once. The page-1 response then clears the
                // list again before adding its rows.
                allList.clear();
                myPingJiaOrderAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex), "10");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, with totalPage 3 and nowPageIndex 2, page 3 is requested. Once
                // nowPageIndex reaches 3, no further request is sent.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "10");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * The page number and page size are sent as strings. The callers always pass a page size of
     * "10".
     */
    private void getDataList(String pageNo, String pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/comment/page", params, new SpotsCallBack<PingJiaListBean>(mContext) {
            @Override
            public void onSuccess(Response response, PingJiaListBean resultBean) {
                smartRefreshLayout.finishRefresh();
                // A null list leaves the views and totalPage unchanged.
                if (resultBean.getDataList() != null) {
                    totalPage = resultBean.getTotalPage();
                    // Any empty page switches to the no-data view, whatever page number was
                    // requested.
                    if (resultBean.getDataList().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    } else {
                        // Page 1 replaces the current contents, and later pages append to them.
                        // For example, pages 1 and 2 of 10 rows each give 20 rows.
                        if (nowPageIndex == 1) {
                            allList.clear();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                        allList.addAll(resultBean.getDataList());
                        myPingJiaOrderAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // On failure the refresh indicator is stopped and the rows stay as they were; a
                // failed page is asked again on the next pull.
                smartRefreshLayout.finishRefresh();
                // Page 1 is never stepped below 1.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

}

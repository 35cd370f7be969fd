/*
 * Shows a paged list of announcements that it fetches from the server's announcement page
 * endpoint, ten items per request. init finds the views, puts the adapter over the shared allList,
 * asks for page 1, and sets the pull-to-refresh and load-more listeners. nowPageIndex and
 * totalPage are shared by those listeners and the request callback. Refresh goes back to page 1,
 * and load-more moves forward only while the current page is below totalPage. A successful
 * response updates totalPage and either replaces the list (page 1) or adds to it, and an error
 * moves the page index back.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lx.jishixian.R;
import com.lx.jishixian.adapter.ZiXunAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.NoticeBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ZiXunActivity extends BaseActivity {
    /** tag.*/
    private static final String TAG = "ZiXunActivity";
    /** 分页控件.*/
    private SmartRefreshLayout smartRefreshLayout;
    /** recyclerView.*/
    private RecyclerView recyclerView;
    /** 无数据view.*/
    private LinearLayout noDataLinView;
    /** 数据集合.*/
    private List<NoticeBean.DataListBean> allList;
    /** 适配器.*/
    private ZiXunAdapter ziXunAdapter;
    /** 当前页.*/
    private int nowPageIndex = 1;
    /** 总页数.*/
    private int totalPage = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // init looks up views by id right after this, so the layout must be set first.
        setContainer(R.layout.zixun_activity);

        init();
    }

    private void init() {
        topTitle.setText("最新公告");
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noDataLinView = findViewById(R.id.noDataLinView);

        // The activity keeps changing this same list later and calls notifyDataSetChanged after
        // each change, so the adapter shows what allList holds.
        allList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ziXunAdapter = new ZiXunAdapter(mContext, allList);
        recyclerView.setAdapter(ziXunAdapter);

        // Refresh and load-more use the same page size "10", so page numbers stay aligned between
        // requests.
        getDataList(String.valueOf(nowPageIndex), "10");

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing here empties the screen at once, before the new page 1 arrives.
                allList.clear();
                ziXunAdapter.notifyDataSetChanged();
                nowPageIndex = 1;

                getDataList(String.valueOf(nowPageIndex), "10");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3, index 2 moves to 3 and page 3 is requested; at 3
                // nothing is sent. totalPage starts at 1, so load-more does nothing until a
                // response has set it.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "10");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator stops as soon as the request is sent; new rows
                    // appear later, when onSuccess adds them.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // No pages are left: the refresh indicator is closed after a 2000 ms delay and
                    // marked successful.
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Sends the page number and size as request parameters. All list and view updates happen in
     * the callback, not in this method.
     */
    private void getDataList(String pageNo, String pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/announcement/page", params, new SpotsCallBack<NoticeBean>(mContext) {
            @Override
            public void onSuccess(Response resp, NoticeBean resultBean) {
                // The pull indicator stops first, whatever the body holds.
                smartRefreshLayout.finishRefresh();
                // A null list returns before totalPage or the views change, so the screen stays as
                // it was.
                if (resultBean.getDataList() == null) {
                    return;
                }
                totalPage = resultBean.getTotalPage();
                // An empty page of any number replaces the list with the no-data view. allList
                // keeps its earlier items.
                if (resultBean.getDataList().size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                } else {
                    // Page 1 replaces the list instead of adding to it, so a refresh response does
                    // not duplicate items.
                    if (nowPageIndex == 1) {
                        allList.clear();
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    allList.addAll(resultBean.getDataList());
                    ziXunAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response resp, int code, Exception ex) {
                // On error the indicator is stopped and a failed page is asked again on the next
                // pull; the list is left as it is.
                smartRefreshLayout.finishRefresh();
                // Example: load-more moved the index from 2 to 3 and page 3 failed, so it goes
                // back to 2. Page 1 never goes below 1.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
            }
        });
    }

    /**
     * Left empty; all setup runs from initView through init.
     */
    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}

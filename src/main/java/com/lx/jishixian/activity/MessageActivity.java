/*
 * Shows the user's messages from member/message/page in pages of 10, with pull to refresh and load
 * more. nowPageIndex and totalPage are shared between the listeners and the request callback.
 * Refresh resets to page 1, load more advances only while pages remain, and the callback replaces
 * the rows on page 1 and appends on later pages. A failed request steps the page index back, so
 * the same page is asked for again next time.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lx.jishixian.R;
import com.lx.jishixian.adapter.MessageAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.MessageBean;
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
 * 消息列表，每页 10 条
 */
public class MessageActivity extends BaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    private List<MessageBean.DataListBean> allList;
    private MessageAdapter messageAdapter;
    /**
     * The page currently requested, counting from 1.
     */
    private int nowPageIndex = 1;
    /**
     * Starts at 1, so load more sends nothing until the first reply sets the real page count.
     */
    private int totalPage = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.message_activity);
        topTitle.setText("消息");
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noDataLinView = findViewById(R.id.noDataLinView);
        allList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        messageAdapter = new MessageAdapter(mContext, allList);
        recyclerView.setAdapter(messageAdapter);
    }

    @Override
    protected void initEvent() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                nowPageIndex = 1;
                getDataList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3 and nowPageIndex 3 the last page is already shown, so
                // no request is sent.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList();
                }
                // The load-more indicator is closed right away rather than when the reply arrives.
                // Only refresh is closed in the callback.
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void initData() {
        getDataList();
    }

    private void getDataList() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("pageNo", String.valueOf(nowPageIndex));
        params.put("pageSize", "10");
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/message/page", params, new SpotsCallBack<MessageBean>(mContext) {
            @Override
            public void onSuccess(Response response, MessageBean resultBean) {
                // Ends the refresh animation before the null check, which may return early.
                smartRefreshLayout.finishRefresh();
                // A null data list leaves the rows, totalPage and the visibility of both views
                // unchanged.
                if (resultBean.getDataList() == null) {
                    return;
                }
                totalPage = resultBean.getTotalPage();
                // Page 1 replaces the rows; later pages append to them.
                if (nowPageIndex == 1) {
                    allList.clear();
                }
                allList.addAll(resultBean.getDataList());
                messageAdapter.notifyDataSetChanged();
                // When no rows remain, the empty view takes the list's place.
                recyclerView.setVisibility(allList.isEmpty() ? View.GONE : View.VISIBLE);
                noDataLinView.setVisibility(allList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
                // Undoes the increment made by load more so that the failed page can be requested
                // again. Page 1 is never decremented.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
            }
        });
    }
}

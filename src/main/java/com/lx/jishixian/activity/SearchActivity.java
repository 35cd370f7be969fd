/*
 * Searches products by name and lists them in a two-column staggered grid with pull-to-refresh and
 * load-more. A search from the button or from the keyboard's search key stores the keyword and
 * requests page 1 from member/goods/page. Later pages are appended to allList, which the adapter
 * shares. The grid is hidden in favour of the no-data view when the list is empty. Tapping an item
 * opens its detail page, and its cart button adds the item through member/cart/add.
 */
package com.lx.jishixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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

/**
 * 按商品名搜索当前店铺的商品，结果与分类商品列表相同 (两列，每页 10 条)
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText etKeywords;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    /**
     * The same list object is handed to ShopList2X2Adapter, so it is only cleared and refilled in
     * place, never replaced.
     */
    private List<ShopListBean.DataListBean> allList;
    private ShopList2X2Adapter shopList2X2Adapter;
    /**
     * This is the keyword of the last accepted search. It is empty before any search, so a
     * pull-to-refresh at that point requests with an empty goodsName.
     */
    private String goodsName = "";
    /**
     * Page numbers are 1-based. totalPage comes from the last successful response and stops
     * load-more from asking past the last page.
     */
    private int pageNoIndex = 1;
    private int totalPage = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.search_activity);
        topTitle.setText("搜索");
        etKeywords = findViewById(R.id.etKeywords);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noDataLinView = findViewById(R.id.noDataLinView);
        allList = new ArrayList<>();
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        shopList2X2Adapter = new ShopList2X2Adapter(mContext, allList);
        recyclerView.setAdapter(shopList2X2Adapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.btnSearch).setOnClickListener(this);
        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key so the editor does not handle it further.
                // Other actions fall through to the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        shopList2X2Adapter.setOnItemClickListener(new ShopList2X2Adapter.OnItemClickListener() {
            @Override
            public void addShopCar(View view, int pos, String ShopID, String kuCun) {
                // One callback serves the whole item and its cart button, so the clicked view's id
                // decides which action runs.
                switch (view.getId()) {
                    case R.id.llView:
                        Intent intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.putExtra("shopID", ShopID);
                        intent.putExtra("secKill", "0");
                        startActivity(intent);
                        break;
                    case R.id.addShopCar:
                        // An empty session uid means no one is logged in. The user is sent to log
                        // in before any cart request is made.
                        if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                            ToastFactory.getToast(mContext, "请先登录").show();
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else if (kuCun.equals("0")) {
                            ToastFactory.getToast(mContext, "商品暂无库存").show();
                        } else {
                            addShopCarMethod(ShopID);
                        }
                        break;
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNoIndex = 1;
                getDataList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with totalPage 3 and pageNoIndex 3, nothing is requested. The
                // load-more indicator is still finished either way.
                if (pageNoIndex < totalPage) {
                    pageNoIndex++;
                    getDataList();
                }
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                search();
                break;
        }
    }

    /**
     * A blank or whitespace-only entry is rejected, which leaves the previous results and keyword
     * untouched. A valid keyword restarts paging at 1.
     */
    private void search() {
        if (TextUtils.isEmpty(etKeywords.getText().toString().trim())) {
            ToastFactory.getToast(mContext, "请输入商品名称").show();
            return;
        }
        goodsName = etKeywords.getText().toString().trim();
        pageNoIndex = 1;
        getDataList();
    }

    /**
     * Requests one page of 10 items for the session's uid and sid, with an empty category and
     * orderBy "1". The current goodsName and pageNoIndex are sent as they stand.
     */
    private void getDataList() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("sid", SPTool.getSessionValue("sid"));
        params.put("cid", "");
        params.put("goodsName", goodsName);
        params.put("pageNo", String.valueOf(pageNoIndex));
        params.put("pageSize", "10");
        params.put("orderBy", "1");
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/goods/page", params, new SpotsCallBack<ShopListBean>(mContext) {
            @Override
            public void onSuccess(Response response, ShopListBean resultBean) {
                smartRefreshLayout.finishRefresh();
                // If the response carries no data list, only the refresh spinner is stopped.
                // totalPage and the shown list keep their previous values.
                if (resultBean.getDataList() == null) {
                    return;
                }
                totalPage = resultBean.getTotalPage();
                // Page 1 replaces the list, while higher pages append to it. So a new search or
                // refresh never mixes with older results.
                if (pageNoIndex == 1) {
                    allList.clear();
                }
                allList.addAll(resultBean.getDataList());
                shopList2X2Adapter.notifyDataSetChanged();
                recyclerView.setVisibility(allList.isEmpty() ? View.GONE : View.VISIBLE);
                noDataLinView.setVisibility(allList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
                // A failed page is handed back so the next load-more asks for it again. For
                // example, a failure on page 3 resets pageNoIndex to 2.
                if (pageNoIndex > 1) {
                    pageNoIndex--;
                }
            }
        });
    }

    /**
     * Adds one product to the session's cart with secKill "0" and shows the server's result note.
     * It then posts MessageEvent 3 on the default EventBus so any subscribers can react. Failures
     * are silently ignored.
     */
    private void addShopCarMethod(String gid) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("sid", SPTool.getSessionValue("sid"));
        params.put("gid", gid);
        params.put("secKill", "0");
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
}

/*
 * Wallet screen that shows the balance and one of two paged lists: income records from
 * member/balance/page or withdrawal records from member/withdraw/page, chosen by listType. Both
 * lists share one RecyclerView, one refresh layout and the nowPageIndex and totalPage counters.
 * selectType swaps the adapter and restarts from page 1. onResume reloads the balance and page 1
 * of the current list every time the screen is shown. The balance reply also stores two flags,
 * whether a pay password exists and whether withdrawal info exists, which decide where the tv2 and
 * tv3 buttons lead.
 */
package com.lx.jishixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.adapter.MyShouRuAdapter;
import com.lx.jishixian.adapter.TiXianLisAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.MyYuEBean;
import com.lx.jishixian.bean.ShouRuBean;
import com.lx.jishixian.bean.TiXianListBean;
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
 * 我的钱包：余额、收入明细和提现记录 (每页 10 条)，进入提现、提现信息和支付密码
 */
public class MyMoneyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvMoney, type1TV, type2TV;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    /**
     * Income rows for myShouRuAdapter. They stay in memory while the withdrawal list is shown.
     */
    private List<ShouRuBean.DataListBean> shouRuList;
    /**
     * Withdrawal rows for tiXianLisAdapter.
     */
    private List<TiXianListBean.DataListBean> tiXianList;
    private MyShouRuAdapter myShouRuAdapter;
    private TiXianLisAdapter tiXianLisAdapter;
    /**
     * "1" 收入明细，"2" 提现记录
     */
    private String listType = "1";
    /**
     * Page counters shared by both lists. They are reset to 1 on every tab switch and on every
     * resume.
     */
    private int nowPageIndex = 1;
    private int totalPage = 1;
    /**
     * Filled by getMoney and empty until the balance reply arrives.
     */
    private String hasPayPassword = "", hasWithdrawInfo = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.mymoney_activity);
        topTitle.setText("我的钱包");
        tvMoney = findViewById(R.id.tvMoney);
        type1TV = findViewById(R.id.type1TV);
        type2TV = findViewById(R.id.type2TV);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noDataLinView = findViewById(R.id.noDataLinView);
        shouRuList = new ArrayList<>();
        tiXianList = new ArrayList<>();
        myShouRuAdapter = new MyShouRuAdapter(mContext, shouRuList);
        tiXianLisAdapter = new TiXianLisAdapter(mContext, tiXianList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The income list is attached first, matching the initial listType "1".
        recyclerView.setAdapter(myShouRuAdapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv1).setOnClickListener(this);
        findViewById(R.id.tv2).setOnClickListener(this);
        findViewById(R.id.tv3).setOnClickListener(this);
        type1TV.setOnClickListener(this);
        type2TV.setOnClickListener(this);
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
                // Advances only while pages remain. For example, with totalPage 2 and nowPageIndex
                // 2 nothing is sent.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList();
                }
                // The load-more indicator closes at once rather than when the reply arrives.
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Left empty because onResume does the loading, and onResume also runs when the screen is
     * first shown.
     */
    @Override
    protected void initData() {

    }

    /**
     * 提现或设置密码回来后余额和记录可能已变，每次回到本页都重新加载
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMoney();
        // Back to page 1 so that returning to the screen replaces the rows instead of appending to
        // them.
        nowPageIndex = 1;
        getDataList();
    }

    private void getMoney() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/balance", params, new SpotsCallBack<MyYuEBean>(mContext) {
            @Override
            public void onSuccess(Response response, MyYuEBean resultBean) {
                // The balance is shown as the text the server returns.
                tvMoney.setText(resultBean.getBalance());
                hasPayPassword = resultBean.getHasPayPassword();
                hasWithdrawInfo = resultBean.getHasWithdrawInfo();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void getDataList() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("pageNo", String.valueOf(nowPageIndex));
        params.put("pageSize", "10");
        // The listType at request time chooses the endpoint and the reply type.
        if (listType.equals("1")) {
            OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/balance/page", params, new SpotsCallBack<ShouRuBean>(mContext) {
                @Override
                public void onSuccess(Response response, ShouRuBean resultBean) {
                    smartRefreshLayout.finishRefresh();
                    // listType is checked again when the reply arrives. If the user switched tabs
                    // while this request was pending, the reply is dropped so it neither fills the
                    // wrong list nor overwrites totalPage.
                    if (resultBean.getDataList() == null || !listType.equals("1")) {
                        return;
                    }
                    totalPage = resultBean.getTotalPage();
                    // Page 1 replaces the rows; later pages append to them.
                    if (nowPageIndex == 1) {
                        shouRuList.clear();
                    }
                    shouRuList.addAll(resultBean.getDataList());
                    myShouRuAdapter.notifyDataSetChanged();
                    showNoData(shouRuList.isEmpty());
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    smartRefreshLayout.finishRefresh();
                    // A failed page is stepped back so that the next load more requests it again.
                    if (nowPageIndex > 1) {
                        nowPageIndex--;
                    }
                }
            });
        } else {
            OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/withdraw/page", params, new SpotsCallBack<TiXianListBean>(mContext) {
                @Override
                public void onSuccess(Response response, TiXianListBean resultBean) {
                    smartRefreshLayout.finishRefresh();
                    // Drops the reply if the income tab was chosen while this request was pending.
                    if (resultBean.getDataList() == null || !listType.equals("2")) {
                        return;
                    }
                    totalPage = resultBean.getTotalPage();
                    if (nowPageIndex == 1) {
                        tiXianList.clear();
                    }
                    tiXianList.addAll(resultBean.getDataList());
                    tiXianLisAdapter.notifyDataSetChanged();
                    showNoData(tiXianList.isEmpty());
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    smartRefreshLayout.finishRefresh();
                    if (nowPageIndex > 1) {
                        nowPageIndex--;
                    }
                }
            });
        }
    }

    /**
     * Shows either the list or the empty view, never both.
     */
    private void showNoData(boolean noData) {
        recyclerView.setVisibility(noData ? View.GONE : View.VISIBLE);
        noDataLinView.setVisibility(noData ? View.VISIBLE : View.GONE);
    }

    /**
     * Switching tabs colours the chosen label, attaches that tab's adapter and reloads page 1. The
     * other list's rows stay in memory until its own next page-1 reply clears them.
     */
    private void selectType(String type) {
        listType = type;
        type1TV.setTextColor(getResources().getColor(type.equals("1") ? R.color.appColor : R.color.grey_666));
        type2TV.setTextColor(getResources().getColor(type.equals("2") ? R.color.appColor : R.color.grey_666));
        recyclerView.setAdapter(type.equals("1") ? myShouRuAdapter : tiXianLisAdapter);
        nowPageIndex = 1;
        getDataList();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv1:
                startActivity(new Intent(mContext, ShenQingTiXianActivity.class));
                break;
            case R.id.tv2:
                intent = new Intent(mContext, TiXianInfoActivity.class);
                // Passes the flag as last loaded. It is empty if the balance request has not
                // returned yet.
                intent.putExtra("hasWithdrawInfo", hasWithdrawInfo);
                startActivity(intent);
                break;
            case R.id.tv3:
                // 没有支付密码时设置，有则修改
                if ("0".equals(hasPayPassword)) {
                    intent = new Intent(mContext, SettingPayActivity.class);
                    intent.putExtra("where", "0");
                    startActivity(intent);
                } else {
                    // Any value other than "0", including the empty value before the balance
                    // arrives, opens the change screen.
                    startActivity(new Intent(mContext, XiuGaiPayActivity.class));
                }
                break;
            case R.id.type1TV:
                selectType("1");
                break;
            case R.id.type2TV:
                selectType("2");
                break;
        }
    }
}

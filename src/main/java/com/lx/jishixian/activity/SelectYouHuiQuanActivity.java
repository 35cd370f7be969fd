/*
 * Lets the user pick one coupon from a paged server list and return it to the caller. Pages of ten
 * come from member/coupon/page and are appended into allList, which the adapter shows;
 * pull-to-refresh resets to page 1, and load-more asks for the next page until totalPage is
 * reached. Tapping an item records the fields of the selected entry. The confirm button then
 * checks the payment amount against that coupon's threshold, posts a MessageEvent with code 6, and
 * closes the screen shortly after.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lx.jishixian.R;
import com.lx.jishixian.adapter.SelectMyYouHuiQuanAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.YouHuiQuanBean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SelectYouHuiQuanActivity  extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SelectYouHuiQuanActivit";
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;

    private LinearLayout noDataLinView;

    private SelectMyYouHuiQuanAdapter selectMyYouHuiQuanAdapter;
    /**
     * The same list instance is handed to the adapter, so it is always changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<YouHuiQuanBean.DataListBean> allList;
    /**
     * Current 1-based page. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int nowPageIndex=1;
    /**
     * Page count from the last successful response. It starts at 1, so load-more does nothing
     * until the first reply arrives.
     */
    private int totalPage=1;
    /**
     * Filled from the selected coupon on item clicks; null until the user selects one.
     */
    private String value,youHuiID,youHuiXianE;
    private YouHuiQuanBean.DataListBean dataListBean;
    /**
     * Amount to pay, read as a decimal string from the launching intent and compared with the
     * coupon threshold on confirm.
     */
    private String payMoney;

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.selectyouhuiquan_activity);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        topTitle.setText("选择优惠券");
        smartRefreshLayout=findViewById(R.id.smartRefreshLayout);
        recyclerView=findViewById(R.id.recyclerView);
        noDataLinView=findViewById(R.id.noDataLinView);

        allList=new ArrayList<>();

        selectMyYouHuiQuanAdapter=new SelectMyYouHuiQuanAdapter(mContext,allList);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerView.setAdapter(selectMyYouHuiQuanAdapter);
        rightText.setText("确定");
        rightText.setOnClickListener(this);
        rightText.setVisibility(View.VISIBLE);
        payMoney=getIntent().getStringExtra("payMoney");
        selectMyYouHuiQuanAdapter.setOnItemClickListener(getListener());
        // Initial request: status "1", page 1, ten per page.
        getData("1",String.valueOf(nowPageIndex),"10");
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is emptied before the request, so it stays blank until page 1 comes
                // back.
                allList.clear();
                selectMyYouHuiQuanAdapter.notifyDataSetChanged();
                nowPageIndex=1;
                getData("1",String.valueOf(nowPageIndex),"10");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 3 the pages go 1, 2, 3; at 3 the else branch just closes the
                // footer.
                if (nowPageIndex<totalPage){
                    nowPageIndex++;
                    getData("1",String.valueOf(nowPageIndex),"10");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The footer closes as soon as the request is sent, not when the response
                    // arrives.
                    smartRefreshLayout.finishLoadMore();
                }else{
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private SelectMyYouHuiQuanAdapter.OnItemClickListener getListener() {
        return new SelectMyYouHuiQuanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, SelectMyYouHuiQuanAdapter.ViewName viewName, int position,String reason) {

                // Only clicks on the llView row trigger a selection. The whole list is then
                // scanned for the bean whose isSlect flag is set; if several are flagged, the last
                // one wins.
                if(v.getId()==R.id.llView){
                    for (int i=0;i<allList.size();i++){
                        if(allList.get(i).isSlect){
                            dataListBean = allList.get(i);
                            value=dataListBean.getValue();
                            youHuiID=dataListBean.getId();
                            // Minimum payment amount the coupon needs, compared in onClick.
                            youHuiXianE=dataListBean.getAmountLimit();//使用条件
                            Log.i(TAG, "onItemClick: "+value+"---"+youHuiID+"---");
                        }

                    }

                }
            }
            @Override
            public void onItemLongClick(View view) {

            }
        };
    }

    @Override
    protected void initData() {
    }

    private void getData(String status,String pageNo,String pageSize){
        Map<String,String> params=new HashMap();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("status", status);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL+"member/coupon/page", params, new SpotsCallBack<YouHuiQuanBean>(mContext) {
            @Override
            public void onSuccess(okhttp3.Response response, YouHuiQuanBean resultBean) {
                // Ends the pull-to-refresh spinner for both refresh and load-more responses.
                smartRefreshLayout.finishRefresh();
                if(resultBean.getDataList()!=null){
                    totalPage=resultBean.getTotalPage();
                    // An empty page hides the list and shows the no-data view, whatever the page
                    // number.
                    if(resultBean.getDataList().size()==0){
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    }else{
                        // Page 1 replaces the current contents so a refresh does not duplicate
                        // rows; later pages append.
                        if (nowPageIndex==1){
                            allList.clear();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                        allList.addAll(resultBean.getDataList());
                        selectMyYouHuiQuanAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
                // Undoes the increment from load-more so the next pull asks for the same page
                // again. Page 1 is never lowered below 1.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rightText:
                if(dataListBean==null){
                    ToastFactory.getToast(mContext,"请先选择优惠券").show();
                    return;
                }
               //比较实际金额与优惠券的使用门槛
                BigDecimal payAmount = new BigDecimal(payMoney);
                BigDecimal amountLimit = new BigDecimal(youHuiXianE);
                int compare = payAmount.compareTo(amountLimit);
                if(compare<0){
                    ToastFactory.getToast(mContext,"该优惠券不可用").show();
                    return;
                }
                // Event code 6 carries the coupon value and id; the other slots are null.
                EventBus.getDefault().post(new MessageEvent(6,value,youHuiID,null,null,null,null));
                Log.i(TAG, "onClick: "+value+"-----------"+youHuiID);
                // Closes the screen after 500 ms instead of at once.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 500);
                break;
        }
    }


}

/*
 * Loads a member's paged coupon list from member/coupon/page into a RecyclerView. Pull-to-refresh
 * restarts at page 1 and load-more moves forward one page. onCreateView sets up the layout
 * manager, the adapter and both listeners, then sends the first request; every request goes
 * through getData, whose callback adds the results to allList, the list the adapter was built on.
 * The listeners and the callback share nowPageIndex and totalPage: the listeners move the page
 * forward or reset it, and the callback stores the server's page count and steps the page back
 * when a request fails.
 */
package com.lx.jishixian.home4;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lx.jishixian.R;
import com.lx.jishixian.adapter.MyYouHuiQuanAdapter;
import com.lx.jishixian.bean.YouHuiQuanBean;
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
 * Shows coupons with status "3", or the status of its "status" argument (the other tabs), in pages of 10,
 * with pull-to-refresh and load-more. Pages are numbered from 1.
 */
public class MyYouHuiQuanFragment3 extends Fragment {
    private static final String TAG = "MyYouHuiQuanFragment3";
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private MyYouHuiQuanAdapter myYouHuiQuanAdapter;
    //初始化页码
    private int nowPageIndex=1;
    /**
     * Starts at 1, so a load-more before the first reply sees 1 < 1 as false and sends nothing;
     * each reply with a non-null list overwrites it.
     */
    private int totalPage=1;
    private LinearLayout noDataLinView;
    /**
     * Handed to the adapter in onCreateView and only ever cleared or appended to in place, each
     * change followed by notifyDataSetChanged, so the adapter keeps seeing the same list.
     */
    private List<YouHuiQuanBean.DataListBean> allList;
    /**
     * Sets no arguments, so getData falls back to the status string it is passed.
     */
    public static Fragment newInstance(){
        return new MyYouHuiQuanFragment3();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = View.inflate(container.getContext(), R.layout.myyouhuiquanfragment1_layout, null);
        smartRefreshLayout = inflate.findViewById(R.id.smartRefreshLayout);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        noDataLinView = inflate.findViewById(R.id.noDataLinView);


        allList = new ArrayList<>();

        //1、创建图层管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //2、给RecyclerView设置图层管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        //3、创建适配器，并且设置数据
        myYouHuiQuanAdapter = new MyYouHuiQuanAdapter(getActivity(), allList);
        //4、给RecyclerView设置适配器
        recyclerView.setAdapter(myYouHuiQuanAdapter);


        // Requests the first page with a page size of 10; nowPageIndex is still 1 here.
        getData("3",String.valueOf(nowPageIndex),"10");


        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Empties the screen at once and resets the index, so the callback's nowPageIndex
                // == 1 branch treats the reply as a fresh first page.
                allList.clear();
                myYouHuiQuanAdapter.notifyDataSetChanged();
                nowPageIndex=1;
                getData("3",String.valueOf(nowPageIndex),"10");

                Log.i(TAG, "onRefresh: 执行下拉刷新方法");


            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // Example: with totalPage 3 and page 1, two load-mores request pages 2 and 3; at
                // page 3 the test fails and no request is sent.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getData("3",String.valueOf(nowPageIndex),"10");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");


                    // Closes the loading indicator right away, before the reply arrives; the new
                    // rows appear when the callback notifies the adapter.
                    smartRefreshLayout.finishLoadMore();
                }else {


                    Log.i(TAG, "onLoadMore: 相等不可刷新");

                    // At the last page no request is made and both indicators close, the refresh
                    // one after a 2000 ms delay and marked as successful.
                    smartRefreshLayout.finishRefresh(2000, true);


                    smartRefreshLayout.finishLoadMore();
                }

            }
        });



        return inflate;
    }
    private void getData(String status, String pageNo,String pageSize){
        Map<String,String> parames = new HashMap<>();
        // mid is the session value "uid"; status comes from the "status" argument whenever any
        // arguments are set, otherwise from the parameter.
        parames.put("mid", SPTool.getSessionValue("uid"));
        parames.put("status",getArguments() == null ? status : getArguments().getString("status"));
        parames.put("pageNo",pageNo);
        parames.put("pageSize",pageSize);

        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "member/coupon/page", parames, new SpotsCallBack<YouHuiQuanBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, YouHuiQuanBean youHuiQuanBean) {
                // Closes the refresh indicator on every successful reply, load-more replies
                // included.
                smartRefreshLayout.finishRefresh();

                if (youHuiQuanBean.getDataList()!=null){
                    totalPage = youHuiQuanBean.getTotalPage();
                    // An empty page swaps the list for the no-data view and leaves allList
                    // untouched.
                    if (youHuiQuanBean.getDataList().size()==0){
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    }else {
                        // A page-1 reply replaces what is shown, so the first load and a refresh
                        // never pile onto earlier rows; later pages append.
                        if (nowPageIndex == 1){
                            allList.clear();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                        allList.addAll(youHuiQuanBean.getDataList());
                        myYouHuiQuanAdapter.notifyDataSetChanged();
                    }

                }








            }

            @Override
            public void onError(Response response, int code, Exception e) {

                smartRefreshLayout.finishRefresh();
                // Undoes the load-more increment so the same page is asked for again. Example: at
                // page 2, load-more sets 3, the call fails, the index returns to 2, and the next
                // load-more requests 3 again. Page 1 is never lowered.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
            }
        });

    }
}

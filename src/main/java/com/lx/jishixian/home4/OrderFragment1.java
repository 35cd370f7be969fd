/*
 * Shows a member's orders from member/order/page in a paged RecyclerView with pull-to-refresh and
 * load-more. It also handles each row's buttons: opening the detail, payment, review or after-sale
 * screens, or, after a confirm dialog, sending a receipt confirmation or a deletion. The fragment
 * registers on the default EventBus when its view is built and unregisters in onDestroy. A
 * successful confirm or delete posts a type-15 MessageEvent, which getEventmessage turns into
 * autoRefresh and so into a page-1 reload. The listeners and the getDataList callback share
 * nowPageIndex, totalPage and allList, adjusting them as the other list fragment in this package
 * does.
 */
package com.lx.jishixian.home4;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.jishixian.R;
import com.lx.jishixian.activity.MyOrderDetailActivity;
import com.lx.jishixian.activity.QuShopPingJiaActivity;
import com.lx.jishixian.activity.SelectPayActivity;
import com.lx.jishixian.activity.ShouHouActivity;
import com.lx.jishixian.adapter.AllOrderAdapter;
import com.lx.jishixian.bean.MessageBean;
import com.lx.jishixian.bean.MyOrderBean;
import com.lx.jishixian.common.MessageEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment1 extends Fragment {
    private static final String TAG = "OrderFragment1";
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private AllOrderAdapter allOrderAdapter;
    //初始化页码
    private int nowPageIndex=1;
    /**
     * Starts at 1, so load-more does nothing until a reply has supplied the real page count.
     */
    private int totalPage=1;
    private LinearLayout noDataLinView;
    /**
     * Shared by every navigation case; each case builds a fresh Intent before starting it.
     */
    private Intent intent;
    /**
     * Backing list of AllOrderAdapter; changed only in place and followed by notifyDataSetChanged.
     */
    private List<MyOrderBean.DataListBean> allList;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so a destroyed fragment no longer receives
        // refresh events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called for every MessageEvent on the thread that posted it; only type 15 is acted on.
     */
    @Subscribe(sticky = false,threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent messageEvent){
        // Type 15 is posted by shouHuoMethod and delOrderMethod after success; autoRefresh starts
        // the refresh listener below, which clears the list and reloads page 1.
        if (messageEvent.getMessageType()==15){
            Log.i(TAG, "getEventmessage: 收到信息刷新列表");
            //自动刷新
            smartRefreshLayout.autoRefresh();
        }



    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = View.inflate(container.getContext(), R.layout.orderfragment1_layout, null);
        // EventBus rejects a second registration of the same subscriber, so the check lets
        // onCreateView run again on this instance without failing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        smartRefreshLayout = inflate.findViewById(R.id.smartRefreshLayout);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        noDataLinView = inflate.findViewById(R.id.noDataLinView);


        allList = new ArrayList<>();

        //1、创建图层管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //2、给RecyclerView设置图层管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        //3、创建适配器，并且设置数据
        allOrderAdapter = new AllOrderAdapter(getActivity(), allList);
        //4、给RecyclerView设置适配器
        recyclerView.setAdapter(allOrderAdapter);

        // The adapter reports which view was clicked, and that view's id selects the action in the
        // handler.
        allOrderAdapter.setOnItemButtonClickener(getOnItemButtonClickener());




        // mid is the session "uid"; the empty status is sent only when the fragment has no
        // arguments.
        getDataList(SPTool.getSessionValue("uid"),"",String.valueOf(nowPageIndex),"10");


        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Clears the rows at once and resets to page 1, so the reply goes through the
                // callback's first-page branch.
                allList.clear();
                allOrderAdapter.notifyDataSetChanged();
                nowPageIndex=1;
                getDataList(SPTool.getSessionValue("uid"),"",String.valueOf(nowPageIndex),"10");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");


            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // Example: with totalPage 2 and page 1, one load-more requests page 2; after that,
                // 2 < 2 fails and no request is made.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(SPTool.getSessionValue("uid"),"",String.valueOf(nowPageIndex),"10");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");


                    // Closes the loading indicator immediately; the rows show up later when the
                    // callback notifies the adapter.
                    smartRefreshLayout.finishLoadMore();
                }else {


                    Log.i(TAG, "onLoadMore: 相等不可刷新");

                    // At the last page nothing is requested; the refresh indicator closes after
                    // 2000 ms, marked successful.
                    smartRefreshLayout.finishRefresh(2000, true);


                    smartRefreshLayout.finishLoadMore();
                }

            }
        });


        return inflate;
    }

    /**
     * Actions that change the order (confirm receipt, delete) ask for confirmation first; the
     * others open a screen straight away, passing the order id.
     */
    private AllOrderAdapter.OnItemButtonClickener getOnItemButtonClickener(){
        return new AllOrderAdapter.OnItemButtonClickener() {
            @Override
            public void buttonClick(View v,int position,String orderID,String payMode,String shiPay,String yuPay) {

                // Any id not listed falls to default and does nothing.
                switch (v.getId()){
                    case R.id.llView:
                        //订单详情
                        intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                        intent.putExtra("orderID",orderID);
                        startActivity(intent);
                        break;
                    case R.id.buttonTv1:

                        //确认收货
                        StyledDialog.init(getActivity());
                        // onFirst belongs to the first button, "取消", and does nothing; only
                        // onSecond, the "确定" button, sends the request.
                        StyledDialog.buildIosAlert("", "\r" + "是否确认收货?", new MyDialogListener() {
                            @Override
                            public void onFirst() {

                            }

                            @Override
                            public void onSecond() {

                                shouHuoMethod(orderID);
                            }
                        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();
                        break;
                    case R.id.buttonTv2:
                        //现在付款
                        intent = new Intent(getActivity(), SelectPayActivity.class);
                        intent.putExtra("orderID",orderID);
                        intent.putExtra("jinE5",shiPay);
                        intent.putExtra("biliMoneyString",yuPay);
                        startActivity(intent);
                        // Closes the host activity after starting payment, so pressing back from
                        // payment does not return to this list.
                        getActivity().finish();
                        break;

                    case R.id.buttonTv3:
                        //删除订单

                        StyledDialog.init(getActivity());

                        StyledDialog.buildIosAlert("", "\r" + "是否删除订单?", new MyDialogListener() {
                            @Override
                            public void onFirst() {

                            }

                            @Override
                            public void onSecond() {

                                // Runs only on "确定"; the row stays on screen until the success
                                // event triggers a reload.
                                delOrderMethod(orderID);

                            }
                        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();
                        break;
                    case R.id.buttonTv4:

                        //去评价
                        intent = new Intent(getActivity(), QuShopPingJiaActivity.class);
                        intent.putExtra("orderID",orderID);
                        startActivity(intent);
                        break;
                    case R.id.buttonTv5:
                        //开始售后

                        intent = new Intent(getActivity(), ShouHouActivity.class);
                        intent.putExtra("orderID",orderID);
                        startActivity(intent);
                        break;

                        default:break;
                }


            }
        };
    }
    /**
     * Sends mid and oid to member/order/confirm. The list is refreshed only through the event
     * posted on success; onError is empty, so a failed call leaves the list unchanged.
     */
    private void shouHuoMethod(String oid){
        Map<String,String> parames = new HashMap<>();
        parames.put("mid", SPTool.getSessionValue("uid"));
        parames.put("oid",oid);



        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "member/order/confirm", parames, new SpotsCallBack<MessageBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, MessageBean messageBean) {
                // Every registered MessageEvent subscriber receives this, this fragment included,
                // which reloads from page 1.
                EventBus.getDefault().post(new MessageEvent(15,null,null,null,null,null,null));


            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Same request shape as shouHuoMethod, sent to member/order/delete. The deleted row disappears
     * only when the resulting refresh reloads the list.
     */
    private void delOrderMethod(String oid){
        Map<String,String> parames = new HashMap<>();
        parames.put("mid", SPTool.getSessionValue("uid"));
        parames.put("oid",oid);



        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "member/order/delete", parames, new SpotsCallBack<MessageBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, MessageBean messageBean) {

                //刷新列表
                EventBus.getDefault().post(new MessageEvent(15,null,null,null,null,null,null));

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * status comes from the page's "status" argument (its tab in MyOrderActivity); empty means all orders.
     */
    private void getDataList(String mid, String status,String pageNo,String pageSize){

        Map<String,String> parames = new HashMap<>();
        parames.put("mid",mid);
        // When arguments exist, their "status" value wins even if the key is missing, in which
        // case getString yields null and null goes into the map.
        parames.put("status",getArguments() == null ? status : getArguments().getString("status"));
        parames.put("pageNo",pageNo);
        parames.put("pageSize",pageSize);

        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "member/order/page", parames, new SpotsCallBack<MyOrderBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, MyOrderBean resultBean) {
                // Closes the refresh indicator on every successful reply, including load-more
                // replies.
                smartRefreshLayout.finishRefresh();

                // A null list leaves totalPage, the views and allList as they were.
                if (resultBean.getDataList()!=null){
                    totalPage = resultBean.getTotalPage();
                    // An empty page hides the list and shows the no-data view without changing
                    // allList.
                    if (resultBean.getDataList().size()==0){
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    }else {

                        // A page-1 reply replaces the current rows; later pages are appended after
                        // them.
                        if (nowPageIndex == 1){
                            allList.clear();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                        allList.addAll(resultBean.getDataList());
                        allOrderAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {

                smartRefreshLayout.finishRefresh();
                // Steps back the page that load-more advanced, so the next load-more retries it.
                // Example: 2 becomes 3, the call fails, it returns to 2, and the next load-more
                // asks for 3 again.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
            }
        });







    }
}

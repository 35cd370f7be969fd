/*
 * Lists the user's saved addresses with pull-to-refresh and lets a row be edited or picked. The
 * list is loaded from member/address/list when the screen opens, on each pull refresh, and
 * whenever an EventBus MessageEvent of type 4 arrives. The activity registers with EventBus in
 * init and unregisters in onDestroy. Tapping a row's body posts a type 5 MessageEvent carrying
 * that address ID and closes the screen. Both the edit icon and the okID button open
 * AddAddressActivity.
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
import com.lx.jishixian.adapter.MyAddressAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.MyAddListBean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常用地址列表
 */

public class MyAddressActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private List<MyAddListBean.DataListBean> allList;
    private MyAddressAdapter myAddressAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Shared by both navigation paths; holds whichever Intent was built last.
     */
    private Intent intent;
    private LinearLayout noDataLinView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myaddress_activity);
        init();
    }

    /**
     * POSTING delivers the event on the thread that posted it. Only type 4 triggers a reload;
     * every other type is ignored.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent messageEvent) {
        if (messageEvent.getMessageType() == 4) {
            getDataList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering events to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {

    }

    private void init() {
        topTitle.setText("常用地址");
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TextView okID = findViewById(R.id.okID);
        okID.setOnClickListener(this);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noDataLinView = findViewById(R.id.noDataLinView);
        allList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        myAddressAdapter = new MyAddressAdapter(mContext, allList);
        recyclerView.setAdapter(myAddressAdapter);
        myAddressAdapter.setOnItemViewClickener(getItemViewClickener());
        // Load-more is off because getDataList sends no paging parameters and receives the whole
        // list at once.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Empties the rows before reloading, so stale rows vanish at once. This matters
                // because the empty-result branch in getDataList does not clear the list itself.
                allList.clear();
                myAddressAdapter.notifyDataSetChanged();
                getDataList();
            }
        });
        getDataList();
    }

    private MyAddressAdapter.onItemViewClickener getItemViewClickener() {
        return new MyAddressAdapter.onItemViewClickener() {
            @Override
            public void onItemClickener(View view, int position, String addressID, String recipientName, String phoneNumber, String provinceCode, String cityCode, String areaCode, String address, String isDefaultAddress) {
                // Dispatches on which child view of the row was tapped; other IDs do nothing.
                switch (view.getId()) {
                    case R.id.editImage:
                        intent = new Intent(mContext, AddAddressActivity.class);
                        intent.putExtra("addressID", addressID);
                        startActivity(intent);
                        break;
                    case R.id.llView:
                        // Only the addressID slot of the type 5 event is filled and the other five
                        // are null; finish then returns to the previous screen.
                        EventBus.getDefault().post(new MessageEvent(5, addressID, null, null, null, null, null));
                        finish();
                        break;
                }
            }
        };
    }

    private void getDataList() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("sid", SPTool.getSessionValue("sid"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/address/list", params, new SpotsCallBack<MyAddListBean>(mContext) {
            @Override
            public void onSuccess(Response response, MyAddListBean resultBean) {
                // The refresh indicator is stopped in both the success and error paths, so it ends
                // whatever the outcome.
                smartRefreshLayout.finishRefresh();
                // A null list changes nothing. An empty list hides the RecyclerView and shows the
                // no-data view.
                if (resultBean.getDataList() != null) {
                    if (resultBean.getDataList().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    } else {
                        // Clears the list before adding because reloads triggered by type 4 events
                        // arrive without a prior clear; without this, rows would be duplicated.
                        allList.clear();
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                        allList.addAll(resultBean.getDataList());
                        myAddressAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okID:
                intent = new Intent(mContext, AddAddressActivity.class);
                // Opens the same screen as the edit icon, but with an empty addressID instead of a
                // row's ID.
                intent.putExtra("addressID", "");
                startActivity(intent);
                break;
        }
    }
}

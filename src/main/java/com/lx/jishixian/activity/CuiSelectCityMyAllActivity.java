/*
 * Shows the cities returned by member/city/list. When one is tapped, it broadcasts event 6 with
 * that city's name, id, centre latitude and longitude, then closes. initView creates allList and
 * the adapter that wraps it, initEvent attaches the tap listener to that adapter, and initData
 * refills the list in place. Because of this, initView must run before the other two.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lx.jishixian.R;
import com.lx.jishixian.adapter.CityListAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.CityListBean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市 (所有开通的城市)：选中后发送 6 (城市、id、纬度、经度) 并关闭
 */
public class CuiSelectCityMyAllActivity extends BaseActivity {

    /**
     * The adapter holds this same instance. It is only cleared and refilled, never reassigned, so
     * notifyDataSetChanged sees the new rows.
     */
    private List<CityListBean.DataListBean> allList;
    private CityListAdapter cityListAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.cuiselectcitymyall_activity);
        topTitle.setText("选择城市");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        allList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        cityListAdapter = new CityListAdapter(mContext, allList);
        recyclerView.setAdapter(cityListAdapter);
    }

    @Override
    protected void initEvent() {
        cityListAdapter.setOnItemClickener(new CityListAdapter.onItemClickener() {
            @Override
            public void itemClick(String city, String id, String centerLat, String centerLng) {
                // The payload order is city, id, latitude, longitude, matching the order of the
                // item callback's arguments.
                EventBus.getDefault().post(new MessageEvent(6, city, id, centerLat, centerLng, null, null));
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        // The request carries no parameters.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/city/list", params, new SpotsCallBack<CityListBean>(mContext) {
            @Override
            public void onSuccess(Response response, CityListBean resultBean) {
                // A null data list leaves any current rows as they are, while an empty list clears
                // them.
                if (resultBean.getDataList() != null) {
                    allList.clear();
                    allList.addAll(resultBean.getDataList());
                    cityListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}

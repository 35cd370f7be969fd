/*
 * Lists the shops returned by member/shop in a vertical list and lets the user pick one as the
 * current shop. Tapping a shop writes its id, name and city into the session, posts a type-1
 * EventBus MessageEvent carrying the id, and starts MainActivity. init requests the list once,
 * using the uid and the coordinates kept in the session under sstringj and sstringw.
 */
package com.lx.jishixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lx.jishixian.R;
import com.lx.jishixian.adapter.SearchShopNameAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.MenShopList;
import com.lx.jishixian.common.MainActivity;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.BaseCallback;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class FuJinShopActivity extends BaseActivity{

    private static final String TAG = "FuJinShopActivity";
    private RecyclerView recyclerView;
    private List<MenShopList.DataListBean> allList;
    private SearchShopNameAdapter searchShopNameAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.fujinshop_activity);
        init();
    }

    private void init() {
        // where controls the top-right "地图展示" text: "0" hides it and any other value shows it;
        // tapping it finishes this screen.
        String where = getIntent().getStringExtra("where");

        rightText.setText("地图展示");
        rightText.setTextSize(18);
        rightText.setTextColor(getResources().getColor(R.color.grey_666));
        topTitle.setText("商家列表");

        if(where.equals("0")){
            // INVISIBLE hides the text but keeps its space in the title bar.
            rightText.setVisibility(View.INVISIBLE);
        }else {
            rightText.setVisibility(View.VISIBLE);
        }
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        allList = new ArrayList<>();
        searchShopNameAdapter = new SearchShopNameAdapter(mContext, allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(searchShopNameAdapter);

        searchShopNameAdapter.setOnItemClickListener(new SearchShopNameAdapter.OnItemClickListener() {

            @Override
            public void ItemClickListener(String shopID, String shopName, String shopCity, String lat, String lng) {

                // These session values are written before the event is posted and MainActivity
                // starts, so code that reads sid, ShopName or scity afterwards sees the chosen
                // shop.
                SPTool.addSessionMap("sid", shopID);
                SPTool.addSessionMap("ShopName", shopName);
                SPTool.addSessionMap("scity", shopCity);
                Log.i(TAG, "onClick:传递的城市  " + shopCity + "---" + shopName + "---" + shopID);
                EventBus.getDefault().post(new MessageEvent(1, shopID, null, null, null, null, null));
                startActivity(new Intent(mContext, MainActivity.class));
            }
        });

        getShopList();



    }

    /**
     * aid and shopName are sent empty, so the request carries only the member id and the position.
     * Results are appended without clearing, and a null or empty list, a failure or an error
     * leaves the list as it is.
     */
    private void getShopList() {
        Map<String, String> params = new HashMap();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("aid", "");
        params.put("lng", SPTool.getSessionValue("sstringj"));
        params.put("lat", SPTool.getSessionValue("sstringw"));
        params.put("shopName", "");
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL + "member/shop", params, new BaseCallback<MenShopList>() {
            @Override
            public void onSuccess(Response response, MenShopList resultBean) {
                if (resultBean.getDataList() != null && resultBean.getDataList().size() != 0){
                    allList.addAll(resultBean.getDataList());
                    searchShopNameAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}

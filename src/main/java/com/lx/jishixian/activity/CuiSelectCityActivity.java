/*
 * Lets the user pick a city from a letter-indexed list or take the city shown at the top. The list
 * is a copy of the static city list already held by Home1Fragment, so it holds only what that list
 * held when this screen opened. Either choice stores the city name under "scity", posts a
 * MessageEvent with 11 and that name, and closes the screen.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.base.Home1Fragment;
import com.lx.jishixian.city.CityBean;
import com.lx.jishixian.city.CountryAdapter;
import com.lx.jishixian.city.LetterBarView;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.utils.SPTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市页
 */
public class CuiSelectCityActivity extends BaseActivity {
    private LetterBarView letterBar;
    private RecyclerView recyclerView;
    /**
     * Filled once in init; the adapter and the item-click handler both index into this same list.
     */
    public List<CityBean> citys = new ArrayList<>();
    public CountryAdapter adapter;
    private TextView tvCityLocation;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.cuiselectcity_activity);
        init();
    }

    private void init() {

        topTitle.setText("选择城市");
        tvCityLocation = findViewById(R.id.tv_city_location);
        letterBar = findViewById(R.id.letter_bar);
        recyclerView = findViewById(R.id.recyclerView);

        // Shows the session value "sCityAll"; whatever text is displayed here is what a tap on it
        // selects.
        tvCityLocation.setText( SPTool.getSessionValue("sCityAll"));

        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        citys.addAll(Home1Fragment.citys);//复用主页的城市列表
        adapter = new CountryAdapter(citys);
        recyclerView.setAdapter(adapter);
        letterBar.setOnLetterSelectListener(new LetterBarView.OnLetterSelectListener() {
            @Override
            public void onLetterSelect(String letter) {
                // getLetterPosition maps the tapped letter to a list index, and the list jumps
                // there without animation.
                recyclerView.scrollToPosition(adapter.getLetterPosition(letter));
            }
        });

        adapter.setOnMyItemClickListener(new CountryAdapter.onMyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes citys, which matches the adapter's rows because the adapter was
                // built from this same list.
                String citysName = citys.get(position).getCitysName();
                SPTool.addSessionMap("scity", citysName);
                EventBus.getDefault().post(new MessageEvent(11, citysName, null, null, null, null, null));
                finish();
            }
        });
        tvCityLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sCity = tvCityLocation.getText().toString();
                SPTool.addSessionMap("scity", sCity);
                EventBus.getDefault().post(new MessageEvent(11, sCity, null, null, null, null, null));
                finish();
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

}

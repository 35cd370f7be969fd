/*
 * Shows the flash-sale screen by requesting the user's sale sessions, showing them as a one-row
 * strip of tabs and building a pager with one MiaoShaFragment per session. The tab adapter, the
 * pager and dataListBeans are filled in the same order, so tab i, page i and dataListBeans entry i
 * all refer to the same session. Tapping a tab moves the pager. Each page change reads that
 * session's status to show or hide tvTitleName. When the sessions load, the first one with status
 * "2" is preselected.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.adapter.MiaoShaChangAdapter;
import com.lx.jishixian.adapter.MyPagerAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.MiaoShaChangBean;
import com.lx.jishixian.fragment.MiaoShaFragment;
import com.lx.jishixian.http.BaseCallback;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 限时秒杀
 */

public class MiaoShaActivity extends BaseActivity {

    private static final String TAG = "MiaoShaActivity";
    private RecyclerView recyclerView1;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;
    private MyPagerAdapter adapter;
    private String myMiaoShaID;
    /**
     * Sessions from the server in response order; miaoShaChangAdapter is constructed on this same
     * list instance.
     */
    private List<MiaoShaChangBean.DataListBean> dataListBeans;
    private TextView tvTitleName;
    private LinearLayout youSize;
    private LinearLayout noDataLinView;
    MiaoShaChangAdapter miaoShaChangAdapter;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.miaosha_activity);
        init();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    private void init() {
        topTitle.setText("限时秒杀");
        // Read from the launching Intent; null when the extra is absent.
        myMiaoShaID = getIntent().getStringExtra("myMiaoShaID");
        recyclerView1 = findViewById(R.id.recyclerView1);
        viewPager = findViewById(R.id.viewPager);
        // Requests the session list with the uid and sid values kept by SPTool; the success
        // handler in getDataChangCi fills the strip and pager.
        getDataChangCi(SPTool.getSessionValue("uid"), SPTool.getSessionValue("sid"));
        dataListBeans = new ArrayList<>();
        tvTitleName = findViewById(R.id.tvTitleName);
        youSize = findViewById(R.id.youSize);
        noDataLinView = findViewById(R.id.noDataLinView);
        miaoShaChangAdapter = new MiaoShaChangAdapter(mContext, dataListBeans);
        fragments = new ArrayList<Fragment>();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the page position directly as a dataListBeans index, which relies on page i
                // having been built from session i.
                String secKillStatus = dataListBeans.get(position).getSecKillStatus();
                int i = 0;
                // Maps the status string to a case number: "1" gives 0, "2" gives 1, "3" gives 2,
                // and any other string gives -1.
                switch (secKillStatus) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    default:
                        i = -1;
                        break;
                }
                // Only status "3" (i = 2) makes tvTitleName visible, while "1" and "2" hide it; -1
                // matches no case and leaves the visibility unchanged. For example, moving to a
                // page whose session has status "3" shows the title.
                switch (i) {
                    case 0:
                        tvTitleName.setVisibility(View.GONE);
                        break;
                    case 1:
                        tvTitleName.setVisibility(View.GONE);
                        break;
                    case 2:
                        tvTitleName.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Posts mid and sid to member/seckill/session and builds the session strip and pager from the
     * MiaoShaChangBean result; failures and errors do nothing.
     */
    private void getDataChangCi(String id, String sid) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", id);
        params.put("sid", sid);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/seckill/session", params, new BaseCallback<MiaoShaChangBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, MiaoShaChangBean resultBean) {
                // A null list leaves every view as the layout set it; an empty list swaps youSize
                // for the no-data view.
                if (resultBean.getDataList() != null) {
                    if (resultBean.getDataList().size() == 0) {
                        youSize.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    } else {
                        noDataLinView.setVisibility(View.GONE);
                        youSize.setVisibility(View.VISIBLE);
                        dataListBeans.addAll(resultBean.getDataList());
                        // The span count equals the number of sessions, so in a vertical staggered
                        // grid each session gets its own column and the strip stays one row; for
                        // example, 4 sessions give 4 columns.
                        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(resultBean.getDataList().size(), StaggeredGridLayoutManager.VERTICAL);
                        recyclerView1.setLayoutManager(manager);
                        recyclerView1.setAdapter(miaoShaChangAdapter);
                        // Builds one fragment per session, passing its id as "moRenID", in the
                        // same order as dataListBeans.
                        for (int i = 0; i < resultBean.getDataList().size(); i++) {
                            MiaoShaFragment miaoShaFragment = new MiaoShaFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("moRenID", resultBean.getDataList().get(i).getId());
                            miaoShaFragment.setArguments(bundle);
                            fragments.add(miaoShaFragment);
                        }
                        adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
                        viewPager.setAdapter(adapter);
                        // Selects the first session whose status is "2" on both the strip and the
                        // pager. If none matches, no tab selection is made and the pager stays on
                        // its first page.
                        for (int i = 0; i < resultBean.getDataList().size(); i++) {
                            if (resultBean.getDataList().get(i).getSecKillStatus().equals("2")) {
                                miaoShaChangAdapter.setSelectPosition(i);
                                viewPager.setCurrentItem(i);
                                break;
                            }
                        }
                        // A tab tap moves the pager, and when the position changes ViewPager fires
                        // onPageSelected, which updates the title visibility.
                        miaoShaChangAdapter.setOnItemClickListener(new MiaoShaChangAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClickener(int position) {
                                viewPager.setCurrentItem(position);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }
}

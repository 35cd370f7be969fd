/*
 * Runs the invite-friends page. It shows a QR code for an invite link built from the session uid,
 * a share button for the same link, the count of invited friends and a list of them. The list is
 * backed by allList, which YaoQingAdapter receives by reference, so every change to allList is
 * followed by notifyDataSetChanged. getData posts to member/friend/page. Pull-to-refresh clears
 * the list and restarts at page 1, while load-more advances nowPageIndex only while it is below
 * totalPage. The right title button opens NoticeDetailActivity on the activity rules page.
 */
package com.lx.jishixian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.adapter.YaoQingAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.FriendBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.AppUtils;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 邀请好友
 */
public class YaoQingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "YaoQingActivity";

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    private TextView tv1;
    private YaoQingAdapter yaoQingAdapter;
    /**
     * Handed to YaoQingAdapter in init, so clearing or adding here changes what the adapter shows
     * once notifyDataSetChanged is called.
     */
    private List<FriendBean.DataListBean> allList;
    /**
     * The 1-based page number sent as pageNo; onError steps it back by one so a failed load-more
     * is retried on the same page.
     */
    private int nowPageIndex = 1;
    /**
     * Upper bound for load-more: the next page is requested only while nowPageIndex is below this
     * value.
     */
    private int totalPage = 1;//总页数

    private ImageView reCode;
    private TextView okID;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.yaoqing_activity);
        init();
    }

    private void init() {
        topTitle.setText("好友邀请");
        rightText.setText("活动规则");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);

        reCode = findViewById(R.id.reCode);
        tv1 = findViewById(R.id.tv1);
        okID = findViewById(R.id.okID);
        okID.setOnClickListener(this);

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noDataLinView = findViewById(R.id.noDataLinView);

        smartRefreshLayout.setEnableNestedScroll(true);
        allList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        yaoQingAdapter = new YaoQingAdapter(mContext, allList);
        recyclerView.setAdapter(yaoQingAdapter);

        // Loads the first page during init, before the refresh and load-more listeners are
        // attached.
        getData(String.valueOf(nowPageIndex), "10");//获取数据

        //刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Empties and redraws the list first so stale rows vanish at once, then resets to
                // page 1; the success handler clears again for page 1 before adding.
                allList.clear();
                yaoQingAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getData(String.valueOf(nowPageIndex), "10");//获取数据
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        //加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with nowPageIndex 1 and totalPage 3 this requests page 2; at 3 of 3 it
                // only closes the refresh and load-more indicators.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getData(String.valueOf(nowPageIndex), "10");//获取数据
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Ends the load-more animation right after sending the request, not when the
                    // response arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });

        // QR generation is wrapped so a failure only prints the stack trace and leaves the image
        // empty, while the rest of the page keeps working.
        try {
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            // Builds a 400x400 code from the invite link ending in the session uid, so each user
            // gets their own code, and passes the decoded app logo to CodeCreator.
            Bitmap qrCode = CodeCreator.createQRCode("http://m.invite.example/shares/?code=" + SPTool.getSessionValue("uid"), 400, 400, logo);
            reCode.setImageBitmap(qrCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户的好友
     *
     * @param pageNo
     * @param s
     */
    private void getData(String pageNo, String s) {
        // Builds the request from the session uid, the given page number and a pageSize of 10000.
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("pageNo", pageNo);//页码
        params.put("pageSize", "10000");
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/friend/page", params, new SpotsCallBack<FriendBean>(mContext) {
            @Override
            public void onSuccess(Response response, FriendBean resultBean) {
                smartRefreshLayout.finishRefresh();
                // Sets the total count before the null check, so it is shown even when dataList is
                // null, in which case the list and the empty view stay as they were.
                tv1.setText("" + resultBean.getTotalCount());
                if (resultBean.getDataList() == null) {
                    return;
                }
                // An empty result hides the RecyclerView and shows the no-data view instead.
                if (resultBean.getDataList().size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                } else {
                    // Page 1 replaces the list and later pages append, so rows accumulate across
                    // load-more calls.
                    if (nowPageIndex == 1) {
                        allList.clear();
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    allList.addAll(resultBean.getDataList());
                    yaoQingAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
                // Undoes the increment made in onLoadMore so the same page is requested next time;
                // page 1 is never stepped below 1.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okID:
                //分享
                Log.i(TAG, "onClick: 分享的地址是----->>>http://m.invite.example/shares/?code=" + SPTool.getSessionValue("uid"));
                // Shares the same uid-based link that the QR code encodes, with the app name as
                // title, a welcome line with the app name as text, and a fixed logo image address.
                new ShareUtils(this).share("http://m.invite.example/shares/?code=" + SPTool.getSessionValue("uid"), AppUtils.getAppName(this), "欢迎使用" + AppUtils.getAppName(this),"http://m.invite.example/logo.png");
                break;
            case R.id.rightText:
                //活动规则
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                intent.putExtra("title", "活动规则");
                // Passes NetClass.Web_XieYi12 as the page address for NoticeDetailActivity to show
                // under the rules title.
                intent.putExtra("titleUrl", NetClass.Web_XieYi12);
                mContext.startActivity(intent);
                break;
        }
    }
}

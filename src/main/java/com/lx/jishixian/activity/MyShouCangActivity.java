/*
 * Shows the user's favourites in a paged list, with an edit mode for multi-select deletion, a
 * long-press to remove a single item, and an add-to-cart action per row. Selection lives in each
 * row's isSlelct flag inside allList. refreshSelection derives selectedList, shouCangIdList and
 * the select-all icon from those flags, and the delete button joins the ids for quXiaoShouCang2.
 * Paging works through nowPageIndex and totalPage, which are shared between the refresh and
 * load-more listeners and getDataList's callbacks. A successful removal reloads from page 1, and a
 * successful cart add posts an EventBus event.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.jishixian.R;
import com.lx.jishixian.adapter.MyShouCangAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.ShouCangBean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;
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

/**
 * 我的收藏activity
 */
public class MyShouCangActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyShouCangActivity";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    /**
     * The adapter receives this same instance, so rows and their isSlelct flags change by mutating
     * this list and then notifying the adapter.
     */
    private List<ShouCangBean.DataListBean> allList;
    private int nowPageIndex = 1;
    private int totalPage = 1;

    private MyShouCangAdapter myShouCangAdapter;
    private RelativeLayout delView;
    private LinearLayout delQuanXuanButton;
    private ImageView delQuanXuanImage;
    private TextView delTvButton;
    /**
     * This holds the result of refreshSelection's check that every row is selected.
     */
    private boolean imageSelcheck;

    /**
     * The select-all button flips this value. Row taps in edit mode also set it from the row
     * flags, so the next tap of select-all flips from the state actually shown.
     */
    private boolean isAllSellct = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myshoucang_activity);
        init();
    }

    @Override
    protected void initEvent() {

    }

    private void init() {
        topTitle.setText("我的收藏");
        delView = findViewById(R.id.delView);
        delQuanXuanButton = findViewById(R.id.delQuanXuanButton);
        delQuanXuanButton.setOnClickListener(this);
        delQuanXuanImage = findViewById(R.id.delQuanXuanImage);
        delTvButton = findViewById(R.id.delTvButton);
        delTvButton.setOnClickListener(this);
        rightText.setText("编辑");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noDataLinView = findViewById(R.id.noDataLinView);
        allList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myShouCangAdapter = new MyShouCangAdapter(mContext, allList);
        recyclerView.setAdapter(myShouCangAdapter);
        // The adapter calls this listener for both the cart button and a long-press on a row.
        myShouCangAdapter.setonAddShopCarClickener(getCarClickener());

        myShouCangAdapter.setOnItemClickListener2(new MyShouCangAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick() {
                // Only taps made in edit mode change the select-all state. For example, with three
                // rows of which two are selected, isSelectAll ends false and the icon becomes
                // zhifu0.
                if (myShouCangAdapter.isEdit) {
                    boolean isSelectAll = true;
                    // Any unselected row clears the flag. An empty list leaves it true.
                    for (int i = 0; i < allList.size(); i++) {
                        if (allList.get(i).isSlelct == false) {
                            isSelectAll = false;
                        }
                    }
                    if (isSelectAll) {
                        delQuanXuanImage.setImageResource(R.drawable.zhifu1);
                        isAllSellct = true;
                    } else {
                        delQuanXuanImage.setImageResource(R.drawable.zhifu0);
                        isAllSellct = false;
                    }
                    // This rebuilds selectedList and shouCangIdList, which the delete button reads.
                    refreshSelection();
                }
            }

            @Override
            public void onItemLongClick(View v) {

            }
        });

        //获取商品列表数据
        getDataList(String.valueOf(nowPageIndex));

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                allList.clear();
                myShouCangAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex));
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex));
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private MyShouCangAdapter.onAddShopCarClickener getCarClickener() {
        return new MyShouCangAdapter.onAddShopCarClickener() {
            @Override
            public void addshopCar(int i, final String id, String shopID, String kuCun) {
                // Only a stock string equal to exactly "0" blocks the add. Any other value goes on
                // to the request.
                if (kuCun.equals("0")) {
                    ToastFactory.getToast(mContext, "商品暂无库存").show();
                    return;
                }

                // The product's shopID is sent as gid, with an empty sid and secKill set to "0".
                addShopCarMethod("", shopID, "0");
            }


            @Override
            public void onItemLongClick(int i, String id, final String shopID, String kuCun) {
                // Removal happens only when the second button, labelled "确定", is pressed. The
                // first button does nothing.
                StyledDialog.init(MyShouCangActivity.this);
                StyledDialog.buildIosAlert("", "\r是否取消收藏?", new MyDialogListener() {
                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {
                        quXiaoShouCang("", shopID);//sid传空，gid传商品id
                    }
                }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();
            }
        };
    }

    /**
     * Sends comma-joined collection ids to member/collect/delete. On success it calls setType; if
     * isEdit is then false, it restores the "编辑" label and hides the delete bar.
     */
    private void quXiaoShouCang2(String mid, String cids) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("cids", cids);

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/collect/delete", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                if (myShouCangAdapter == null) {
                    return;
                }
                myShouCangAdapter.setType();
                if (!myShouCangAdapter.isEdit) {
                    rightText.setText("编辑");
                    myShouCangAdapter.setShow("0");
                    delView.setVisibility(View.GONE);
                }

                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // This reloads from page 1, whose answer replaces the list.
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Sends the session uid, sid and gid to member/goods/collect. The long-press path passes an
     * empty sid and the product id.
     */
    private void quXiaoShouCang(String sid, String gid) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("sid", sid);
        params.put("gid", gid);

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/goods/collect", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // After a single removal, the list is reloaded from page 1.
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * On success this shows the server's note and posts a MessageEvent with code 3, so any
     * EventBus subscriber can react to the cart change.
     */
    private void addShopCarMethod(String sid, String gid, String secKill) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("sid", sid);
        params.put("gid", gid);
        params.put("secKill", secKill);

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/cart/add", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                EventBus.getDefault().post(new MessageEvent(3, null, null, null, null, null, null));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * The page size is fixed at 10. On success, totalPage is updated from the response, which
     * controls whether load-more asks for another page.
     */
    private void getDataList(String pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("pageNo", pageNo);
        params.put("pageSize", "10");

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/collect/page", params, new SpotsCallBack<ShouCangBean>(mContext) {
            @Override
            public void onSuccess(Response response, ShouCangBean resultBean) {
                smartRefreshLayout.finishRefresh();
                if (resultBean.getDataList() != null) {
                    totalPage = resultBean.getTotalPage();
                    // The no-data view appears only when page 1 is empty. An empty later page
                    // falls through to the else branch, adds nothing and keeps the rows already
                    // shown.
                    if (resultBean.getDataList().size() == 0 && nowPageIndex == 1) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    } else {
                        // Page 1 replaces the list, which is how a reload after a removal drops
                        // the deleted rows.
                        if (nowPageIndex == 1) {
                            allList.clear();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                        allList.addAll(resultBean.getDataList());
                        myShouCangAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
                // Stepping back lets the next load-more request the same page again. Page 1 stays
                // at 1.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }


    /**
     * shouCangIds is built by the delete button. shouCangIdList and selectedList are filled only by
     * refreshSelection.
     */
    String shouCangIds = "";
    private ArrayList<String> shouCangIdList = new ArrayList<>();
    ArrayList<ShouCangBean.DataListBean> selectedList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // All three buttons registered in init are handled here.
        switch (v.getId()) {
            case R.id.rightText:
                if (myShouCangAdapter == null) {
                    return;
                }
                // The label and the delete bar follow isEdit as it stands after setType.
                // refreshSelection then re-derives the selection from the row flags.
                myShouCangAdapter.setType();
                if (myShouCangAdapter.isEdit) {
                    rightText.setText("完成");
                    myShouCangAdapter.setShow("1");
                    delView.setVisibility(View.VISIBLE);
                } else {
                    rightText.setText("编辑");
                    myShouCangAdapter.setShow("0");
                    delView.setVisibility(View.GONE);
                }
                refreshSelection();
                break;
            case R.id.delQuanXuanButton://全选按钮
                // Every row flag is set to match the new value before the adapter redraws. If
                // allList is empty, refreshSelection still finds no unselected row and shows
                // zhifu1.
                isAllSellct = !isAllSellct;
                if (isAllSellct) {
                    for (int i = 0; i < allList.size(); i++) {
                        allList.get(i).isSlelct = true;
                    }
                    delQuanXuanImage.setImageResource(R.drawable.zhifu1);
                } else {
                    for (int i = 0; i < allList.size(); i++) {
                        allList.get(i).isSlelct = false;
                    }
                    delQuanXuanImage.setImageResource(R.drawable.zhifu0);
                }
                myShouCangAdapter.notifyDataSetChanged();
                refreshSelection();
                break;
            case R.id.delTvButton:
                // An empty selectedList means nothing was selected as of the last refreshSelection.
                if (selectedList.size() == 0) {
                    ToastFactory.getToast(mContext, "请先选择商品").show();
                    return;
                }
                // Resetting before the join keeps ids from an earlier tap out of the new request.
                // For example, ids 5 and 9 give "5,9," with a trailing comma.
                shouCangIds = "";
                for (int i = 0; i < shouCangIdList.size(); i++) {
                    shouCangIds = shouCangIds + shouCangIdList.get(i) + ",";
                }
                Log.i(TAG, "onClick: 删除购物车ID---->>>>" + shouCangIds);

                StyledDialog.init(mContext);
                StyledDialog.buildIosAlert("", "\r是否删除收藏夹?", new MyDialogListener() {
                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {
                        // shouCangIds is read when the user confirms, so it holds the value built
                        // when the delete button was tapped.
                        quXiaoShouCang2(SPTool.getSessionValue("uid"), shouCangIds);
                    }
                }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();
                break;
        }
    }

    /**
     * Rebuilds both lists in row order from the isSlelct flags, clearing them first so no stale
     * entries remain. It then sets the select-all icon, which is zhifu1 when every row is selected
     * and also when the list is empty, and it redraws the rows.
     */
    private void refreshSelection() {
        selectedList.clear();
        shouCangIdList.clear();
        for (int i = 0; i < allList.size(); i++) {
            if (allList.get(i).isSlelct) {
                selectedList.add(allList.get(i));
                shouCangIdList.add(allList.get(i).getId());
            }
        }
        imageSelcheck = true;
        for (int i = 0; i < allList.size(); i++) {
            if (!allList.get(i).isSlelct()) {
                imageSelcheck = false;
            }
        }
        if (imageSelcheck) {
            delQuanXuanImage.setImageResource(R.drawable.zhifu1);
        } else {
            delQuanXuanImage.setImageResource(R.drawable.zhifu0);
        }
        myShouCangAdapter.notifyDataSetChanged();
    }
}

/*
 * Shows the member's shopping cart as a paged RecyclerView list in allList, lets the user tick
 * items, totals the ticked lines, and either deletes them or sends them to settlement before
 * opening OrderOkActivity. getDataList fills allList from the cart page endpoint, and most
 * selection, quantity and list changes end in refrshMoney, which recomputes the total and rebuilds
 * list_intent and cartidlist. The delete and pay buttons read those two lists, so refrshMoney must
 * have run after the latest selection change. Toggling the adapter's edit mode swaps the pay bar
 * for the delete bar, and EventBus messages of type 1 or 3 trigger a pull-to-refresh reload.
 */
package com.lx.jishixian.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.jishixian.R;
import com.lx.jishixian.activity.OrderOkActivity;
import com.lx.jishixian.adapter.ShopCarAdapter;
import com.lx.jishixian.bean.Home3ListBean;
import com.lx.jishixian.bean.JieSuanBean;
import com.lx.jishixian.bean.PhoneStateBean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.BaseCallback;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Home3Fragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "Home3Fragment";
    private RelativeLayout delView;
    private LinearLayout payView;
    private LinearLayout delQuanXuanButton, payQuanXuanView;
    private TextView editTV, delTvButton, payMoney, payJieSuanTv;
    private ImageView delQuanXuanImage, payQuanXuanImageView;

    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout noDataLinView;
    private List<Home3ListBean.DataListBean> allList;
    private RecyclerView recyclerView;
    private ShopCarAdapter shopCarAdapter;
    /**
     * One-based page number sent as pageNo; reset to 1 on refresh and after a delete, raised by
     * load-more, and stepped back by the error callback.
     */
    private int nowPageIndex = 1;
    /**
     * Total pages reported by the last successful response; load-more only asks for pages below
     * this.
     */
    private int totalPage = 1;

    //当前页面数据
    private String sid;
    /**
     * Ids of the ticked items in list order, rebuilt by each refrshMoney call and joined into a
     * comma string for delete and settlement.
     */
    private ArrayList<String> cartidlist = new ArrayList<>();

    //跳转支付的过程数据
    private String zong;
    /**
     * Ticked items from the last refrshMoney; an empty list is the "nothing chosen" check for both
     * delete and pay.
     */
    ArrayList<Home3ListBean.DataListBean> list_intent = new ArrayList<>();
    /**
     * Comma-joined cart ids with a trailing comma, e.g. ids 5 and 8 give "5,8,".
     */
    String ShopCarID = "";
    /**
     * True when no item in allList is unticked, so an empty list also counts as all ticked;
     * refrshMoney recomputes it and the pay select-all button flips it.
     */
    private boolean imageSelcheck;

    //刷新购物车通知
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent event) {
        // Type 1 takes a new sid from the event before reloading; type 3 only reloads; other types
        // are ignored. autoRefresh fires the refresh listener, which reloads page 1.
        switch (event.getMessageType()) {
            case 1:
                sid = event.getKeyWord1();
                smartRefreshLayout.autoRefresh();
                // Runs on the list as it is now, before the reload's response arrives.
                refrshMoney();
                Log.e(TAG, "getEventmessage: http 购物车列表 下单成功的通知------");
                break;
            case 3:
                smartRefreshLayout.autoRefresh();
                Log.i(TAG, "getEventmessage: 刷新购物车列表");
                break;
        }
    }

    /**
     * Posts the member id and sid to the cart count endpoint.
     */
    private void getShopCarCount(String mid, String sid) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("sid", sid);
        OkHttpHelper.getInstance()
                .post(getActivity(), NetClass.BASE_URL + "member/cart/count", params, new BaseCallback<PhoneStateBean>() {
                    @Override
                    public void onFailure(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(final Response response) {

                    }

                    @Override
                    public void onSuccess(final Response response, final PhoneStateBean resultBean) {

                    }

                    @Override
                    public void onError(final Response response, final int code, final Exception e) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so events keep arriving while the fragment
        // instance lives.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.home3fragment_layout_2, null);
        // onCreateView can run again on the same instance while the registration still holds, and
        // EventBus rejects registering a subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);

        editTV = view.findViewById(R.id.editTV);
        editTV.setOnClickListener(this);
        payView = view.findViewById(R.id.payView);
        delView = view.findViewById(R.id.delView);
        delQuanXuanButton = view.findViewById(R.id.delQuanXuanButton);
        delQuanXuanImage = view.findViewById(R.id.delQuanXuanImage);
        delTvButton = view.findViewById(R.id.delTvButton);
        payQuanXuanView = view.findViewById(R.id.payQuanXuanView);//全选
        payQuanXuanImageView = view.findViewById(R.id.payQuanXuanImageView);//全选图标
        payMoney = view.findViewById(R.id.payMoney);
        payJieSuanTv = view.findViewById(R.id.payJieSuanTv);

        delTvButton.setOnClickListener(this);
        delQuanXuanButton.setOnClickListener(this);
        payQuanXuanView.setOnClickListener(this);
        payJieSuanTv.setOnClickListener(this);
        // The initial load needs a non-empty uid; without one, the list stays empty until a
        // refresh.
        sid = SPTool.getSessionValue("sid");
        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
            getDataList(SPTool.getSessionValue("uid"), sid, String.valueOf(nowPageIndex), "10");
        }
        allList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds this same list instance, so changes to allList appear after
        // notifyDataSetChanged.
        shopCarAdapter = new ShopCarAdapter(getActivity(), allList);
        recyclerView.setAdapter(shopCarAdapter);
        shopCarAdapter.setOnItemClickListener(MyItemClickListener);
        shopCarAdapter.setOnItemClickListener2(new ShopCarAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick() {
                // isEdit picks which select-all icon to sync; both branches scan allList the same
                // way, and an empty list counts as all selected.
                if (!shopCarAdapter.isEdit) {//结算按钮下面的全选状态
                    boolean isSelectAll = true;
                    for (int i = 0; i < allList.size(); i++) {
                        if (allList.get(i).isSlelct == false) {
                            isSelectAll = false;
                        }
                    }
                    if (isSelectAll == true) {
                        payQuanXuanImageView.setImageResource(R.drawable.zhifu1);
                        // Kept in step so the next tap on the delete-bar select-all flips from the
                        // real state.
                        isAllSellct = true;
                    } else {
                        payQuanXuanImageView.setImageResource(R.drawable.zhifu0);
                        isAllSellct = false;
                    }
                    refrshMoney();
                } else {//删除按钮下面的全选状态
                    boolean isSelectAll = true;
                    for (int i = 0; i < allList.size(); i++) {
                        if (allList.get(i).isSlelct == false) {
                            isSelectAll = false;
                        }
                    }
                    if (isSelectAll == true) {
                        delQuanXuanImage.setImageResource(R.drawable.zhifu1);
                        isAllSellct = true;
                    } else {
                        delQuanXuanImage.setImageResource(R.drawable.zhifu0);
                        isAllSellct = false;
                    }
                    refrshMoney();
                }
            }

            @Override
            public void onItemLongClick(View v) {

            }
        });

        shopCarAdapter.setOnNumChangeListener(new ShopCarAdapter.onNumChangeListener() {
            @Override
            public void onNumChange(int position, int xianType, int XianGouNum) {
                // Sends the item's id and its current getCount as the new quantity; xianType and
                // XianGouNum are not used here.
                updataShopCar(SPTool.getSessionValue("uid"),
                        allList.get(position).getId(),
                        allList.get(position).getCount());
                // Recomputes the total with the new count straight away, without waiting for the
                // server.
                refrshMoney();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears and redraws at once so old rows do not stay on screen while page 1 is
                // fetched.
                allList.clear();
                shopCarAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(SPTool.getSessionValue("uid"), sid, String.valueOf(nowPageIndex), "10");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 3, pages 2 and 3 load; at nowPageIndex 3 the else branch only
                // closes the indicators. finishLoadMore is called without waiting for the
                // response.
                if (nowPageIndex < totalPage) {
                    nowPageIndex += 1;
                    getDataList(SPTool.getSessionValue("uid"), sid, String.valueOf(nowPageIndex), "10");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Ends any running refresh animation after 2000 ms, marked as successful.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }

            }
        });
        return view;
    }

    //购物车修改商品数量接口
    private void updataShopCar(String uid, String cartId, String qty) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", uid);
        params.put("cartid", cartId);
        // String.valueOf on a null qty sends the text "null".
        params.put("count", String.valueOf(qty));
        Log.i(TAG, "编辑购物车: " + NetClass.BASE_URL + "member/cart/edit" + "---" + new Gson().toJson(params));
        OkHttpHelper.getInstance()
                .post(getActivity(), NetClass.BASE_URL + "member/cart/edit", params, new SpotsCallBack<CommonBean>(getActivity()) {
                          @Override
                          public void onSuccess(Response response, CommonBean resultBean) {
                              String result = resultBean.getResult();
                              String resultNote = resultBean.getResultNote();
                              // The server's resultNote is shown whatever result holds.
                              if (result.equals("0")) {
                                  ToastFactory.getToast(getActivity(), resultNote).show();
                              } else {
                                  ToastFactory.getToast(getActivity(), resultNote).show();
                              }
                          }

                          @Override
                          public void onError(final Response response, final int code, final Exception e) {

                          }
                      }
                );
    }

    /**
     * A detail callback only recomputes the total; Onselect takes no action.
     */
    private ShopCarAdapter.OnItemClickListener MyItemClickListener = new ShopCarAdapter.OnItemClickListener() {
        @Override
        public void OnDetal(int position) {
            refrshMoney();
        }

        @Override
        public void Onselect(int position, int mount) {

        }
    };

    /**
     * Sums price × count over ticked items with BigDecimal from the string fields, e.g.
     * "12.50"×"3" = 37.50 and "0.99"×"2" = 1.98, so AllMoney goes "0" → "37.50" → "39.48". A
     * non-numeric price or count makes the BigDecimal constructor throw NumberFormatException.
     */
    private void refrshMoney() {
        String AllMoney = "0";
        list_intent.clear();
        cartidlist.clear();
        for (int i = 0; i < allList.size(); i++) {
            if (allList.get(i).isSlelct) {
                String price = allList.get(i).getPrice();
                String qty = allList.get(i).getCount();
                //BigDecimal 类计算金额保证精度
                BigDecimal num1 = new BigDecimal(price);
                BigDecimal num2 = new BigDecimal(qty);
                BigDecimal multiply = num1.multiply(num2);
                // No rounding is applied; the sum keeps the larger scale of its two operands.
                AllMoney = (multiply.add(new BigDecimal(AllMoney))).toString();

                list_intent.add(allList.get(i));

                //获取勾选的购物车ID
                cartidlist.add(allList.get(i).getId());

                zong = AllMoney;

            }
        }
        // Recomputes the pay-bar select-all state; an empty list shows the zhifu1 icon.
        imageSelcheck = true;
        for (int i = 0; i < allList.size(); i++) {
            if (allList.get(i).isSlelct() == false) {
                imageSelcheck = false;
            }
        }
        if (imageSelcheck == true) {
            payQuanXuanImageView.setImageResource(R.drawable.zhifu1);
        } else {
            payQuanXuanImageView.setImageResource(R.drawable.zhifu0);
        }
        // jieSuan later reads this text as the amount passed to the order screen.
        payMoney.setText(AllMoney);
        // Redraws rows so their tick state matches allList.
        shopCarAdapter.notifyDataSetChanged();
    }

    //请求购物车列表接口
    private void getDataList(String mid, String sid, String pageNo, String pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("sid", sid);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        Log.e(TAG, "getHortList: 传递的参数是----http------" + sid);
        Log.e(TAG, "getDataList: http 更新购物车列表信息");
        OkHttpHelper.getInstance()
                .post(getActivity(), NetClass.BASE_URL + "member/cart/page", params, new SpotsCallBack<Home3ListBean>(getActivity()) {
                          @Override
                          public void onSuccess(Response response, Home3ListBean resultBean) {
                              smartRefreshLayout.finishRefresh();
                              // A null dataList leaves allList and totalPage unchanged, but the
                              // total is still recomputed below.
                              if (resultBean.getDataList() == null) {

                              } else {
                                  totalPage = resultBean.getTotalPage();
                                  // An empty page shows the no-data view whatever the page number,
                                  // leaving allList as it was.
                                  if (resultBean.getDataList().size() == 0) {
                                      recyclerView.setVisibility(View.GONE);
                                      noDataLinView.setVisibility(View.VISIBLE);
                                  } else {
                                      // Page 1 replaces the list so repeated reloads do not
                                      // duplicate rows; later pages append.
                                      if (nowPageIndex == 1) {
                                          allList.clear();
                                      }
                                      recyclerView.setVisibility(View.VISIBLE);
                                      noDataLinView.setVisibility(View.GONE);
                                      allList.addAll(resultBean.getDataList());
                                      shopCarAdapter.notifyDataSetChanged();
                                  }
                              }
                              refrshMoney();

                          }

                          @Override
                          public void onError(final Response response, final int code, final Exception e) {
                              // Stops the refresh indicator; a failed page is asked again on
                              // the next pull, and the list stays as it was.
                              smartRefreshLayout.finishRefresh();
                              if (nowPageIndex > 1) {
                                  nowPageIndex--;
                              }
                          }
                      }
                );
    }

    /**
     * Select-all state of the delete bar, flipped by its button and synced by the item callback.
     */
    private boolean isAllSellct = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editTV://编辑
                if (shopCarAdapter == null) {
                    return;
                }
                shopCarAdapter.setType();

                // setType has just flipped the adapter's mode; isEdit decides which bar to show
                // and the label.
                if (shopCarAdapter.isEdit) {
                    editTV.setText("完成");
                    payView.setVisibility(View.GONE);
                    delView.setVisibility(View.VISIBLE);
                } else {
                    editTV.setText("编辑");
                    payView.setVisibility(View.VISIBLE);
                    delView.setVisibility(View.GONE);
                }
                refrshMoney();
                break;

            case R.id.delTvButton://  删除按钮
                //判断是否选择了商品
                if (list_intent.size() == 0) {
                    ToastFactory.getToast(getActivity(), "请先选择商品").show();
                    return;
                }
                // Reset before joining so ids from an earlier action are not carried over.
                ShopCarID = "";
                for (int i = 0; i < cartidlist.size(); i++) {
                    ShopCarID += (cartidlist.get(i) + ",");
                }
                Log.i(TAG, "onClick: 删除购物车ID---->>>>" + ShopCarID);

                StyledDialog.init(getActivity());
                // The first button (cancel) does nothing; only the second button sends the delete
                // with the ids built above.
                StyledDialog.buildIosAlert("", "\r是否删除购物车?", new MyDialogListener() {
                    @Override
                    public void onFirst() {
                    }

                    @Override
                    public void onSecond() {
                        delShopCarListMethod(SPTool.getSessionValue("uid"), ShopCarID);
                    }
                }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();
                break;
            case R.id.delQuanXuanButton://  编辑下的全选
                // Every item is set to the same state, then the icon and total follow.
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
                shopCarAdapter.notifyDataSetChanged();
                refrshMoney();
                break;
            case R.id.payQuanXuanView://  结算下的全选
                // Flips the value refrshMoney last computed; refrshMoney then recomputes it from
                // the items.
                imageSelcheck = !imageSelcheck;
                if (imageSelcheck == true) {
                    for (int i = 0; i < allList.size(); i++) {
                        allList.get(i).setSlelct(true);
                    }
                    payQuanXuanImageView.setImageResource(R.drawable.zhifu1);
                } else {
                    for (int i = 0; i < allList.size(); i++) {
                        allList.get(i).setSlelct(false);
                    }
                    payQuanXuanImageView.setImageResource(R.drawable.zhifu0);
                }
                refrshMoney();
                break;
            case R.id.payJieSuanTv://  支付按钮
                //判断是否选择了商品
                if (list_intent.size() == 0) {
                    ToastFactory.getToast(getActivity(), "请先选择商品").show();
                    return;
                }
                ShopCarID = "";
                for (int i = 0; i < cartidlist.size(); i++) {
                    ShopCarID += (cartidlist.get(i) + ",");
                }
                Log.i(TAG, "onClick: 购物车ID" + ShopCarID + cartidlist.size());
                // Reads sid from the session each time, not the sid field that a type 1 event may
                // have replaced.
                jieSuan(SPTool.getSessionValue("sid"), ShopCarID);
                break;
        }

    }

    //删除购物车接口
    private void delShopCarListMethod(String mid, String cartids) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("cartids", cartids);
        OkHttpHelper.getInstance()
                .post(getActivity(), NetClass.BASE_URL + "member/cart/delete", params, new SpotsCallBack<CommonBean>(getActivity()) {
                          @Override
                          public void onSuccess(Response response, CommonBean resultBean) {
                              if (shopCarAdapter == null) {
                                  return;
                              }
                              // Deletion is reached from edit mode, so this flip normally leaves
                              // edit mode and restores the pay bar.
                              shopCarAdapter.setType();

                              if (!shopCarAdapter.isEdit) {
                                  editTV.setText("编辑");
                                  payView.setVisibility(View.VISIBLE);
                                  delView.setVisibility(View.GONE);
                              }
                              // Total is recomputed on the old list, before the reload below
                              // replaces it.
                              refrshMoney();

                              ToastFactory.getToast(getActivity(), resultBean.getResultNote()).show();
                              //发送通知改变购物车
                              EventBus.getDefault().post(new MessageEvent(1, sid, null, null, null, null, null));
                              // Reloads from page 1, which clears allList before adding.
                              nowPageIndex = 1;
                              getDataList(SPTool.getSessionValue("uid"), SPTool.getSessionValue("sid"), String.valueOf(nowPageIndex), "10");
                          }

                          @Override
                          public void onError(final Response response, final int code, final Exception e) {

                          }
                      }
                );
    }


    //请求结算接口
    private void jieSuan(String sid, String cartids) {
        Map<String, String> params = new HashMap<>();
        // The member id always comes from the session uid; cartids keeps its trailing comma.
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("sid", sid);
        params.put("cartids", cartids);
        OkHttpHelper.getInstance()
                .post(getActivity(), NetClass.BASE_URL + "member/order/settle", params, new SpotsCallBack<JieSuanBean>(getActivity()) {
                          @Override
                          public void onSuccess(Response response, JieSuanBean resultBean) {
                              // The response body is not read; the next screen gets the id string
                              // and the total text as shown.
                              Intent intent = new Intent(getActivity(), OrderOkActivity.class);
                              intent.putExtra("cartids", cartids);
                              intent.putExtra("payMoney", payMoney.getText().toString().trim());
                              startActivity(intent);
                          }

                          @Override
                          public void onError(final Response response, final int code, final Exception e) {
                          }
                      }
                );

    }

}

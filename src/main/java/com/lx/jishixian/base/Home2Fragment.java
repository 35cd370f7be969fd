/*
 * Loads a shop's first-level categories from member/category/list into recyclerView1, then at once
 * loads the goods of the first category from member/goods/page into recyclerView2. The shop id
 * starts as the session value "sid" and is replaced when an EventBus MessageEvent of type 1
 * arrives, which reloads both lists. Tapping a category's name reloads the goods for that
 * category; tapping a goods item's add button posts it to member/cart/add and then broadcasts a
 * type-3 MessageEvent. The fragment registers with EventBus when its view is created and
 * unregisters in onDestroy.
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
import android.widget.LinearLayout;

import com.lx.jishixian.R;
import com.lx.jishixian.activity.LoginActivity;
import com.lx.jishixian.activity.SearchActivity;
import com.lx.jishixian.adapter.FenLei1Adapter;
import com.lx.jishixian.adapter.FenLei2Adapter;
import com.lx.jishixian.bean.Ji1Bean;
import com.lx.jishixian.bean.ShopListBean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.BaseCallback;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Home2Fragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "Home2Fragment";
    /**
     * recyclerView1 holds the categories and recyclerView2 holds the goods of the selected
     * category.
     */
    private RecyclerView recyclerView1, recyclerView2;
    /**
     * allView is shown when categories exist; allnoData is shown in its place when the category
     * list is empty.
     */
    private LinearLayout allView;
    private LinearLayout allnoData;
    /**
     * Id of the first category in the latest category response, used to start the first goods
     * load.
     */
    private String id;
    private LinearLayout noData;
    /**
     * Current shop id; category clicks read it, and type-1 events and view creation overwrite it.
     */
    private String sid = "";

    /**
     * Only type 1 is handled: its first keyword becomes the shop id and the category list reloads
     * for it, which in turn reloads the goods; other types are ignored here.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent event) {
        if (event.getMessageType() == 1) {
            sid = event.getKeyWord1();
            getJi1List(event.getKeyWord1());
            Log.e(TAG, "getEventmessage: http 首页数据改变----分类" + sid + "----");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so a destroyed fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home2fragment_layout, container, false);
        // The isRegistered check stops a recreated view from registering again, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LinearLayout llView = view.findViewById(R.id.llView);
        allView = view.findViewById(R.id.allView);
        allnoData = view.findViewById(R.id.AllnoData);
        noData = view.findViewById(R.id.noData);
        llView.setOnClickListener(this);
        recyclerView1 = view.findViewById(R.id.recyclerView1);
        recyclerView2 = view.findViewById(R.id.recyclerView2);
        // Stored in the field before the first load so category clicks use the same shop as the
        // initial request.
        sid = SPTool.getSessionValue("sid");
        getJi1List(SPTool.getSessionValue("sid"));
        return view;
    }

    /**
     * 获取分类1
     */
    private void getJi1List(String sid) {
        // Sends the member id from the session and the given shop id; the callbacks for failure,
        // raw response and error do nothing, so those cases leave the current views unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("sid", sid);//商家id
        Log.e(TAG, "getHortList: 传递的参数是----http------" + sid);
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "member/category/list", params,
                new BaseCallback<Ji1Bean>() {
                    @Override
                    public void onFailure(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response response) {

                    }

                    @Override
                    public void onSuccess(Response response, Ji1Bean resultBean) {
                        List<Ji1Bean.DataListBean> dataList = resultBean.getDataList();
                        // A null or empty list hides allView and shows allnoData; the goods list
                        // is not reloaded in that case.
                        if (dataList != null && dataList.size() > 0) {
                            allView.setVisibility(View.VISIBLE);
                            allnoData.setVisibility(View.GONE);

                            // Example: categories [A, B] make A's goods load first; the sid used
                            // here is this method's argument, not the field.
                            id = resultBean.getDataList().get(0).getId();
                            getJi2List(sid, id);
                            FenLei1Adapter fenLei1Adapter = new FenLei1Adapter(getActivity(), dataList);
                            recyclerView1.setAdapter(fenLei1Adapter);
                            recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));
                            // MyItemClickListener1 is a field created with the fragment, so it
                            // already exists when this callback runs.
                            fenLei1Adapter.setOnItemClickListener(MyItemClickListener1);
                        } else {
                            allView.setVisibility(View.GONE);
                            allnoData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    /**
     * 获取分类二
     */
    private void getJi2List(String sid, String cid) {
        // Requests the first page of up to 100 goods for the given shop and category, with an
        // empty name filter and empty sort order.
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("sid", sid);
        params.put("cid", cid);//一级分类id
        params.put("goodsName", "");//名字
        params.put("pageNo", "1");//页数
        params.put("pageSize", "100");//每页大小
        params.put("orderBy", "");//排序方式
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "member/goods/page", params,
                new SpotsCallBack<ShopListBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response response, ShopListBean resultBean) {
                        List<ShopListBean.DataListBean> dataList = resultBean.getDataList();
                        // An empty or missing result hides the goods list and shows noData while
                        // keeping the categories visible.
                        if (dataList != null && dataList.size() != 0) {
                            recyclerView2.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            FenLei2Adapter fenLei2Adapter = new FenLei2Adapter(getActivity(), dataList);
                            recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerView2.setAdapter(fenLei2Adapter);
                            fenLei2Adapter.setOnItemClickener(new FenLei2Adapter.OnItemClickener() {
                                @Override
                                public void addShopCar(View view, int position, String ShopID, String shopName, String kunCun) {
                                    // Only the add button acts; with no uid in the session the
                                    // user is sent to LoginActivity, and a stock string equal to
                                    // "0" blocks the add with a toast.
                                    if (view.getId() == R.id.addShopCar) {
                                        if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                                            ToastFactory.getToast(getActivity(), "请先登录").show();
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                        } else {
                                            if (kunCun.equals("0")) {
                                                ToastFactory.getToast(getActivity(), "商品暂无库存").show();
                                            } else {
                                                // Uses the shop id passed to getJi2List and always
                                                // sends "0" for secKill from this list.
                                                addShopCarMethod(sid, ShopID, "0");
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            recyclerView2.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    /**
     * Only a click on the name1 view reloads goods, using the row's category id and the current
     * field sid; other views and long clicks do nothing.
     */
    private FenLei1Adapter.OnItemClickListener MyItemClickListener1 = new FenLei1Adapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, FenLei1Adapter.ViewName viewName, int position, String fid, String fidName, String id) {
            if (view.getId() == R.id.name1) {
                getJi2List(sid, id);
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llView) {
            //跳转到搜索界面
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 加入购物车
     */
    private void addShopCarMethod(String sid, String gid, String secKill) {
        // Adds one goods item to the cart for the logged-in member and the given shop.
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("sid", sid);//商家id
        params.put("gid", gid);//商品id
        params.put("secKill", secKill);//是否秒杀
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "member/cart/add", params,
                new SpotsCallBack<CommonBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response response, CommonBean resultBean) {
                        // Shows the server's result note as returned, whatever it says.
                        ToastFactory.getToast(getActivity(), resultBean.getResultNote()).show();
                        // The type-3 event carries no keywords; this fragment ignores it, so only
                        // other subscribers react.
                        EventBus.getDefault().post(new MessageEvent(3, null, null, null, null, null, null));
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }
}

/*
 * Builds the personal-center screen. It shows a user header filled from member/info, an
 * identity-verification badge, shortcut rows that open order and account screens, and a two-column
 * list of recommended goods from member/hot. Pull-to-refresh reloads only the user info, while
 * load-more and type-1 EventBus messages reload the goods list. The pageNoIndex and totalPage
 * fields are shared by getHortList and the load-more listener, and they decide whether a response
 * replaces allList or extends it. Most navigation needs a non-empty session uid; without one a
 * toast appears and the login screen opens. The customer-service row dials platformPhone, and on
 * API 23 and above it first requests CALL_PHONE through MPermissions with code 1004.
 */
package com.lx.jishixian.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.activity.HeHuoRenShenQingActivity;
import com.lx.jishixian.activity.LoginActivity;
import com.lx.jishixian.activity.MyAddressActivity;
import com.lx.jishixian.activity.MyInfoActivity;
import com.lx.jishixian.activity.MyMoneyActivity;
import com.lx.jishixian.activity.MyOrderActivity;
import com.lx.jishixian.activity.MyPingJiaOrderActivity;
import com.lx.jishixian.activity.MyShouCangActivity;
import com.lx.jishixian.activity.MyYouHuiQuanActivity;
import com.lx.jishixian.activity.SettingActivity;
import com.lx.jishixian.activity.ShiMingRenZhengActivity;
import com.lx.jishixian.activity.ShopDetailActivity;
import com.lx.jishixian.activity.YaoQingActivity;
import com.lx.jishixian.adapter.TuiJianAdapter;
import com.lx.jishixian.bean.MyBean;
import com.lx.jishixian.bean.TuiJianBean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.StringUtil;
import com.lx.jishixian.utils.TellUtil;
import com.lx.jishixian.utils.ToastFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.m.permission.MPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 个人中心
* */
public class Home4Fragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = "Home4Fragment";
    private LinearLayout userView;
    private CircleImageView circleImageView;
    /**
     * Shared by every click that needs extras, and overwritten on each of them, so it only ever
     * holds the last built Intent.
     */
    private Intent intent;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView1;
    private TuiJianAdapter tuiJianAdapter;
    /**
     * Written by type-1 events, but load-more and the add-to-cart path read the session's sid
     * rather than this field.
     */
    private String sid;
    /**
     * The same instance is handed to tuiJianAdapter. getHortList clears it on page 1, appends the
     * other pages and then notifies the adapter, so replacing the reference would disconnect the
     * adapter.
     */
    private List<TuiJianBean.DataListBean> allList;
    /**
     * Starts at "1", so tapping the badge before member/info answers opens the verification screen
     * for a logged-in user.
     */
    private String authStatus = "1";//认证状态 1未认证 2审核中 3已认证 4认证失败
    private TextView tv1, tv2;
    private TextView renZhengTv;
    /**
     * Audit result text from member/info. It is passed on to the verification screen under the
     * extra name shiBaiInfo.
     */
    private String shiBaiInfo;
    private LinearLayout renZhengState;
    private ImageView shopJiaRuZhu;
    private TextView kefu;
    /**
     * Null until member/info succeeds. While it is null or empty, the customer-service row does
     * nothing.
     */
    private String platformPhone;

    /**
     * Balances the guarded register in onCreateView, so events stop reaching the fragment once it
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the posting thread for every MessageEvent. Any type starts the refresh animation,
     * which reloads the user info through onRefresh. Type 1 also reloads the goods list for the
     * store id in keyWord1. The type-3 event that addShopCarMethod posts arrives here too, so
     * adding to the cart refreshes the header.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent1) {
        int messageType = messageEvent1.getMessageType();
        smartRefreshLayout.autoRefresh();
        if (messageType == 1) {
            //个人中心收到消息  http
            sid = messageEvent1.getKeyWord1();
            smartRefreshLayout.autoRefresh();
            // Back to page 1, so the new store's list replaces the old one.
            pageNoIndex = 1;
            getHortList(SPTool.getSessionValue("uid"), messageEvent1.getKeyWord1(), String.valueOf(pageNoIndex), "10");
            Log.e(TAG, "getEventmessage: 个人中心收到消息  http" + SPTool.getSessionValue("uid") + "--------" + messageEvent1.getKeyWord1());
        }
    }

    /**
     * Posts mid=uid to member/info. On success it fills the avatar, nickname, phone and
     * verification badge, and stores user_phone and platformPhone in the session. Success and
     * error both end the pull-to-refresh animation.
     */
    private void getuserInfo(String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("mid", uid);
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL+"member/info", map, new SpotsCallBack<MyBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, MyBean resultBean) {
                smartRefreshLayout.finishRefresh();
                // The placeholder and the error image are both imageerror, so a slow load, a
                // failed load and a missing avatar URL look the same.
                Glide.with(getActivity()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(resultBean.getAvatar()).into(circleImageView);
                String mobile = resultBean.getMobile();
                // The session keeps the mobile exactly as received; only the TextView below passes
                // it through StringUtil.replacePhone.
                SPTool.addSessionMap("user_phone", mobile);
                tv1.setText(resultBean.getNickname());
                tv2.setText(StringUtil.replacePhone(resultBean.getMobile()));
                platformPhone = resultBean.getPlatformPhone();
                SPTool.addSessionMap("platformPhone", platformPhone);
                authStatus = resultBean.getAuthStatus();//认证状态 1未认证 2审核中 3已认证 4认证失败
                shiBaiInfo = resultBean.getAuditResult();
                // Every success re-enables the badge, undoing the disable that a tap in state 2 or
                // 3 applies in onClick.
                renZhengState.setEnabled(true);
                // A status outside "1" to "4" leaves the badge text and color as they were. A null
                // status throws a NullPointerException at this String switch.
                switch (authStatus) {
                    case "1":
                        renZhengTv.setText("未认证");
                        renZhengTv.setTextColor(getResources().getColor(R.color.renZheng1));
                        break;
                    case "2":
                        renZhengTv.setText("审核中");
                        renZhengTv.setTextColor(getResources().getColor(R.color.renZheng2));
                        break;
                    case "3":
                        renZhengTv.setText("已认证");
                        renZhengTv.setTextColor(getResources().getColor(R.color.renZheng4));
                        break;
                    case "4":
                        renZhengTv.setText("认证失败");
                        renZhengTv.setTextColor(getResources().getColor(R.color.renZheng3));
                        break;
                }
            }

            // Only stops the refresh; the previous header, authStatus and platformPhone remain.
            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Binds the views and registers for EventBus once. It then sets up the staggered list and the
     * refresh, load-more and click listeners, and starts the first goods request. The user-info
     * request runs only when a uid is stored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.home4fragment_layout,container,false);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same fragment instance, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        userView=view.findViewById(R.id.userView);
        renZhengState = view.findViewById(R.id.renZhengState);
        LinearLayout settingView =view.findViewById(R.id.settingView);
        RelativeLayout orderView =view.findViewById(R.id.orderView);
        circleImageView=view.findViewById(R.id.circleImageView);
        recyclerView1 = view.findViewById(R.id.recyclerView1);
        tv1=view.findViewById(R.id.tv1);
        tv2=view.findViewById(R.id.tv2);
        renZhengTv = view.findViewById(R.id.renZhengTv);
        shopJiaRuZhu = view.findViewById(R.id.shopJiaRuZhu);
        kefu = view.findViewById(R.id.kefu);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);

        // A new list each time the view is built, so a recreated view starts empty and the new
        // adapter shares this exact instance.
        allList = new ArrayList<>();
        // Two vertical columns; the staggered layout lets cards of different heights pack without
        // aligned rows.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(staggeredGridLayoutManager);
        //创建适配器对象
        tuiJianAdapter = new TuiJianAdapter(getActivity(), allList);
        recyclerView1.setAdapter(tuiJianAdapter);
        tuiJianAdapter.setOnItemClickListener(new TuiJianAdapter.OnItemClickListener() {
            @Override
            public void addShopCar(View v, int position, String id, String kuCun) {
                switch (v.getId()) {
                    case R.id.llView:
                        intent = new Intent(getActivity(), ShopDetailActivity.class);
                        intent.putExtra("shopID", id);
                        // Opens the detail screen with secKill "0", the same value the add-to-cart
                        // request sends.
                        intent.putExtra("secKill", "0");
                        startActivity(intent);
                        break;
                    case R.id.addShopCar:
                        if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                            ToastFactory.getToast(getActivity(), "请先登录").show();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            return;
                        }
                        // Stock arrives as a string. Only the exact text "0" blocks the add: "0"
                        // shows the no-stock toast and returns, while "5" goes on. A null kuCun
                        // would throw here.
                        if (kuCun.equals("0")) {
                            ToastFactory.getToast(getActivity(), "商品暂无库存").show();
                            return;
                        }

                        // The member id is read from uid inside the method.
                        addShopCarMethod(SPTool.getSessionValue("sid"), id, "0");
                        break;
                }
            }
        });
        // The first load runs with pageNoIndex at its initial 1, so getHortList clears and fills
        // allList.
        getHortList(SPTool.getSessionValue("uid"), SPTool.getSessionValue("sid"), String.valueOf(pageNoIndex), "10");
        //设置 下拉刷新 监听 并在监听的方法中执行具体的刷新任务
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads only the header. The goods list is not requested here, and the refresh
                // indicator is closed by getuserInfo's callbacks.
                getuserInfo(SPTool.getSessionValue("uid"));
                Log.e(TAG, "onRefresh: http "+"更新个人中心");
                Log.e(TAG, "onRefresh: http  "+"执行下拉刷新方法");
            }
        });
        //设置 加载更多 监听 并在监听的方法中执行具体的加载任务
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // A page is requested only while more remain. With totalPage 3, loads at index 1
                // and 2 fetch pages 2 and 3; at index 3 nothing is sent.
                if (pageNoIndex < totalPage) {
                    // The page index moves forward before the request and back if the request
                    // fails.
                    pageNoIndex++;
                    getHortList(SPTool.getSessionValue("uid"), SPTool.getSessionValue("sid"), String.valueOf(pageNoIndex), "10");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Closes the load-more indicator right after sending, without waiting for the
                    // response.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // On the last page both indicators are closed. finishRefresh(2000, true)
                    // reports success and delays closing the refresh indicator by 2000 ms.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }

                Log.i(TAG, "onLoadMore: 执行上拉加载");
            }
        });
        LinearLayout orderView1 =view.findViewById(R.id.orderView1);
        LinearLayout orderView2 =view.findViewById(R.id.orderView2);
        LinearLayout orderView3 =view.findViewById(R.id.orderView3);
        LinearLayout orderView4 =view.findViewById(R.id.orderView4);
        LinearLayout orderView5 =view.findViewById(R.id.orderView5);
        LinearLayout orderView6 =view.findViewById(R.id.orderView6);
        LinearLayout orderView7 =view.findViewById(R.id.orderView7);
        LinearLayout orderView8 =view.findViewById(R.id.orderView8);
        LinearLayout orderView9 =view.findViewById(R.id.orderView9);
        LinearLayout orderView10 =view.findViewById(R.id.orderView10);
        LinearLayout orderView11 =view.findViewById(R.id.orderView11);



        // Every shortcut row and header view goes to onClick, which tells them apart by view id.
        orderView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        orderView1.setOnClickListener(this);
        orderView2.setOnClickListener(this);
        orderView3.setOnClickListener(this);
        orderView4.setOnClickListener(this);
        orderView5.setOnClickListener(this);
        orderView6.setOnClickListener(this);
        orderView7.setOnClickListener(this);
        orderView8.setOnClickListener(this);
        orderView9.setOnClickListener(this);
        orderView10.setOnClickListener(this);
        orderView11.setOnClickListener(this);

        userView.setOnClickListener(this);
        renZhengState.setOnClickListener(this);
        shopJiaRuZhu.setOnClickListener(this);
        kefu.setOnClickListener(this);

        // Guests get no member/info call. The header, badge and platformPhone keep their defaults,
        // so the customer-service row stays inert.
        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
            getuserInfo(SPTool.getSessionValue("uid"));//用户信息
        }
        return view;
    }


    /**
     * 添加购物车
     */
    private void addShopCarMethod(String sid, String gid, String secKill) {
        Map<String, String> map = new HashMap<>();
        map.put("mid", SPTool.getSessionValue("uid"));
        map.put("sid", sid);
        map.put("gid", gid);
        map.put("secKill", secKill);
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "member/cart/add", map, new SpotsCallBack<CommonBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(getActivity(), resultBean.getResultNote()).show();
                // A type-3 event with no payload. Other subscribers may react to it, and this
                // fragment's own handler only auto-refreshes.
                EventBus.getDefault().post(new MessageEvent(3, null, null, null, null, null, null));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    /**
     * The last requested page, counting from 1. Type-1 events reset it to 1, load-more raises it,
     * and a failed request past page 1 lowers it.
     */
    private int pageNoIndex = 1;
    /**
     * Page count from the latest member/hot response with a non-null dataList. It starts at 1, so
     * load-more sends nothing before the first response.
     */
    private int totalPage = 1;

    /**
     * Posts to member/hot and merges the result into allList: page 1 replaces the list and later
     * pages append. pageNo is sent as given, but clearing depends on the pageNoIndex field, so
     * callers must set pageNoIndex to the page they request before calling.
     */
    private void getHortList(String mid, String sid, String pageNo, String pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("mid", mid);
        map.put("sid", sid);
        map.put("pageNo", pageNo);
        map.put("pageSize", "1000");
        Log.e(TAG, "getHortList: 传递的参数是----http------" + sid);
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "member/hot", map, new SpotsCallBack<TuiJianBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, TuiJianBean resultBean) {
                smartRefreshLayout.finishRefresh();
                // A null dataList leaves allList, totalPage and the list's visibility unchanged,
                // though the refresh indicator has already been closed.
                if (resultBean.getDataList() == null) {
                    return;
                }
                // Updated before the merge so the next load-more compares against the server's
                // latest count.
                totalPage = resultBean.getTotalPage();
                // The check reads the field, not the pageNo argument. With pageNoIndex 2 the
                // existing items stay and the new ones follow them.
                if (pageNoIndex == 1) {
                    allList.clear();
                }
                // The list is made visible only once a page with a non-null dataList arrives.
                recyclerView1.setVisibility(View.VISIBLE);
                allList.addAll(resultBean.getDataList());
                tuiJianAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
                // The index never drops below 1. For example, a failure at index 3 rolls back to
                // 2, so the next load-more asks for page 3 again, and a failed first load stays at
                // 1.
                if (pageNoIndex > 1) {
                    pageNoIndex--;
                }
            }
        });
    }



    /**
     * Public because the permission proxy calls it when code 1004 is granted. callPhone also calls
     * it directly below API 23, where CALL_PHONE needs no runtime request.
     */
    public void pmsCallPhoneSuccess() {
        TellUtil.tell(getActivity(),platformPhone);
    }

    //拨号
    private void callPhone() {
        // No permission request and no dial happen until member/info has supplied a number.
        if(platformPhone!=null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A grant of code 1004 reaches pmsCallPhoneSuccess through
                // Home4Fragment$$PermissionProxy. The proxy's denied callback is empty, so a
                // refusal does nothing visible.
                MPermissions.requestPermissions(this, 1004, "android.permission.CALL_PHONE");
            } else {
                pmsCallPhoneSuccess();
            }
        }
    }

    /**
     * Dispatches by view id. Every target except the customer-service row and the badge in states
     * 2 and 3 first requires a stored uid; without one it shows the login toast and opens
     * LoginActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingView:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                break;
            case R.id.userView:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    startActivity(new Intent(getActivity(), MyInfoActivity.class));
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                break;
            case R.id.shopJiaRuZhu:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    startActivity(new Intent(getActivity(), HeHuoRenShenQingActivity.class));
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }

                break;
            case R.id.kefu:
                // Does nothing for guests or before member/info returns, because platformPhone is
                // then null or empty.
                if (!TextUtils.isEmpty(platformPhone)) {
                    callPhone();
                }
                break;
            case R.id.renZhengState:
                // Uses authStatus from the last member/info success, or "1" before any. States 1
                // and 4 open the verification screen with the status and the audit text. States 2
                // and 3 only toast and disable the badge, until the next successful refresh
                // enables it again.
                switch (authStatus) {
                    case "1":
                        renZhengState.setEnabled(true);
                        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                            intent = new Intent(getActivity(), ShiMingRenZhengActivity.class);
                            intent.putExtra("authStatus", authStatus);
                            intent.putExtra("shiBaiInfo", shiBaiInfo);
                            startActivity(intent);
                        } else {
                            ToastFactory.getToast(getActivity(), "请先登录").show();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            return;
                        }
                        break;
                    case "2":
                        ToastFactory.getToast(getActivity(), "审核中").show();
                        renZhengState.setEnabled(false);
                        break;
                    case "3":
                        ToastFactory.getToast(getActivity(), "已认证").show();
                        renZhengState.setEnabled(false);
                        break;
                    case "4":
                        renZhengState.setEnabled(true);
                        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                            intent = new Intent(getActivity(), ShiMingRenZhengActivity.class);
                            intent.putExtra("authStatus", authStatus);
                            intent.putExtra("shiBaiInfo", shiBaiInfo);
                            startActivity(intent);
                        } else {
                            ToastFactory.getToast(getActivity(), "请先登录").show();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            return;
                        }
                        break;
                }
                break;
            // Opens MyOrderActivity with extra index 0; orderView1 through orderView5 send 1
            // through 5 under the same key.
            case R.id.orderView:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("index", 0);
                    startActivity(intent);
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.orderView1:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                break;
            case R.id.orderView2:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("index", 2);
                    startActivity(intent);
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                break;
            case R.id.orderView3:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("index", 3);
                    startActivity(intent);
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                break;
            case R.id.orderView4:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("index", 4);
                    startActivity(intent);
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                break;
            case R.id.orderView5:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("index", 5);
                    startActivity(intent);
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                break;
            // orderView6 through orderView11 each open a different account screen with no extras,
            // behind the same login check.
            case R.id.orderView6:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    startActivity(new Intent(getActivity(), MyMoneyActivity.class));
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                break;
            case R.id.orderView7:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    startActivity(new Intent(getActivity(), MyShouCangActivity.class));
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                break;
            case R.id.orderView8:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    startActivity(new Intent(getActivity(), YaoQingActivity.class));
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                break;
            case R.id.orderView9:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    startActivity(new Intent(getActivity(), MyAddressActivity.class));
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                break;
            case R.id.orderView10:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    startActivity(new Intent(getActivity(), MyYouHuiQuanActivity.class));
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                break;
            case R.id.orderView11:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    startActivity(new Intent(getActivity(), MyPingJiaOrderActivity.class));
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                break;
        }
    }
}

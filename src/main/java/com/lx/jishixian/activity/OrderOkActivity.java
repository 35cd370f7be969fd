/*
 * Confirms a cart order. init reads the cart ids and goods amount from the intent, and jieSuan
 * posts them to the settle endpoint, whose reply fills the shop, goods, address and delivery-way
 * views and stores the date and time lists. The user's choices live in shared fields (address id,
 * delivery way, date, time, coupon and date rate), and yunFei and heJi turn them into freight and
 * a payable total, which they also read back from TextViews. EventBus messages of types 4, 5 and 6
 * re-run the settle request, load a newly picked address, or apply a coupon. The confirm button,
 * or the confirm inside the payment-detail popup, posts every choice to the place endpoint and
 * then moves on to the order list or to payment, depending on the returned status.
 */
package com.lx.jishixian.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.adapter.PeiSongTypeAdapter;
import com.lx.jishixian.adapter.SelectType1Adapter;
import com.lx.jishixian.adapter.SelectType2Adapter;
import com.lx.jishixian.adapter.ShopListAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.AddressDetailBean;
import com.lx.jishixian.bean.JieSuanBean;
import com.lx.jishixian.bean.XiaDanBean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.BaseCallback;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.StringUtil;
import com.lx.jishixian.utils.TellUtil;
import com.lx.jishixian.utils.ToastFactory;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles every tappable view on this screen in one onClick, and gets its EventBus messages
 * through getEventmessage.
 */
public class OrderOkActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "OrderOkActivity";
    private Intent intent;
    /**
     * Roles as the code uses them: tv5 shows the address, tv6 the date, tv7 the time, tv8 the
     * coupon value, tv9 the freight, tv10 the distance and tv11 the date discount; heJi and the
     * payment popup parse tv9, tv11 and tv8 back into numbers.
     */
    private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11;
    /**
     * fuZongMoney first shows payMoney, and after that shows whatever heJi last computed.
     */
    private TextView okID,payMingXi,fuZongMoney,addMyAddress,tvNames;
    private ImageView imageShop;
    private RecyclerView recyclerView,recyclerViewType,recyclerViewShopLei,recyclerViewShopLei2;
    private View peiSongView1;
    private RelativeLayout peiSongView2;
    private EditText edit1;

    /**
     * Goods amount as a decimal string from the intent extra "payMoney"; heJi and zhifuInfo pass
     * it to new BigDecimal, so it must parse as a number.
     */
    private String  payMoney;
    private LinearLayout selectMyAddress;
    /**
     * Empty until the settle reply or a type-5 event supplies an address; both submit paths refuse
     * to go on while it is empty.
     */
    private String xiaDanAddressID = "";
    /**
     * peiSongTypeID and peiSongDanJia are written only by yunFei, and distanceKM by the address
     * replies; peiSongDayID and peiSongTimeID stay null until the date and time popups set them.
     */
    private String cartids,distanceKM,shopMobile,lng,lat,peiSongTypeID,minDeliverCost, peiSongDayID, peiSongTimeID,peiSongDanJia;
    /**
     * peiDay is the index of the chosen date, where 0 is the first entry; currentTimeSlot is the
     * current hour divided by 2, so that the time popup can compare it against item indexes.
     */
    private int peiDay,currentTimeSlot;

    /**
     * The date and time popups are built once and reused until jieSuan sets them back to null; the
     * payment popup is set back to null on each dismiss.
     */
    private View popupView1,popupView2,popupView3;
    private PopupWindow popupWindow1,popupWindow2,popupWindow3;
    private TranslateAnimation animation1,animation2,animation3;
    /**
     * Stored by jieSuan; yunFei walks deliverWayList, and the date and time popups are built from
     * the other two lists.
     */
    private List<JieSuanBean.DeliverWayListBean> deliverWayList;
    private List<JieSuanBean.DeliverDateListBean> deliverDateList;
    private List<JieSuanBean.DeliveryTimeListBean> deliveryTimeList;
    /**
     * Stays empty until a type-6 event brings a coupon id, and is sent as is with the order.
     */
    private String couponid = "";
    /**
     * Starts as "0.00" so that heJi can parse it before any coupon is chosen.
     */
    private String youHuiValue = "0.00";
    /**
     * The chosen date's discount rate as a decimal string; "0" makes the date discount zero until
     * a date is picked.
     */
    private String zheKou = "0";
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout has to be set first, because init looks up its views with findViewById.
        setContainer(R.layout.orderok_activity);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call made in init, so the bus no longer delivers to a finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With POSTING the handler runs on the thread that called post, and every case touches views,
     * so these events have to be posted from the main thread.
     */
    @Subscribe(sticky = false,threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent event){
        switch (event.getMessageType()){
            // Re-runs settle with the same cart ids; its reply rebuilds the lists and clears the
            // date and time popups.
            case 4:
                String sid = SPTool.getSessionValue("sid");
                jieSuan(sid,cartids);
                break;
            // keyWord1 carries the new address id. The detail reply redraws the address and
            // reprices the freight for the new distance.
            case 5:
                xiaDanAddressID = event.getKeyWord1();
                getAddressDetail(xiaDanAddressID);
                break;
            // keyWord1 is the coupon value and keyWord2 its id. The value has to be numeric,
            // because heJi subtracts it as a BigDecimal. Writing it into tv8 also replaces the
            // placeholder that the payment-detail check looks for.
            case 6:
                youHuiValue = event.getKeyWord1();
                couponid = event.getKeyWord2();
                Log.i(TAG, "getEventmessage: 接收到的优惠券信息是"+youHuiValue+"-------"+couponid);
                tv8.setText(""+youHuiValue);
                heJi();
                break;
        }
    }

    /**
     * Loads the chosen address and reprices the chosen delivery way by its distance.
     */
    private void getAddressDetail(String xiaDanAddressID) {
        // Sends the member id and session id from SPTool along with the address id; settle and
        // place send the same mid/sid pair.
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("id", xiaDanAddressID);
        params.put("sid", SPTool.getSessionValue("sid"));
        // Only onSuccess does anything. Errors and failures leave the earlier address, distance
        // and freight on screen.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/address/detail", params, new BaseCallback<AddressDetailBean>() {
            @Override
            public void onSuccess(Response response, AddressDetailBean resultBean) {
                // The province, city, district and street are joined with no separators.
                tv5.setText(resultBean.getProvince()+resultBean.getCity()+resultBean.getDistrict()+resultBean.getAddress());
                tvNames.setText(resultBean.getName()  + "     " +  StringUtil.replacePhone(resultBean.getMobile()));
                tv10.setText(resultBean.getDistance()+"KM");
                // distanceKM has to be set before yunFei runs, because distance pricing is skipped
                // while it is null.
                distanceKM = resultBean.getDistance();
                // yunFei loops over deliverWayList, so this relies on jieSuan having stored that
                // list before the reply arrives.
                yunFei();
            }
            @Override
            public void onError(Response response, int code, Exception e) {

            }
            @Override
            public void onResponse(Response response) {

            }
            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }

    private void init() {
        topTitle.setText("确认订单");
        // The isRegistered guard keeps init from registering twice; EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //获取到当前的时间点
        Date today= new Date();
        // "HH" gives the hour on a 24-hour clock, from 00 to 23.
        SimpleDateFormat f = new SimpleDateFormat("HH");
        String s = f.format(today);
        // Integer division maps the hour onto two-hour slots 0–11. For example, 15:40 gives "15"
        // and then slot 7.
        currentTimeSlot = Integer.parseInt(s)/2;   //得到的是当前的时间点除以2 之后的结果
        Log.i(TAG, "init: 当前时间点"+s+"相除后"+String.valueOf(Integer.parseInt(s)/2));

        WebView webView = findViewById(R.id.webView);
        // cartids is sent to both settle and place; payMoney is the base for every total computed
        // later.
        cartids = getIntent().getStringExtra("cartids");
        payMoney = getIntent().getStringExtra("payMoney");
        fuZongMoney = findViewById(R.id.fuZongMoney);
        fuZongMoney.setText(payMoney);
        //备注的view
        edit1 = findViewById(R.id.edit1);
        //确认订单
        okID = findViewById(R.id.okID);
        // This button and every view given a listener below route to onClick, which switches on
        // the view id.
        okID.setOnClickListener(this);

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        // Filled by Glide from the shop image URL in the settle reply.
        imageShop = findViewById(R.id.imageShop); //商店头像
        //从地址本挑选收获地址
        selectMyAddress = findViewById(R.id.selectMyAddress);
        selectMyAddress.setOnClickListener(this);

        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        tv8 = findViewById(R.id.tv8);
        tvNames = findViewById(R.id.tvNames);
        addMyAddress = findViewById(R.id.addMyAddress);  //新建收获地址 view
        addMyAddress.setOnClickListener(this);
        tv9 = findViewById(R.id.tv9);
        tv10 = findViewById(R.id.tv10);
        tv11 = findViewById(R.id.tv11);
        payMingXi = findViewById(R.id.payMingXi);
        payMingXi.setOnClickListener(this);
        // The tv2 shop address opens map navigation, and the tv3 shop phone starts a call.
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerViewType = findViewById(R.id.recyclerViewType);

        // The rows for choosing the date, the time and the coupon, in that order.
        RelativeLayout relView1 = findViewById(R.id.relView1);
        RelativeLayout relView2 = findViewById(R.id.relView2);
        RelativeLayout relView3 = findViewById(R.id.relView3);

        relView1.setOnClickListener(this);
        relView2.setOnClickListener(this);
        relView3.setOnClickListener(this);

        //配送的那两个view
        peiSongView1 = findViewById(R.id.peiSongView1);
        peiSongView2 = findViewById(R.id.peiSongView2);

        // The first settle request; its reply fills almost every view on the screen.
        jieSuan(SPTool.getSessionValue("sid"),cartids);

        //加载需要显示的网页
        webView.loadUrl(NetClass.Web_XieYi11);
    }

    /**
     * Posts the cart ids to the settle endpoint. The reply sets the shop data, the goods list, the
     * default address, the delivery ways and the date and time lists.
     */
    private void jieSuan(String sid, String cartids) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("sid", sid);
        params.put("cartids", cartids);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/order/settle", params, new SpotsCallBack<JieSuanBean>(mContext) {
            @Override
            public void onSuccess(Response response, JieSuanBean resultBean) {
                ShopListAdapter shopListAdapter = new ShopListAdapter(mContext, resultBean.getOrderGoodsList());
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(shopListAdapter);
                // The lower limit for distance-priced freight; yunFei parses it as a BigDecimal.
                minDeliverCost = resultBean.getMinDeliverCost();
                // The same error image is shown while loading and when loading fails.
                Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.mipmap.imageerror)
                        .error(R.mipmap.imageerror)).load(resultBean.getShop().getShopImage()).into(imageShop);
                tv1.setText(resultBean.getShop().getShopName());
                tv2.setText("详细地址："+resultBean.getShop().getShopAddress());
                tv3.setText(""+resultBean.getShop().getShopMobile());
                tv4.setText("营业时间："+resultBean.getShop().getBusinessHourBegin()+"--"+resultBean.getShop().getBusinessHourEnd());
                // With a default address the address row is shown; without one only the
                // add-address prompt is shown, and xiaDanAddressID stays empty, which blocks
                // submitting.
                if(resultBean.getAddress() != null) {
                    tv5.setText(resultBean.getAddress().getProvince() + resultBean.getAddress().getCity() + resultBean.getAddress().getDistrict() + resultBean.getAddress().getAddress());
                    tvNames.setText(resultBean.getAddress().getName()+ "     " +  StringUtil.replacePhone(resultBean.getAddress().getMobile()));
                    addMyAddress.setVisibility(View.GONE);
                    selectMyAddress.setVisibility(View.VISIBLE);
                }else{
                    selectMyAddress.setVisibility(View.GONE);
                    addMyAddress.setVisibility(View.VISIBLE);
                }
                // The detail request loads the full address and, in its reply, overwrites
                // distanceKM and runs yunFei; in the meantime the two fields below hold the values
                // from settle.
                if(resultBean.getAddress() != null) {
                    getAddressDetail(resultBean.getAddress().getId());
                    distanceKM = resultBean.getAddress().getDistance();
                    xiaDanAddressID = resultBean.getAddress().getId();
                }
                // shopMobile is used by the phone tap, and lat and lng by map navigation.
                shopMobile = resultBean.getShop().getShopMobile();
                lng = resultBean.getShop().getLng();
                lat = resultBean.getShop().getLat();
                deliverWayList = resultBean.getDeliverWayList();
                PeiSongTypeAdapter leiAdapter = new PeiSongTypeAdapter(mContext,resultBean.getDeliverWayList());
                // The span count equals the number of ways, so every way sits side by side in one
                // row.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(resultBean.getDeliverWayList().size(), StaggeredGridLayoutManager.VERTICAL);
                recyclerViewType.setLayoutManager(layoutManager);
                recyclerViewType.setAdapter(leiAdapter);
                // A tap on a way reprices the freight through yunFei.
                leiAdapter.setOnItemClickListener(getListener());

                deliverDateList = resultBean.getDeliverDateList();
                deliveryTimeList = resultBean.getDeliveryTimeList();
                // The date and time popups are built anew on their next call, with these lists.
                popupWindow1 = null;
                popupWindow2 = null;
            }

            // On an error nothing is reset, so the views keep their previous values.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Prices the chosen delivery way. Ways "1", "4" and "5" charge by distance, rounded up and
     * never below minDeliverCost, once an address has given a distance; ways "2" and "3" carry
     * no freight, and way "3" also hides the date and time rows.
     */
    private void yunFei() {
        // Every way with isSlect set is applied in list order, so if several are flagged the last
        // one wins. If none is flagged, the freight and the chosen way stay as they were.
        for (JieSuanBean.DeliverWayListBean b : deliverWayList) {
            if (b.isSlect) {
                peiSongTypeID = b.getId();
                peiSongDanJia = b.getDeliverCost();
                // Way "3" needs no delivery date or time, and the submit checks skip both for it.
                int visibility = peiSongTypeID.equals("3") ? View.GONE : View.VISIBLE;
                peiSongView1.setVisibility(visibility);
                peiSongView2.setVisibility(visibility);
                // The default freight is 0.00 with two decimal places, so tv9 always holds a
                // number that heJi can parse.
                BigDecimal yunFei = BigDecimal.ZERO.setScale(2);
                // This is a substring test on "145". For example, a unit price of 2.5 and a
                // distance of 3.27 give 8.175, which rounds up to 8.18; with a minDeliverCost of
                // 10 the freight becomes 10.
                if ("145".contains(peiSongTypeID) && distanceKM != null) {
                    yunFei = new BigDecimal(peiSongDanJia).multiply(new BigDecimal(distanceKM)).setScale(2, RoundingMode.UP).max(new BigDecimal(minDeliverCost));
                }
                // The freight is kept only as tv9's text; heJi and the payment popup read it from
                // there.
                tv9.setText(yunFei.toString());
                heJi();
            }
        }
    }

    /**
     * Total = goods - coupon + freight - date discount, where the date discount is that base
     * times the chosen date's rate, rounded up to cents.
     */
    private void heJi() {
        // For example, goods 50.00 minus a coupon of 5.00 plus freight of 8.18 gives 53.18. This
        // reads tv9, so tv9 must hold a decimal before a coupon or date event calls heJi.
        BigDecimal add = new BigDecimal(payMoney).subtract(new BigDecimal(youHuiValue)).add(new BigDecimal(tv9.getText().toString().trim()));
        // A rate of 0.05 turns 53.18 into 2.659, which rounds up to a 2.66 discount, so the
        // payable total is 50.52.
        BigDecimal youHui = add.multiply(new BigDecimal(zheKou)).setScale(2, RoundingMode.UP);
        tv11.setText(youHui.toString());
        fuZongMoney.setText(add.subtract(youHui).toString());
    }

    /**
     * Handles a tap on a delivery way.
     */
    private PeiSongTypeAdapter.OnItemClickListener getListener() {
        // Only taps on the llView item reprice. yunFei reads isSlect, so the adapter's selection
        // has to be updated before this callback fires.
        return new PeiSongTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, PeiSongTypeAdapter.ViewName viewName, int position, String reason) {
                switch (v.getId()) {
                    case R.id.llView:
                        yunFei();
                        break;
                }
            }

            @Override
            public void onItemLongClick(View v) {

            }
        };
    }

    /**
     * Left empty, because all setup runs from initView through init.
     */
    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.okID:  //确认下单
                // All four choices must be set before the order is sent, but way "3", which hides
                // the date and time rows, needs no date or time. Each missing one stops the submit
                // with its own toast.
                if (TextUtils.isEmpty(xiaDanAddressID)) {
                    ToastFactory.getToast(mContext, "收货地址不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(peiSongTypeID)) {
                    ToastFactory.getToast(mContext, "请先选择配送方式").show();
                    return;
                }
                if (TextUtils.isEmpty(peiSongDayID) && !peiSongTypeID.equals("3")) {
                    ToastFactory.getToast(mContext, "请先选择送货日期").show();
                    return;
                }
                if (TextUtils.isEmpty(peiSongTimeID) && !peiSongTypeID.equals("3")) {
                    ToastFactory.getToast(mContext, "请先选择期望到达时间").show();
                    return;
                }
                quXiaDan();
                break;
            // The same four checks as for confirming, with slightly different toast text, and then
            // a popup with the cost breakdown that has its own confirm button.
            case R.id.payMingXi:  //支付明细
                if (TextUtils.isEmpty(xiaDanAddressID)) {
                    ToastFactory.getToast(mContext, "收货地址不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(peiSongTypeID)) {
                    ToastFactory.getToast(mContext, "请先选择配送方式").show();
                    return;
                }
                if (TextUtils.isEmpty(peiSongDayID) && !peiSongTypeID.equals("3")) {
                    ToastFactory.getToast(mContext, "请先选择配送日期").show();
                    return;
                }
                if (TextUtils.isEmpty(peiSongTimeID) && !peiSongTypeID.equals("3")) {
                    ToastFactory.getToast(mContext, "请先选择配送到达时间").show();
                    return;
                }

                // A tv8 text starting with "请" is the placeholder shown before any coupon arrives,
                // so 0.00 is passed as the coupon amount; otherwise tv8's coupon value is passed.
                if(tv8.getText().toString().trim().startsWith("请")){
                    Log.e(TAG, "1111111zhifuInfo: onItemClick http 支付明细"+payMoney+"---"+tv11.getText().toString().trim()+"---"+"0.00"+"---"+tv9.getText().toString().trim());
                    zhifuInfo(payMoney, tv11.getText().toString().trim(), "0.00", tv9.getText().toString().trim(),fuZongMoney.getText().toString().trim());
                }else {
                    Log.e(TAG, "222222zhifuInfo: onItemClick http 支付明细"+payMoney+"---"+tv11.getText().toString().trim()+"---"+tv8.getText().toString().trim()+"---"+tv9.getText().toString().trim());
                    zhifuInfo(payMoney, tv11.getText().toString().trim(), tv8.getText().toString().trim(), tv9.getText().toString().trim(),fuZongMoney.getText().toString().trim());
                }
                // Dims the window behind the popup; each popup's dismiss listener restores it
                // through lighton.
                lightoff();
                break;
            // Opens the date popup. Picking a date sets the date discount rate and recomputes the
            // total.
            case R.id.relView1: //选择日期
                selectType1Method("1", deliverDateList);
                lightoff();
                break;
            case R.id.relView2: //选择时间
                // A date has to come first, because the time popup's check for slots already
                // passed depends on peiDay.
                if(TextUtils.isEmpty(peiSongDayID)){
                    ToastFactory.getToast(mContext, "请先选择配送日期").show();
                    return;
                }

                selectType2Method("2", deliveryTimeList);
                lightoff();
                break;
            // The coupon screen gets the goods amount; the chosen coupon comes back through a
            // type-6 event.
            case R.id.relView3: //选择优惠券
                intent = new Intent(mContext, SelectYouHuiQuanActivity.class);
                intent.putExtra("payMoney",payMoney);
                startActivity(intent);
                break;
            case R.id.selectMyAddress:   //选择收获地址
                intent = new Intent(mContext, MyAddressActivity.class);
                // Request code 100 is passed with the address list.
                startActivityForResult(intent, 100);
                break;
            case R.id.addMyAddress:   //添加地址
                intent = new Intent(mContext, AddAddressActivity.class);
                // An empty addressID extra is passed to the add-address screen.
                intent.putExtra("addressID", "");
                startActivity(intent);
                break;
            case R.id.tv2: //跳转到地图
                // Navigation goes to the shop's coordinates from the settle reply; before settle
                // returns, both are null.
                gotoGaode(lat, lng);
                break;
            case R.id.tv3:
                // The call only starts when settle has supplied a phone number.
                if (!TextUtils.isEmpty(shopMobile)) {
                    callPhone();
                }
                break;
        }
    }

    /**
     * Takes the session values and the trimmed remark, then sends all the current choices. For way
     * "3" the date and time can still be null.
     */
    private void quXiaDan() {
        String mid = SPTool.getSessionValue("uid");
        String sid = SPTool.getSessionValue("sid");
        xiaDanMethod(mid,sid,cartids,xiaDanAddressID,peiSongTypeID, peiSongDayID, peiSongTimeID,couponid,edit1.getText().toString().trim());
    }

    private void xiaDanMethod(String mid, String sid, String cartids, String addressid, String deliverWay, String deliverDate, String deliverTime, String couponid, String memberMessage) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("sid", sid);
        params.put("cartids", cartids);
        params.put("addressid", addressid);
        params.put("deliverWay", deliverWay);
        params.put("deliverDate", deliverDate);
        params.put("deliverTime", deliverTime);
        params.put("couponid", couponid);
        params.put("memberMessage", memberMessage);
        // Posts the order to the place endpoint; orderStatus in the reply decides where the user
        // goes next.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/order/place", params, new SpotsCallBack<XiaDanBean>(mContext) {
            @Override
            public void onSuccess(Response response, XiaDanBean resultBean) {
                String orderStatus = resultBean.getOrderStatus();
                // Broadcasts a type-1 event with the session id before the status is checked, so
                // it fires for every successful reply.
                EventBus.getDefault().post(new MessageEvent(1, sid, null, null, null, null, null));
                switch (orderStatus) {
                    // Status "1" needs no payment: the server's note is shown, the order list
                    // opens, and this screen closes.
                    case "1":
                        ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                        startActivity(new Intent(mContext, MyOrderActivity.class));
                        finish();
                        break;
                    // Status "2" opens the payment screen with the real amount, the prepay amount
                    // and the order id. Any other status leaves the user on this screen.
                    case "2":    //需要去选择支付
                        intent = new Intent(mContext, SelectPayActivity.class);
                        intent.putExtra("jinE5",resultBean.getRealAmount());
                        intent.putExtra("biliMoneyString",resultBean.getPrepayAmount());
                        intent.putExtra("orderID",resultBean.getOrderId());
                        startActivity(intent);
                        finish();
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }


    /**
     * MPermissions calls this through the generated proxy when request 1003 is granted; it dials
     * shopMobile as stored by settle.
     */
    @PermissionGrant(1003)
    public void pmsCallPhoneSuccess() {
        TellUtil.tell(mContext, shopMobile);
    }
    /**
     * On Android 6.0 and above, CALL_PHONE is a runtime permission. The grant comes back under
     * request code 1003 and lands in pmsCallPhoneSuccess. Older versions grant it at install, so
     * the call goes straight through.
     */
    private void callPhone() {
        if(shopMobile != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MPermissions.requestPermissions(this, 1003, Manifest.permission.CALL_PHONE);
            } else {
                pmsCallPhoneSuccess();
            }
        }
    }

    /**
     * If the map app's package is installed, navigation opens through its URI with the given lat
     * and lon; otherwise a toast is shown and the store page for that package opens.
     */
    private void gotoGaode(String lat, String lon) {
        if (isAvilible(mContext, "com.autonavi.minimap")) {
            try {
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=示例应用&poiname=我的目的地&lat=" + lat + "&lon=" + lon + "&dev=0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(mContext, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
    /**
     * Collects the package name of each installed app and checks whether the given name is among
     * them. If the package list comes back null, it returns false.
     */
    public static boolean isAvilible(Context context, String packageName) {

        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        final List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从packageInfos中将包名逐一取出，加入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Sets the window alpha to 0.3, which darkens everything behind a popup; lighton sets it back
     * to 1.
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Builds the date popup on the first call after the settle data loaded. Later calls reuse that
     * popup and its adapter, so keyStr and the list passed in only matter the first time.
     */
    private void selectType1Method(String keyStr, List<JieSuanBean.DeliverDateListBean> deliverDateList) {
        if (popupWindow1 == null) {
            popupView1 = View.inflate(this, R.layout.pop_layout_shoplei, null);
            recyclerViewShopLei = popupView1.findViewById(R.id.recyclerViewShopLei);
            TextView tvTitleName = popupView1.findViewById(R.id.tvTitleName);
            popupWindow1 = new PopupWindow(popupView1, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // Only key "1" fills the list, so with any other key the popup opens with no items.
            switch (keyStr) {
                case "1":  //选择配送日期
                    tvTitleName.setText("请选择送货日期");
                    SelectType1Adapter leiAdapter = new SelectType1Adapter(mContext, deliverDateList);
                    recyclerViewShopLei.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerViewShopLei.setAdapter(leiAdapter);
                    //添加item的点击事件
                    leiAdapter.setOnItemClickener(new SelectType1Adapter.onItemClickener() {
                        @Override
                        public void itemClick(int i, String days, String deliverDate,String discount,String id) {
                            // peiDay keeps the index so the time popup can tell whether the first
                            // date, index 0, was chosen.
                            peiDay = i;
                            peiSongDayID = id;
                            popupWindow1.dismiss();
                            tv6.setText(deliverDate);
                            Log.i(TAG, "itemClick: 用户选择的日期"+deliverDate+"---"+peiSongDayID+"---优惠的比例----"+discount);
                            // The date's rate feeds the discount in heJi; picking a different date
                            // replaces it and recomputes the total.
                            zheKou = discount;
                            heJi();
                        }
                    });
                    break;


            }
            // A background drawable is set together with focusable and outsideTouchable so that a
            // touch outside closes the popup.
            popupWindow1.setBackgroundDrawable(new BitmapDrawable());
            // 设置点pop窗口外面边框，是否会消失
            popupWindow1.setFocusable(true);
            popupWindow1.setOutsideTouchable(true);
            // Slides the content up from one full parent height below to its resting place.
            animation1 = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0f
            );
            animation1.setInterpolator(new AccelerateInterpolator());
            animation1.setDuration(200);
            popupView1.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow1.dismiss();
                    lighton();
                }
            });
        }
        // If the popup is already showing, it is dismissed before being shown again at the bottom.
        if (popupWindow1.isShowing()) {
            popupWindow1.dismiss();
            lighton();
        }
        // Anchored to the R.id.setting view and placed at the bottom, centred horizontally.
        popupWindow1.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView1.startAnimation(animation1);
    }
    /**
     * Builds and reuses the time popup the same way as the date popup: it is built on the first
     * call after settle, and keyStr and the list passed in only matter that first time.
     */
    private void selectType2Method(String keyStr, List<JieSuanBean.DeliveryTimeListBean> deliveryTimeList) {
        if (popupWindow2 == null) {
            popupView2 = View.inflate(this, R.layout.pop_layout_shoplei, null);
            recyclerViewShopLei2 = popupView2.findViewById(R.id.recyclerViewShopLei);
            TextView tvTitleName = popupView2.findViewById(R.id.tvTitleName);
            popupWindow2 = new PopupWindow(popupView2, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            switch (keyStr) {
                case "2":
                    tvTitleName.setText("请选择送货时间");
                    SelectType2Adapter leiAdapter2 = new SelectType2Adapter(mContext, deliveryTimeList);
                    recyclerViewShopLei2.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerViewShopLei2.setAdapter(leiAdapter2);
                    //添加item的点击事件
                    leiAdapter2.setOnItemClickener(new SelectType2Adapter.onItemClickener() {
                        @Override
                        public void itemClick(int i, String deliverTime) {
                            //判断当前的时间是否可以被点击
                            Log.e(TAG, "itemClick: http 配送ID"+peiDay);
                            // If the first date (index 0) is chosen, slots before the current one
                            // are refused. At 15:40 the current slot is 7, so indexes 0–6 show a
                            // toast while 7 and later are accepted.
                            if(peiDay == 0 && currentTimeSlot > i){
                                ToastFactory.getToast(mContext,"该时间段不可选择").show();
                            }else{
                                // The time text itself is stored and sent as deliverTime; no
                                // separate id is kept.
                                peiSongTimeID = deliverTime;
                                popupWindow2.dismiss();
                                tv7.setText(deliverTime);
                                Log.i(TAG, "itemClick: 用户选择 用户选择的时间"+deliverTime+"---"+peiSongTimeID);
                            }
                        }
                    });
                    break;

            }
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupWindow2.setFocusable(true);
            popupWindow2.setOutsideTouchable(true);
            animation2 = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0f
            );
            animation2.setInterpolator(new AccelerateInterpolator());
            animation2.setDuration(200);
            popupView2.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow2.dismiss();
                    lighton();
                }
            });
        }
        if (popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            lighton();
        }
        popupWindow2.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView2.startAnimation(animation2);
    }
    /**
     * The four amounts are the goods, the date discount, the coupon and the freight. The popup
     * shows each of them and its own total of goods − discount − coupon + freight, rounded up to
     * cents. For example, 50.00 − 2.66 − 5.00 + 8.18 gives 50.52.
     */
    private void zhifuInfo(String jinE1,String jinE2,String jinE3,String jinE4,String jinE5) {
        if (popupWindow3 == null) {
            popupView3 = View.inflate(this, R.layout.pop_layout_zhifu_info, null);
            Log.e(TAG, "zhifuInfo: onItemClick http 支付明细"+jinE1+"---"+jinE2+"---"+jinE3+"---"+jinE4);
            TextView tvTitleName = popupView3.findViewById(R.id.tvTitleName);
            TextView okID = popupView3.findViewById(R.id.okID);
            TextView tv1 = popupView3.findViewById(R.id.tv1);
            TextView tv2 = popupView3.findViewById(R.id.tv2);
            TextView tv3 = popupView3.findViewById(R.id.tv3);
            TextView tv4 = popupView3.findViewById(R.id.tv4);
            TextView tv5 = popupView3.findViewById(R.id.tv5);

            BigDecimal num1 = new BigDecimal(jinE1);
            BigDecimal num2 = new BigDecimal(jinE2);
            BigDecimal num3 = new BigDecimal(jinE3);
            BigDecimal num4 = new BigDecimal(jinE4);
            BigDecimal subtract = num1.subtract(num2).subtract(num3).add(num4);
            tv1.setText(""+jinE1);
            tv2.setText(""+jinE2);
            tv3.setText(""+jinE3);
            tv4.setText(""+jinE4);
            tv5.setText(""+ subtract.setScale(2, RoundingMode.UP).toString());

            // Confirming here submits the order straight away; the checks already ran before the
            // popup opened.
            okID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quXiaDan();
                    popupWindow3.dismiss();
                    popupWindow3 = null;
                }
            });

            tvTitleName.setText("支付明细");
            popupWindow3 = new PopupWindow(popupView3, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                    // Setting the field to null on dismiss makes the next open rebuild the popup
                    // with current amounts, unlike the date and time popups, which are reused.
                    popupWindow3 = null;
                }
            });
            popupWindow3.setBackgroundDrawable(new BitmapDrawable());
            // 设置点pop窗口外面边框，是否会消失
            popupWindow3.setFocusable(true);
            popupWindow3.setOutsideTouchable(true);
            animation3 = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0f
            );
            animation3.setInterpolator(new AccelerateInterpolator());
            animation3.setDuration(200);
            popupView3.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel button dismisses and nulls the popup; the dismiss listener then
                    // runs lighton and nulls it as well.
                    popupWindow3.dismiss();
                    popupWindow3 = null;
                    lighton();
                }
            });
        }
        if (popupWindow3.isShowing()) {
            popupWindow3.dismiss();
            lighton();
        }
        // Shown at the bottom over R.id.setting, sliding up like the other two popups.
        popupWindow3.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView3.startAnimation(animation3);
    }

}

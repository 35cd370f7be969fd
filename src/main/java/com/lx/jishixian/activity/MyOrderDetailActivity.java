/*
 * Shows one member order and offers the action that fits its status. init binds the views,
 * registers with EventBus and starts two independent requests, one for the prepay ratio and one
 * for the order detail. The detail response fills the text views, keeps the payment amounts in the
 * jinE fields, and chooses visible sections and button labels from the order status. onClick then
 * acts on the labels that response wrote: it opens payment, review, after-sales or main screens,
 * or posts confirm and delete requests, which announce success with a type-15 MessageEvent that
 * makes getEventmessage reload the detail. The payment-breakdown popup is built from the stored
 * amounts and dims the window while it is open.
 */
package com.lx.jishixian.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.adapter.ShopListAdapter2;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.MessageBean;
import com.lx.jishixian.bean.MyOrderDetailBean;
import com.lx.jishixian.bean.PhoneStateBean;
import com.lx.jishixian.common.JiShiXianSP;
import com.lx.jishixian.common.MainActivity;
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

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mContext and topTitle are inherited from BaseActivity, and this activity is the click listener
 * for every button bound in init.
 */
public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Secondary bottom button that only statuses 6 and 7 make visible; onClick reads its label
     * text to decide between opening the review screen and starting a new order.
     */
    private TextView qitaText;
    private static final String TAG = "MyOrderDetailActivity";
    /**
     * Reused for each screen launch in onClick, so it only ever holds the most recent Intent.
     */
    private Intent intent;

    /**
     * Taken once from the launching intent; sent as oid in every request here and passed to the
     * payment, review and after-sales screens.
     */
    private String orderID;
    private TextView tv1;
    /**
     * viewType1 to viewType11 are order sections; every status case below sets all eleven, so a
     * reload into a matched status fully replaces the earlier section layout.
     */
    private LinearLayout viewType1;
    private LinearLayout viewType2;
    private LinearLayout viewType3;
    private LinearLayout viewType4;
    private LinearLayout viewType5;
    private LinearLayout viewType6;
    private LinearLayout viewType7;
    private LinearLayout viewType8;
    private LinearLayout viewType9;
    private LinearLayout viewType10;
    private LinearLayout viewType11;

    /**
     * Main bottom button; the status switch writes its label and onClick matches that label to
     * pick the action, so the two sets of strings must stay identical.
     */
    private TextView okID;
    private TextView payMingXi;
    /**
     * Hidden for delivery ways 1 to 3; ways 4 and 5 leave its visibility as the layout or an
     * earlier load left it.
     */
    private RelativeLayout peiSongView;

    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv9;
    private TextView tv10;
    private TextView tv11;
    private TextView tv12;
    private TextView tv13;
    private TextView tv14;
    private TextView tv15;
    private TextView tv16;
    private TextView tv17;
    private TextView tv18;
    private TextView tv19;
    private TextView tv20;
    private TextView tv21;
    private TextView tv22;
    private TextView tv23;
    private TextView tv24;
    private TextView tv25;
    private TextView tv26;
    private TextView tv27;
    private TextView tv28;
    private RecyclerView recyclerViewShop;
    private TextView tvMoney;

    /**
     * init looks views up by id, so it runs only after setContainer has been given the layout.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myorderdetail_activity);
        init();
    }
    /**
     * 订单状态变化通知，收到后重新加载订单详情
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent event) {
        // Type 15 is what shouHuoMethod and delOrderMethod post after a successful request; other
        // types are ignored. The reload reads the session uid at this moment and reuses the
        // current orderID.
        if(event.getMessageType() ==15){
            Log.e(TAG, "getEventmessage:http  订单详情收到通知");
            getOrderDetail(SPTool.getSessionValue("uid"), orderID);
        }
    }


    /**
     * Pairs with the registration in init; without it EventBus would keep this destroyed activity
     * as a subscriber and keep delivering reloads to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private TextView tvNames;
    private ImageView imageShopIcon;
    /**
     * Hidden by statuses 6 and 7 only; no other case shows it again.
     */
    private RelativeLayout relButtom;
    /**
     * Shown only when the detail carries a non-empty shop message.
     */
    private LinearLayout shopMessageView;
    private TextView shopMessage;

    private void init() {
        topTitle.setText("订单详情");
        // getStringExtra gives null when the extra is missing, and that null is then sent as oid.
        orderID = getIntent().getStringExtra("orderID");
        Log.i(TAG, "init: 订单编号" + orderID);
        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice, for example if init ran again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        relButtom = findViewById(R.id.relButtom);
        tv10 = findViewById(R.id.tv10);//优惠券
        shopMessageView = findViewById(R.id.shopMessageView);
        shopMessage = findViewById(R.id.shopMessage);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        tv8 = findViewById(R.id.tv8);
        tv9 = findViewById(R.id.tv9);
        qitaText = findViewById(R.id.qitaText);
        // Each listener set in init leads to onClick, which switches on the view id.
        qitaText.setOnClickListener(this);
        payMingXi = findViewById(R.id.payMingXi);
        okID = findViewById(R.id.okID);
        payMingXi.setOnClickListener(this);
        okID.setOnClickListener(this);
        peiSongView = findViewById(R.id.peiSongView);
        peiSongView1 = findViewById(R.id.peiSongView1);
        tv11 = findViewById(R.id.tv11);
        tv12 = findViewById(R.id.tv12);
        tv13 = findViewById(R.id.tv13);
        tv14 = findViewById(R.id.tv14);
        recyclerViewShop = findViewById(R.id.recyclerViewShop);
        tvNames = findViewById(R.id.tvNames);
        imageShopIcon = findViewById(R.id.imageShopIcon);
        tv4.setOnClickListener(this);
        tv15 = findViewById(R.id.tv15);
        tv16 = findViewById(R.id.tv16);
        tv17 = findViewById(R.id.tv17);
        tv18 = findViewById(R.id.tv18);
        tv19 = findViewById(R.id.tv19);
        tv20 = findViewById(R.id.tv20);
        tv21 = findViewById(R.id.tv21);
        tv22 = findViewById(R.id.tv22);
        tv23 = findViewById(R.id.tv23);
        tv24 = findViewById(R.id.tv24);
        tv25 = findViewById(R.id.tv25);
        tv26 = findViewById(R.id.tv26);
        tv27 = findViewById(R.id.tv27);
        tv28 = findViewById(R.id.tv28);
        tvMoney = findViewById(R.id.tvMoney);
        viewType1 = findViewById(R.id.viewType1);
        viewType2 = findViewById(R.id.viewType2);
        viewType3 = findViewById(R.id.viewType3);
        viewType4 = findViewById(R.id.viewType4);
        viewType5 = findViewById(R.id.viewType5);
        viewType6 = findViewById(R.id.viewType6);
        viewType7 = findViewById(R.id.viewType7);
        viewType8 = findViewById(R.id.viewType8);
        viewType9 = findViewById(R.id.viewType9);
        viewType10 = findViewById(R.id.viewType10);
        viewType11 = findViewById(R.id.viewType11);


        // Both requests are asynchronous with no ordering between their responses; if the detail
        // arrives before the ratio, biliMoneyString is not computed for that load, and the later
        // ratio does not trigger a recomputation.
        getYuFuBili();

        getOrderDetail(SPTool.getSessionValue("uid"), orderID);

    }

    /**
     * Prepay ratio text from the server; null until getYuFuBili succeeds and never cleared
     * afterwards.
     */
    private String biLiratio;
    private void getYuFuBili() {
        // Sent with an empty parameter map; only onSuccess acts, so a failure or error response
        // leaves biLiratio null.
        Map<String, String> params = new HashMap<String, String>();
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/prepay/ratio", params, new BaseCallback<PhoneStateBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // A response whose ratio is null keeps the field null, which also skips the
                // subtraction in getOrderDetail.
                biLiratio = resultBean.getRatio();//预付比例
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 订单详情
     */
    private void getOrderDetail(String MID, String OID) {
        // mid is whatever member id the caller passes (the session uid at both call sites) and oid
        // the order id.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", MID);
        params.put("oid", OID);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/order/detail", params, new SpotsCallBack<MyOrderDetailBean>(mContext) {

            @Override
            public void onSuccess(Response response, MyOrderDetailBean resultBean) {
                // TextUtils.isEmpty treats null and "" alike, so either one hides the message row.
                String shopMessage11 = resultBean.getDetail().getShopMessage();
                if (TextUtils.isEmpty(shopMessage11)) {
                    shopMessageView.setVisibility(View.GONE);
                } else {
                    shopMessageView.setVisibility(View.VISIBLE);
                    shopMessage.setText(shopMessage11);
                }

                // The imageerror mipmap is shown while the shop image loads and stays if the load
                // fails.
                Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(resultBean.getDetail().getShop().getShopImage()).into(imageShopIcon);

                tv2.setText(resultBean.getDetail().getShop().getShopName());//商家名称
                tv3.setText("详细地址：" + resultBean.getDetail().getShop().getShopAddress());//商家地址
                tv5.setText("营业时间：：" + resultBean.getDetail().getShop().getBusinessHourBegin() + "--" + resultBean.getDetail().getShop().getBusinessHourEnd());//营业时间
                tv4.setText(resultBean.getDetail().getShop().getShopMobile());
                // Kept for tv4's click, which only starts a call when this is non-empty.
                shopMobile = resultBean.getDetail().getShop().getShopMobile();
                tvMoney.setText("¥ " + resultBean.getDetail().getRealAmount());
                tv6.setText(resultBean.getDetail().getAddress());
                // Name and mobile are joined with five spaces; the mobile is passed through
                // StringUtil.replacePhone before display.
                tvNames.setText(resultBean.getDetail().getName() + "     " + StringUtil.replacePhone(resultBean.getDetail().getMobile()));
                final String deliverWay = resultBean.getDetail().getDeliverWay();
                // Ways 1 to 3 hide both delivery-cost rows. Ways 4 and 5 fill carriage and
                // distance without touching visibility; for example carriage "8" and distance
                // "3.5" show "¥: 8" and "3.5KM". An unlisted code leaves tv7 as it was, and a null
                // code throws, as any Java switch on a null String does.
                switch (deliverWay) {
                    case "1":
                        tv7.setText("商家配送");
                        peiSongView.setVisibility(View.GONE);
                        peiSongView1.setVisibility(View.GONE);
                        break;
                    case "2":
                        tv7.setText("上门自取");
                        peiSongView.setVisibility(View.GONE);
                        peiSongView1.setVisibility(View.GONE);
                        break;
                    case "3":
                        tv7.setText("寄车");
                        peiSongView.setVisibility(View.GONE);
                        peiSongView1.setVisibility(View.GONE);
                        break;
                    case "4":
                        tv7.setText("平台配送");
                        tv11.setText("¥: " + resultBean.getDetail().getCarriage());
                        tv12.setText(resultBean.getDetail().getDistance() + "KM");
                        break;
                    case "5":
                        tv7.setText("及时配送");
                        tv11.setText("¥: " + resultBean.getDetail().getCarriage());
                        tv12.setText(resultBean.getDetail().getDistance() + "KM");
                        break;
                }

                tv8.setText(resultBean.getDetail().getDeliverDate());
                tv9.setText(resultBean.getDetail().getDeliverTime());
                tv10.setText("¥: " + resultBean.getDetail().getCouponValue());
                tv13.setText("¥: " + resultBean.getDetail().getPreorderDiscounts());

                if (!TextUtils.isEmpty(resultBean.getDetail().getMemberMessage())) {
                    tv14.setText(resultBean.getDetail().getMemberMessage());
                } else {
                    tv14.setText("该用户暂无留言");
                }
                ShopListAdapter2 shopListAdapter2 = new ShopListAdapter2(mContext, resultBean.getDetail().getOrderGoodsList());
                recyclerViewShop.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerViewShop.setAdapter(shopListAdapter2);
                tv15.setText(resultBean.getDetail().getPlaceDate());
                tv17.setText(resultBean.getDetail().getPayDate());
                tv18.setText(resultBean.getDetail().getDeliverDate());
                // These raw strings are read later by the payment popup (jinE1 to jinE5) and by
                // the payment screen launch (jinE5 and jinE6).
                jinE1 = resultBean.getDetail().getGoodsAmount();//订单详情支付金额明细  ---商品金额
                jinE2 = resultBean.getDetail().getPreorderDiscounts();//订单详情支付金额明细  ---预付折扣
                jinE3 = resultBean.getDetail().getCouponValue();//订单详情支付金额明细  ---优惠券
                jinE4 = resultBean.getDetail().getCarriage();//订单详情支付金额明细  ---运费
                jinE5 = resultBean.getDetail().getRealAmount();//订单详情支付金额明细  ---实付金额
                jinE6 = resultBean.getDetail().getPrepayAmount();//订单详情支付金额明细  ---预付金额
                // The payment popup is built anew on its next opening, with these amounts.
                popupWindow3 = null;

                // 预付比例请求可能尚未返回
                if (biLiratio != null) {
                    // BigDecimal parses the strings exactly; for example real amount "100.00" and
                    // ratio "0.3" give 100.00 − 0.3 = "99.70", keeping the larger scale of the
                    // two. A non-numeric string makes the constructor throw NumberFormatException,
                    // and a null jinE5 makes it throw as well.
                    final BigDecimal num1 = new BigDecimal(jinE5);
                    final BigDecimal num2 = new BigDecimal(biLiratio);
                    biliMoneyString = num1.subtract(num2).toString().trim();
                }

                // Codes 1 to 3 map to Alipay, WeChat and balance labels; any other code leaves
                // tv19 with its previous text.
                switch (resultBean.getDetail().getPayChannel()) {
                    case "1":
                        tv19.setText("支付宝");
                        break;
                    case "2":
                        tv19.setText("微信");
                        break;
                    case "3":
                        tv19.setText("余额");
                        break;
                }
                // Code 1 means full payment and 2 prepayment; other codes leave tv20 unchanged.
                switch (resultBean.getDetail().getPaymentMode()) {
                    case "1":
                        tv20.setText("全款");
                        break;
                    case "2":
                        tv20.setText("预付款");
                        break;
                }
                tv21.setText(resultBean.getDetail().getCancelDate());
                tv22.setText(resultBean.getDetail().getCancelReason());
                tv23.setText(resultBean.getDetail().getReceiveDate());
                tv24.setText(resultBean.getDetail().getCommentDate());

                tv26.setText(resultBean.getDetail().getNum());
                tv27.setText("¥: " + resultBean.getDetail().getAmount());

                // Code 1 is labelled wholesale and 2 retail; other codes leave tv28 unchanged.
                switch (resultBean.getDetail().getOrderType()) {
                    case "1":
                        tv28.setText("批发");
                        break;
                    case "2":
                        tv28.setText("零售");
                        break;
                }

                // Each status sets the header text, all eleven sections and okID's label. For
                // example, status "2" shows sections 2, 9, 10 and 11 and labels okID "去付款", which
                // onClick turns into a launch of SelectPayActivity. An unlisted status changes
                // none of these views.
                switch (resultBean.getDetail().getOrderStatus()) {
                    case "1":
                        tv1.setText("订单当前状态: " + "待审核");
                        viewType1.setVisibility(View.GONE);
                        viewType2.setVisibility(View.VISIBLE);

                        viewType3.setVisibility(View.GONE);
                        viewType4.setVisibility(View.GONE);
                        viewType5.setVisibility(View.GONE);
                        viewType6.setVisibility(View.GONE);
                        viewType7.setVisibility(View.GONE);
                        viewType8.setVisibility(View.GONE);
                        viewType9.setVisibility(View.VISIBLE);
                        viewType10.setVisibility(View.VISIBLE);
                        viewType11.setVisibility(View.VISIBLE);
                        // This label only makes onClick show a toast.
                        okID.setText("等待审核中");

                        break;
                    case "2":
                        tv1.setText("订单当前状态: " + "待付款");
                        viewType1.setVisibility(View.GONE);
                        viewType2.setVisibility(View.VISIBLE);

                        viewType3.setVisibility(View.GONE);
                        viewType4.setVisibility(View.GONE);
                        viewType5.setVisibility(View.GONE);
                        viewType6.setVisibility(View.GONE);
                        viewType7.setVisibility(View.GONE);
                        viewType8.setVisibility(View.GONE);
                        viewType9.setVisibility(View.VISIBLE);
                        viewType10.setVisibility(View.VISIBLE);
                        viewType11.setVisibility(View.VISIBLE);
                        // Only this label leads onClick to the payment screen.
                        okID.setText("去付款");

                        break;
                    case "3":
                        tv1.setText("订单当前状态: " + "待发货");
                        viewType1.setVisibility(View.VISIBLE);
                        viewType2.setVisibility(View.VISIBLE);

                        viewType3.setVisibility(View.VISIBLE);
                        viewType4.setVisibility(View.VISIBLE);
                        viewType5.setVisibility(View.GONE);
                        viewType6.setVisibility(View.GONE);
                        viewType7.setVisibility(View.GONE);
                        viewType8.setVisibility(View.GONE);
                        viewType9.setVisibility(View.VISIBLE);
                        viewType10.setVisibility(View.VISIBLE);
                        viewType11.setVisibility(View.VISIBLE);
                        // Like the pending-review label, this one only makes onClick show a toast.
                        okID.setText("待发货");

                        break;
                    case "4":
                        tv1.setText("订单当前状态: " + "待取货");
                        viewType1.setVisibility(View.VISIBLE);
                        viewType2.setVisibility(View.VISIBLE);

                        viewType3.setVisibility(View.VISIBLE);
                        viewType4.setVisibility(View.VISIBLE);
                        viewType5.setVisibility(View.GONE);
                        viewType6.setVisibility(View.GONE);
                        viewType7.setVisibility(View.GONE);
                        viewType8.setVisibility(View.GONE);
                        viewType9.setVisibility(View.VISIBLE);
                        viewType10.setVisibility(View.VISIBLE);
                        viewType11.setVisibility(View.VISIBLE);
                        // Status 4 uses the same confirm-receipt label as status 5, so a tap on
                        // either calls shouHuoMethod.
                        okID.setText("确认收货");


                        break;
                    case "5":
                        tv1.setText("订单当前状态: " + "待收货");
                        viewType1.setVisibility(View.VISIBLE);
                        viewType2.setVisibility(View.VISIBLE);

                        viewType3.setVisibility(View.VISIBLE);
                        viewType4.setVisibility(View.VISIBLE);
                        viewType5.setVisibility(View.GONE);
                        viewType6.setVisibility(View.GONE);
                        viewType7.setVisibility(View.GONE);
                        viewType8.setVisibility(View.GONE);
                        viewType9.setVisibility(View.VISIBLE);
                        viewType10.setVisibility(View.VISIBLE);
                        viewType11.setVisibility(View.VISIBLE);
                        okID.setText("确认收货");

                        break;
                    case "6":
                        tv1.setText("订单当前状态: " + "待评价");
                        viewType1.setVisibility(View.VISIBLE);
                        viewType2.setVisibility(View.VISIBLE);
                        viewType3.setVisibility(View.VISIBLE);
                        viewType4.setVisibility(View.VISIBLE);
                        viewType7.setVisibility(View.VISIBLE);
                        viewType5.setVisibility(View.GONE);
                        viewType6.setVisibility(View.GONE);
                        viewType8.setVisibility(View.GONE);
                        viewType9.setVisibility(View.VISIBLE);
                        viewType10.setVisibility(View.VISIBLE);
                        viewType11.setVisibility(View.VISIBLE);
                        okID.setText("待评价");

                        // Only statuses 6 and 7 change qitaText and relButtom, and no case
                        // restores them, so after a reload into another status they keep these
                        // settings.
                        qitaText.setVisibility(View.VISIBLE);
                        relButtom.setVisibility(View.GONE);

                        qitaText.setText("去评论");
                        break;
                    case "7":
                        tv1.setText("订单当前状态: " + "已完成");
                        viewType1.setVisibility(View.VISIBLE);
                        viewType2.setVisibility(View.VISIBLE);
                        viewType3.setVisibility(View.VISIBLE);
                        viewType4.setVisibility(View.VISIBLE);
                        viewType5.setVisibility(View.GONE);
                        viewType6.setVisibility(View.GONE);
                        viewType7.setVisibility(View.VISIBLE);
                        viewType8.setVisibility(View.VISIBLE);
                        viewType9.setVisibility(View.VISIBLE);
                        viewType10.setVisibility(View.VISIBLE);
                        viewType11.setVisibility(View.VISIBLE);
                        // Statuses 7, 8 and 9 all share the delete label, which routes to
                        // delOrderMethod.
                        okID.setText("删除订单");



                        qitaText.setText("再来一单");
                        qitaText.setVisibility(View.VISIBLE);
                        relButtom.setVisibility(View.GONE);
                        break;
                    case "8":
                        tv1.setText("订单当前状态: " + "审核失败");
                        viewType1.setVisibility(View.GONE);
                        viewType2.setVisibility(View.VISIBLE);
                        viewType3.setVisibility(View.GONE);
                        viewType4.setVisibility(View.GONE);
                        viewType5.setVisibility(View.GONE);
                        viewType6.setVisibility(View.GONE);
                        viewType7.setVisibility(View.GONE);
                        viewType8.setVisibility(View.GONE);
                        viewType9.setVisibility(View.VISIBLE);
                        viewType10.setVisibility(View.VISIBLE);
                        viewType11.setVisibility(View.VISIBLE);
                        okID.setText("删除订单");

                        break;
                    case "9":
                        tv1.setText("订单当前状态: " + "已取消");
                        viewType1.setVisibility(View.GONE);
                        viewType2.setVisibility(View.VISIBLE);
                        viewType3.setVisibility(View.GONE);
                        viewType4.setVisibility(View.GONE);
                        viewType5.setVisibility(View.VISIBLE);
                        viewType6.setVisibility(View.VISIBLE);
                        viewType7.setVisibility(View.GONE);
                        viewType8.setVisibility(View.GONE);
                        viewType9.setVisibility(View.VISIBLE);
                        viewType10.setVisibility(View.VISIBLE);
                        viewType11.setVisibility(View.VISIBLE);

                        okID.setText("删除订单");

                        break;
                    case "10":
                        tv1.setText("订单当前状态: " + "售后处理中");
                        viewType1.setVisibility(View.VISIBLE);
                        viewType2.setVisibility(View.VISIBLE);

                        viewType3.setVisibility(View.VISIBLE);
                        viewType4.setVisibility(View.VISIBLE);
                        viewType5.setVisibility(View.GONE);
                        viewType6.setVisibility(View.GONE);
                        viewType7.setVisibility(View.VISIBLE);
                        viewType8.setVisibility(View.VISIBLE);
                        viewType9.setVisibility(View.VISIBLE);
                        viewType10.setVisibility(View.VISIBLE);
                        viewType11.setVisibility(View.VISIBLE);
                        // Routes onClick to ShouHouActivity with the order id.
                        okID.setText("查看售后");

                        break;
                }

            }

            // An error leaves every view and amount field as the previous load left it.
            @Override
            public void onError(Response response, int code, Exception e) {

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
    protected void onResume() {
        super.onResume();
    }

    private void yuFuBili() {
    }

    /**
     * Written by each detail load and null before the first one succeeds; concatenation in the
     * popup would then show the text null.
     */
    private String jinE1;//商品金额
    private String jinE2;//预付折扣
    private String jinE3;//优惠券
    private String jinE4;//运费
    private String jinE5;//实付金额
    private String jinE6;//预付金额

    @Override
    public void onClick(View v) {
        // Three of the four branches act on a label rather than on the view alone, so the same
        // button does different things depending on the last loaded status.
        switch (v.getId()) {

            case R.id.qitaText:
                // Labels are trimmed before matching; a label outside these two cases makes the
                // tap do nothing.
                switch (qitaText.getText().toString().trim()) {
                    case "去评论":
                        intent = new Intent(mContext, QuShopPingJiaActivity.class);
                        intent.putExtra("orderID", orderID);
                        startActivity(intent);
                        break;
                    case "再来一单":
                        intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("pagerName","1");
                        // Sets the shared static flag JiShiXianSP.isToShopCar and the pagerName
                        // extra "1" before starting MainActivity, then closes this screen.
                        JiShiXianSP.isToShopCar = true;
                        startActivity(intent);
                        finish();
                        break;
                }
                break;
            case R.id.payMingXi:
                // zhifuInfo may restore full brightness when it dismisses an already showing
                // popup, so dimming is applied after it to leave the window dark while the popup
                // is up.
                zhifuInfo(jinE1, jinE2, jinE3, jinE4, jinE5);
                lightoff();
                break;
            case R.id.okID:
                switch (okID.getText().toString().trim()) {
                    case "去付款":
                        // This activity finishes right after the payment screen starts, so it is
                        // not returned to on back.
                        intent = new Intent(mContext, SelectPayActivity.class);
                        intent.putExtra("orderID", orderID);
                        intent.putExtra("jinE5", jinE5);

                        // The extra named biliMoneyString carries jinE6, the prepay amount from
                        // the response, not the field of the same name.
                        intent.putExtra("biliMoneyString", jinE6);
                        startActivity(intent);
                        finish();
                        break;
                    case "待评价":
                        intent = new Intent(mContext, QuShopPingJiaActivity.class);
                        intent.putExtra("orderID", orderID);
                        startActivity(intent);
                        break;
                    case "删除订单":
                        // Deletion finishes this screen only after the server reports success.
                        delOrderMethod(orderID);
                        break;
                    case "查看售后":
                        intent = new Intent(mContext, ShouHouActivity.class);
                        intent.putExtra("orderID", orderID);
                        startActivity(intent);
                        break;
                    case "确认收货":
                        // On success the detail is reloaded through the type-15 event, which
                        // updates the status and labels.
                        shouHuoMethod(orderID);
                        break;
                    case "待取货":
                        shouHuoMethod(orderID);
                        break;
                    case "待发货":
                        ToastFactory.getToast(mContext,"卖家正在积极发货").show();
                        break;
                    case "等待审核中":
                        ToastFactory.getToast(mContext,"卖家正在积极审核中").show();
                        break;
                }
                break;
            case R.id.tv4:
                // callPhone checks only for null, so this guard is what keeps an empty number from
                // starting a call.
                if (!TextUtils.isEmpty(shopMobile)) {
                    callPhone();
                }
                break;
        }
    }
    /**
     * 确认收货
     */
    private void shouHuoMethod(String OID) {
        // The member id is read from the session at call time rather than taken as a parameter.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("oid", OID);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/order/confirm", params, new SpotsCallBack<MessageBean>(mContext) {
            @Override
            public void onSuccess(Response response, MessageBean resultBean) {
                // Every field except the type is null; this activity's own subscriber picks up the
                // event and reloads the detail, and other registered subscribers may react too.
                EventBus.getDefault().post(new MessageEvent(15, null,null,null, null, null, null));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
    /**
     * 删除订单
     */
    private void delOrderMethod(String OID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("oid", OID);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/order/delete", params, new SpotsCallBack<MessageBean>(mContext) {
            @Override
            public void onSuccess(Response response, MessageBean resultBean) {
                // Because this activity is still registered, its own subscriber also requests the
                // detail again before the delayed finish runs.
                EventBus.getDefault().post(new MessageEvent(15, null,null,null, null, null, null));
                // new Handler() binds to the looper of the calling thread; the finish runs 500 ms
                // later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyOrderDetailActivity.this.finish();
                    }
                }, 500);

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
    /**
     * Shop phone number from the latest detail load; null until then, and callPhone checks for
     * that.
     */
    private String shopMobile;
    /**
     * Hidden together with peiSongView for delivery ways 1 to 3.
     */
    private View peiSongView1;
    /**
     * Real amount minus prepay ratio, set only when the ratio response arrived before the detail
     * response.
     */
    private String biliMoneyString;

    /**
     * Called by the permission proxy when request 1003 is granted, and directly by callPhone below
     * Android 6.0.
     */
    public void pmsCallPhoneSuccess() {
        TellUtil.tell(mContext, shopMobile);
    }

    /**
     * 电话
     */
    private void callPhone() {
        if (shopMobile != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//兼容6.0
                // Code 1003 must match the case in MyOrderDetailActivity$$PermissionProxy.grant,
                // or a grant would never lead to the call.
                MPermissions.requestPermissions(this, 1003, Manifest.permission.CALL_PHONE);
            } else {
                // Below Android 6.0 permissions are granted at install time, so the call starts
                // right away.
                pmsCallPhoneSuccess();
            }
        }
    }
    /**
     * 手机屏幕变暗
     */
    private void lightoff() {
        // The window alpha dims the whole activity behind the popup; setAttributes is needed for
        // the change to take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * 手机屏幕恢复亮度
     */
    private void lighton() {
        // Called from the popup's dismiss listener, so every way of closing it restores full
        // brightness.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Built lazily by zhifuInfo and set to null by each detail load, so the next opening shows
     * fresh amounts.
     */
    private PopupWindow popupWindow3;
    private View popupView3;

    /**
     * Slide-in played on the popup content each time it is shown.
     */
    private TranslateAnimation animation3;
    /**
     * The popup is built once after each detail load and reused. The parameters shadow the fields
     * of the same name and are only read on that build.
     */
    private void zhifuInfo(String jinE1, String jinE2, String jinE3, String jinE4, String jinE5) {
        if (popupWindow3 == null) {
            popupView3 = View.inflate(this, R.layout.pop_layout_zhifu_info2, null);
            TextView tvTitleName = popupView3.findViewById(R.id.tvTitleName);
            TextView okID = popupView3.findViewById(R.id.okID);
            TextView tv1 = popupView3.findViewById(R.id.tv1);
            TextView tv2 = popupView3.findViewById(R.id.tv2);
            TextView tv3 = popupView3.findViewById(R.id.tv3);
            TextView tv4 = popupView3.findViewById(R.id.tv4);
            TextView tv5 = popupView3.findViewById(R.id.tv5);
            // Concatenation with "" turns a null amount into the text "null" rather than throwing.
            tv1.setText(jinE1 + "");//商品金额
            tv2.setText(jinE2 + "");//预付折扣
            tv3.setText(jinE3 + "");//优惠券
            tv4.setText(jinE4 + "");//运费
            tv5.setText("¥ " + jinE5 + "");//实付金额
            okID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            tvTitleName.setText("支付明细");
            // Full screen width, with height wrapping the breakdown content.
            popupWindow3 = new PopupWindow(popupView3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Runs on every dismissal path (outside touch, back key, cancel button), which keeps
            // dimming and popup visibility in step.
            popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // A background combined with focusable and outside-touchable lets a touch outside the
            // popup or the back key dismiss it.
            popupWindow3.setBackgroundDrawable(new BitmapDrawable());
            // 设置好参数之后再show
            popupWindow3.setFocusable(true);
            popupWindow3.setOutsideTouchable(true);
            // Moves the content from one full height of itself below its final place up to that
            // place over 200 ms, speeding up as it goes.
            animation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation3.setInterpolator(new AccelerateInterpolator());
            animation3.setDuration(200);
            // The cancel button also calls lighton itself, in addition to the dismiss listener.
            popupView3.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow3.dismiss();
                    lighton();
                }
            });


        }
        // A second tap while the popup is open closes it first, which restores brightness before
        // it is shown again.
        if (popupWindow3.isShowing()) {//如果已经打开了先关闭之前的pop
            popupWindow3.dismiss();
            lighton();
        }

        // The anchor view only supplies the window to attach to; the popup itself sits at the
        // bottom, centred horizontally.
        popupWindow3.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The animation runs on the content view after showing, so the slide plays on each
        // opening, including reuse of the cached popup.
        popupView3.startAnimation(animation3);
    }

}

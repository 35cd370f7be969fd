/*
 * Lets the user pick how to pay for one order and then starts that payment. The screen holds two
 * independent choices: a settlement option (kuan0 or kuan1 from the intent, sent as paymentMode
 * "1" or "2") and a channel (balance, WeChat or Alipay). Both are kept in string fields that the
 * confirm button reads. Each resume fetches the balance and whether a pay password exists, which
 * the balance branch needs. Balance and Alipay successes both post a MessageEvent with code 15 and
 * open PaySuccessActivity. The Alipay result comes back from a worker thread through mHandler.
 */
package com.lx.jishixian.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.Home3ListBean;
import com.lx.jishixian.bean.MyYuEBean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.BaseCallback;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.paybean.Lialipaybean;
import com.lx.jishixian.paybean.PayResult;
import com.lx.jishixian.paybean.Pay_itembean;
import com.lx.jishixian.utils.MD5Util;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;
import com.lx.jishixian.utils.Utility;
import com.lx.jishixian.view.InputPswPop;
import com.lx.jishixian.view.PayPsdInputView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SelectPayActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout llView1;
    private TextView tv1;
    private LinearLayout llView2;
    private TextView tv2;
    private TextView tv3;

    private RelativeLayout relView1;
    private RelativeLayout relView2;
    private RelativeLayout relView3;
    private ImageView selectImage1;
    private ImageView selectImage2;
    private ImageView selectImage3;
    private ImageView selectImage4;
    private ImageView selectImage5;
    private TextView okID;
    /**
     * Amount text for settlement option "0", read from the "jinE5" extra; it is shown in tv1 and
     * passed to the password popup.
     */
    private String kuan0="";
    /**
     * Amount text for settlement option "1", read from the "biliMoneyString" extra; it replaces
     * tv1's text when llView2 is tapped.
     */
    private String kuan1="";
    /**
     * Channel code read by the confirm branch: "1" balance, "2" WeChat, "3" Alipay. It starts at
     * "1", so confirming without tapping a channel row uses balance.
     */
    private String payType = "1";

    private String orderID;
    private boolean isDetail;
    private String toastMsg;
    /**
     * Filled only by getMybalance's success callback. A value of "0" sends the user to
     * SettingPayActivity instead of the password popup. While it is still null, "0".equals fails
     * and the popup is shown.
     */
    private String hasPayPassword;
    /**
     * Settlement choice. "0" pays with paymentMode "1" and amount kuan0, and "1" pays with
     * paymentMode "2" and amount kuan1.
     */
    private String jieSuanType = "0";
    private static final String TAG = "SelectPayActivity";
    private WebView webView;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.selectpay_activity);
        Utility.setActionBar(this);
        init();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        webView = findViewById(R.id.webView);
        // A missing extra gives null here; TextView shows null text as empty.
        kuan0 = getIntent().getStringExtra("jinE5");
        kuan1 = getIntent().getStringExtra("biliMoneyString");
        orderID = getIntent().getStringExtra("orderID");
        ImageView finishBack = findViewById(R.id.finishBack);
        TextView titleName = findViewById(R.id.titleName);
        finishBack.setImageResource(R.drawable.fanhuibaicui);
        finishBack.setVisibility(View.VISIBLE);
        //返回
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("选择支付方式");
        titleName.setTextColor(getResources().getColor(R.color.white));


        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        llView1 = findViewById(R.id.llView1);
        llView2 = findViewById(R.id.llView2);
        llView1.setOnClickListener(this);
        llView2.setOnClickListener(this);
        tv1.setText(kuan0);
        selectImage1 = findViewById(R.id.selectImage1);
        selectImage2 = findViewById(R.id.selectImage2);
        selectImage3 = findViewById(R.id.selectImage3);
        selectImage4 = findViewById(R.id.selectImage4);
        selectImage5 = findViewById(R.id.selectImage5);
        relView1 = findViewById(R.id.relView1);
        relView2 = findViewById(R.id.relView2);
        relView3 = findViewById(R.id.relView3);
        okID = findViewById(R.id.okID);
        relView1.setOnClickListener(this);
        relView2.setOnClickListener(this);
        relView3.setOnClickListener(this);
        okID.setOnClickListener(this);
        // The same kuan0 text was already set a few lines above, so tv1 starts on settlement
        // option "0", matching jieSuanType's default.
        tv1.setText(kuan0);
        // Loads the page at NetClass.Web_XieYi10 into the embedded WebView of this layout.
        webView.loadUrl(NetClass.Web_XieYi10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //查询余额
        getMybalance();
    }

    private void getMybalance() {
        Map<String, String> params = new HashMap<>();
        // The member id comes from the session's "uid" value; the same key is used by every
        // request in this class.
        params.put("mid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(mContext,NetClass.BASE_URL +"member/balance", params,
                new BaseCallback<MyYuEBean>() {
                    @Override
                    public void onFailure(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response response) {

                    }

                    @Override
                    public void onSuccess(Response response, MyYuEBean resultBean) {
                        // Failure, raw-response and error callbacks are empty, so tv2 and
                        // hasPayPassword keep their previous values when the request does not
                        // succeed.
                        tv2.setText(resultBean.getBalance());
                        hasPayPassword = resultBean.getHasPayPassword();
                    }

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
    public void onClick(View v) {
        // The two settlement rows, the three channel rows and the confirm button all route here.
        // The row cases only update state and icons, and only okID starts a payment.
        switch (v.getId()) {
            case R.id.llView1:
                tv1.setText(kuan0);
                // Selecting a settlement row swaps tv1's amount and the two radio icons
                // (selectImage1 and selectImage2) together with jieSuanType.
                jieSuanType = "0";
                String jiesuan0 = "0";
                if (jiesuan0.equals("0")){
                    selectImage1.setImageResource(R.drawable.zhifuyixuanbai);
                    selectImage2.setImageResource(R.drawable.zhifuweixuanbai);
                }
                break;
            case R.id.llView2:
                tv1.setText(kuan1);
                jieSuanType = "1";
                String jiesuan1 = "1";
                if (jiesuan1.equals("1")){
                    selectImage1.setImageResource(R.drawable.zhifuweixuanbai);
                    selectImage2.setImageResource(R.drawable.zhifuyixuanbai);
                }
                break;
            case R.id.okID:
                // The two outer branches are identical except for the amount shown in the popup
                // and the paymentMode string: "1" for jieSuanType "0", "2" for jieSuanType "1".
                if (jieSuanType.equals("0")){
                    if (payType.equals("1")) {//余额支付
                        // "0" means the member has no pay password yet, so the user is sent to set
                        // one with "where" set to "0".
                        if ("0".equals(hasPayPassword)) {
                            Intent intent = new Intent(mContext, SettingPayActivity.class);
                            intent.putExtra("where", "0");
                            startActivity(intent);
                        } else {
                            InputPswPop inputPswPop = new InputPswPop(SelectPayActivity.this,
                                    "验证交易密码",kuan0, new InputPswPop.OnSuccessListener() {
                                @Override
                                public void onSuccesss(String paw, PayPsdInputView inputView) {
                                    // The typed password is MD5-hashed by MD5Util before it is
                                    // sent; the uid and orderID are read when the popup reports
                                    // input.
                                    jiaoYanMiMa(SPTool.getSessionValue("uid"),orderID,"1",  MD5Util.encrypt(paw));

                                }
                            });
                            // showAtLocation anchors the popup to `view`, a field not declared in
                            // this class, centred on screen.
                            inputPswPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }

                    } else if (payType.equals("2")) {//微信支付
                        wxPay("1", orderID);
                    } else if (payType.equals("3")) {//支付宝支付
                        aliPay("1", orderID);
                    }
                    // This break ends the switch for the "0" branch; the "1" branch reaches the
                    // shared break after the if/else chain.
                    break;
                }else if (jieSuanType.equals("1")){
                    if (payType.equals("1")) {//余额支付
                        if ("0".equals(hasPayPassword)) {
                            Intent intent = new Intent(mContext, SettingPayActivity.class);
                            intent.putExtra("where", "0");
                            startActivity(intent);
                        } else {

                            InputPswPop inputPswPop = new InputPswPop(SelectPayActivity.this,
                                    "验证交易密码",  kuan1, new InputPswPop.OnSuccessListener() {
                                @Override
                                public void onSuccesss(String paw, PayPsdInputView inputView) {
                                    // Same password flow as above, but paymentMode "2" charges the
                                    // order under the second settlement option.
                                    jiaoYanMiMa(SPTool.getSessionValue("uid"),orderID,"2",  MD5Util.encrypt(paw));

                                }
                            });
                            inputPswPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }
                    } else if (payType.equals("2")) {//微信支付
                        wxPay("2", orderID);
                    } else if (payType.equals("3")) {//支付宝支付
                        aliPay("2", orderID);
                    }
                }

                break;
            case R.id.relView1:
                // Channel rows set payType and light exactly one of selectImage3–5 with zhifu1
                // while the other two get zhifu0.
                payType = "1";
                String payly1 = "1";
                if (payly1.equals("1")){
                    selectImage3.setImageResource(R.drawable.zhifu1);
                    selectImage4.setImageResource(R.drawable.zhifu0);
                    selectImage5.setImageResource(R.drawable.zhifu0);
                }
                break;
            case R.id.relView2:
                payType = "2";
                String payly2 = "2";
                if (payly2.equals("2")){
                    selectImage3.setImageResource(R.drawable.zhifu0);
                    selectImage4.setImageResource(R.drawable.zhifu1);
                    selectImage5.setImageResource(R.drawable.zhifu0);
                }
                break;
            case R.id.relView3:
                payType = "3";
                String payly3 = "3";
                if (payly3.equals("3")){
                    selectImage3.setImageResource(R.drawable.zhifu0);
                    selectImage4.setImageResource(R.drawable.zhifu0);
                    selectImage5.setImageResource(R.drawable.zhifu1);
                }
                break;
            default:
                break;

        }
    }


    /**
     * The what code that aliPay's worker thread puts on its Message so handleMessage can recognise
     * the Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 **/
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                        //通知刷新消息
                        EventBus.getDefault().post(new MessageEvent(15, null, null, null,
                                null, null, null));

                        Intent intent = new Intent(mContext, PaySuccessActivity.class);
                        intent.putExtra("orderID",orderID);
                        // Alipay success marks payType "2" for PaySuccessActivity, whereas the
                        // balance path marks "1". The WeChat path does not open this screen from
                        // here.
                        intent.putExtra("payType","2");
                        Log.i(TAG, "onSuccess: 订单号"+orderID);
                        startActivity(intent);
                        finish();
                    } else {
                        // 其他值都视为支付失败
                        Toast.makeText(SelectPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for a signed Alipay order string, then hands it to the Alipay SDK. The
     * outcome arrives later as an SDK_PAY_FLAG message.
     */
    private void aliPay(String paymentMode, String orderId) {

        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("oid", orderId);
        params.put("paymentMode", paymentMode);
        // payChannel tells the shared member/order/pay endpoint which gateway to prepare; the
        // balance path in jiaoYanMiMa sends no payChannel.
        params.put("payChannel", "1");//1支付宝    2微信支付
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(params));
        Log.i("PayActivity", "checkPhoneIsRegister: " + NetClass.BASE_URL +"member/order/pay"
                + "---" + new Gson().toJson(params));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/order/pay",
                params, new SpotsCallBack<Lialipaybean>(mContext) {
                    @Override
                    public void onSuccess(Response response, Lialipaybean resultBean) {
                        try {

                            // The body returned by the server is passed unchanged to payV2 as the
                            // order info.
                            final String orderInfo = resultBean.getBody();
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(SelectPayActivity.this);
                                    // payV2 blocks until the user finishes or leaves the Alipay
                                    // flow, which is why it runs on its own Thread rather than the
                                    // callback thread. The true argument asks the SDK to show its
                                    // loading indicator.
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    // Posting through mHandler moves the result map back to the
                                    // main thread.
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }


    /**
     * Requests WeChat prepay parameters from the same endpoint with payChannel "2", then builds a
     * PayReq from the returned body fields.
     */
    private void wxPay(String paymentMode, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("oid", orderId);
        params.put("paymentMode", paymentMode);
        params.put("payChannel", "2");//1支付宝    2微信支付
        Log.i("PayActivity", "checkPhoneIsRegister: " + NetClass.BASE_URL +"member/order/pay"
                + "---" + new Gson().toJson(params));
        OkHttpHelper.getInstance().post(mContext,NetClass.BASE_URL +"member/order/pay", params,
                new SpotsCallBack<Pay_itembean>(mContext) {
                    @Override
                    public void onSuccess(Response response, Pay_itembean resultBean) {
                        // The API is created without an app id and registered with the appid from
                        // the server, so the id used is whichever the order response carries.
                        IWXAPI mWxApi = WXAPIFactory.createWXAPI(SelectPayActivity.this, null);
                        mWxApi.registerApp(resultBean.getBody().getAppid());
                        PayReq request = new PayReq();
                        request.appId = resultBean.getBody().getAppid();
                        request.partnerId = resultBean.getBody().getPartnerid();
                        request.prepayId = resultBean.getBody().getPrepayid();
                        request.packageValue = resultBean.getBody().getPackageX();
                        request.nonceStr = resultBean.getBody().getNoncestr();
                        request.timeStamp = resultBean.getBody().getTimestamp();
                        request.sign = resultBean.getBody().getSign();
                        // sendReq only dispatches the request to the WeChat client and returns;
                        // this method receives no payment outcome.
                        mWxApi.sendReq(request);
                        // Logs PayReq.checkArgs(), whether the SDK considers the filled fields
                        // valid, which helps when a request silently fails to open WeChat.
                        Log.e("SelectPayActivity", "checkArgs=" + request.checkArgs());
                    }
                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    /**
     * Pays the order from the account balance, sending the hashed password with the order and
     * paymentMode to member/order/pay. A successful response is treated as a completed payment.
     */
    private void jiaoYanMiMa(String mid,String oid,String paymentMode,String payPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("oid", oid);
        params.put("paymentMode", paymentMode);
        params.put("payPassword", payPassword);
        OkHttpHelper.getInstance().post(mContext,NetClass.BASE_URL +"member/order/pay", params,
                new SpotsCallBack<Home3ListBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, Home3ListBean resultBean) {
                        // Shows the server's resultNote, then posts the same refresh event as the
                        // Alipay path before leaving for PaySuccessActivity.
                        ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                        //通知刷新消息
                        EventBus.getDefault().post(new MessageEvent(15, null, null, null,
                                null, null, null));

                        Intent intent = new Intent(mContext, PaySuccessActivity.class);
                        intent.putExtra("orderID",orderID);
                        // payType "1" marks a balance payment for PaySuccessActivity; finish()
                        // afterwards removes this screen from the back stack.
                        intent.putExtra("payType","1");
                        Log.i(TAG, "onSuccess: 订单号"+orderID);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }
}

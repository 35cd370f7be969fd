/*
 * Lets the user create a new delivery address or edit an existing one, depending on whether the
 * "addressID" intent extra is empty. In edit mode initData fetches the stored address and fills
 * the text fields. The confirm button runs local checks in a fixed order, and then saveAddress
 * posts the same parameter set to either the add or the edit endpoint. addressID is read in
 * initView and decides the title, whether the detail load runs and which URL is used, so initView
 * must run before initData and before any click. On a successful save the screen broadcasts event
 * 4 and closes.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.AddressDetailBean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.StringUtil;
import com.lx.jishixian.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增或编辑收货地址：addressID 为空时新增
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null or empty means create mode. It is assigned only in initView, so the mode is fixed for
     * the life of the screen.
     */
    private String addressID;
    /**
     * The fields hold, in order: receiver name, mobile, province, city, district and street
     * address. getAddressDetail and saveAddress both rely on this order.
     */
    private EditText edit1, edit2, edit3, edit4, edit5, edit6;
    /**
     * Sent on save as "defaults". getAddressDetail does not set it, so in edit mode it shows
     * whatever the layout starts with.
     */
    private CheckBox checkDefault;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.addaddress_activity);
        addressID = getIntent().getStringExtra("addressID");
        topTitle.setText(TextUtils.isEmpty(addressID) ? "新增地址" : "编辑地址");
        edit1 = findViewById(R.id.edit1);
        edit2 = findViewById(R.id.edit2);
        edit3 = findViewById(R.id.edit3);
        edit4 = findViewById(R.id.edit4);
        edit5 = findViewById(R.id.edit5);
        edit6 = findViewById(R.id.edit6);
        checkDefault = findViewById(R.id.checkDefault);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.okID).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only edit mode loads existing data; create mode starts with empty fields.
        if (!TextUtils.isEmpty(addressID)) {
            getAddressDetail();
        }
    }

    /**
     * Requests one address by id, along with the session uid and sid, and copies name, mobile,
     * province, city, district and address into the six fields. On error nothing is written, so
     * the fields keep whatever they held.
     */
    private void getAddressDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("id", addressID);
        params.put("sid", SPTool.getSessionValue("sid"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/address/detail", params, new SpotsCallBack<AddressDetailBean>(mContext) {
            @Override
            public void onSuccess(Response response, AddressDetailBean resultBean) {
                edit1.setText(resultBean.getName());
                edit2.setText(resultBean.getMobile());
                edit3.setText(resultBean.getProvince());
                edit4.setText(resultBean.getCity());
                edit5.setText(resultBean.getDistrict());
                edit6.setText(resultBean.getAddress());
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okID:
                // The checks stop at the first failure and show a toast. The order is: name
                // present, mobile present, mobile format, province and city present, street
                // address present. District (edit5) is not checked and may be sent empty.
                String name = edit1.getText().toString().trim();
                String mobile = edit2.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastFactory.getToast(mContext, "收货人不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    ToastFactory.getToast(mContext, "手机号码不能为空").show();
                    return;
                }
                if (!StringUtil.isMobileNO(mobile)) {
                    ToastFactory.getToast(mContext, "手机号码不正确").show();
                    return;
                }
                // Province and city are both required, and a missing one of either shows the same
                // region message.
                if (TextUtils.isEmpty(edit3.getText().toString().trim()) || TextUtils.isEmpty(edit4.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "所在地区不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit6.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "详细地址不能为空").show();
                    return;
                }
                saveAddress(name, mobile);
                break;
        }
    }

    /**
     * Builds one parameter map for both modes. "id" carries addressID as it is, so in create mode
     * it is empty or null.
     */
    private void saveAddress(String name, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("id", addressID);
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("province", edit3.getText().toString().trim());
        params.put("city", edit4.getText().toString().trim());
        params.put("district", edit5.getText().toString().trim());
        params.put("address", edit6.getText().toString().trim());
        // Checked is sent as "1", unchecked as "0".
        params.put("defaults", checkDefault.isChecked() ? "1" : "0");
        // The session values stored under "sstringj" and "sstringw" are sent as lng and lat.
        params.put("lng", SPTool.getSessionValue("sstringj"));
        params.put("lat", SPTool.getSessionValue("sstringw"));
        // Example: a null addressID posts to member/address/add, while addressID "12" posts to
        // member/address/edit.
        String url = TextUtils.isEmpty(addressID) ? "member/address/add" : "member/address/edit";
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + url, params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // 地址列表和确认订单页收到 4 后重新加载
                EventBus.getDefault().post(new MessageEvent(4, null, null, null, null, null, null));
                // The screen closes only on success. If the save fails, the user's input stays in
                // place.
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}

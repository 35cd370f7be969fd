/*
 * Reuses ShopListAdapter unchanged for order detail goods. This compiles only because that bean
 * type extends JieSuanBean.OrderGoodsListBean.
 */
package com.lx.jishixian.adapter;

import android.content.Context;

import com.lx.jishixian.bean.MyOrderDetailBean;

import java.util.List;

/**
 * 订单详情页的商品行，与结算页的 ShopListAdapter 相同
 */
public class ShopListAdapter2 extends ShopListAdapter {

    public ShopListAdapter2(Context mContext, List<MyOrderDetailBean.DetailBean.OrderGoodsListBean> mData) {
        super(mContext, mData);
    }
}

/*
 * Binds order goods rows, each with an image, name, price and count. The list is typed with a
 * wildcard so the subclass ShopListAdapter2 can pass lists of a bean type that extends
 * JieSuanBean.OrderGoodsListBean.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.bean.JieSuanBean;

import java.util.List;

/**
 * 确认订单页的商品行
 */
public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * This is read-only through the wildcard. The adapter only reads items and never adds to the
     * list.
     */
    private List<? extends JieSuanBean.OrderGoodsListBean> mData;

    public ShopListAdapter(Context mContext, List<? extends JieSuanBean.OrderGoodsListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.part_item_order_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JieSuanBean.OrderGoodsListBean bean = mData.get(position);
        // The imageerror image is shown while loading and again if the load fails or the URL is
        // unusable.
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(bean.getImage()).into(holder.image);
        holder.tv1.setText(bean.getName());
        // Price and count are prefixed as text. For example, price 12.5 and count 2 show as "¥
        // 12.5" and "x2".
        holder.tv2.setText("¥ " + bean.getPrice());
        holder.tv3.setText("x" + bean.getCount());
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            tv1 = view.findViewById(R.id.tv1);
            tv2 = view.findViewById(R.id.tv2);
            tv3 = view.findViewById(R.id.tv3);
        }
    }
}

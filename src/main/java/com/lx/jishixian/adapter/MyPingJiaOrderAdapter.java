/*
 * Lists orders that have comments, showing the shop image, order number, comment date, shop name,
 * item count and paid amount. Tapping a row always opens KanShopPingJiaActivity with the order's
 * id. It needs no listener.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.activity.KanShopPingJiaActivity;
import com.lx.jishixian.bean.PingJiaListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MyPingJiaOrderAdapter extends RecyclerView.Adapter<MyPingJiaOrderAdapter.ViewHolder> {

    private Context mContext;
    private List<PingJiaListBean.DataListBean> mData;

    public MyPingJiaOrderAdapter() {
    }

    public MyPingJiaOrderAdapter(Context mContext, List<PingJiaListBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pingjia_order_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The same image is shown while loading and when a load fails. mContext must come from the
        // two-argument constructor.
        Glide.with(mContext)
                .applyDefaultRequestOptions(
                        new RequestOptions()
                                .placeholder(R.mipmap.imageerror)
                                .error(R.mipmap.imageerror))
                .load(mData.get(position).getShopImage()).into(viewHolder.roundedImageView);
        // The order number is shown after the label "订单编号：".
        viewHolder.tv1.setText("订单编号："+mData.get(position).getNum());
        viewHolder.tv2.setText(mData.get(position).getCommentDate());
        viewHolder.tv3.setText(mData.get(position).getShopName());
        // The count is wrapped in text, so a count of 3 shows "共计3件商品".
        viewHolder.tv4.setText("共计"+mData.get(position).getGoodsCount()+"件商品");
        // The amount is appended as text after "¥ ", with no formatting.
        viewHolder.tv5.setText("¥ "+mData.get(position).getRealAmount());

        // The listener is replaced on each bind, so a recycled holder always opens the order it
        // currently shows.
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, KanShopPingJiaActivity.class);
                // The order is passed to the activity as its id under the key "orderID".
                intent.putExtra("orderID",mData.get(position).getId());
                mContext.startActivity(intent);
            }
        });

    }



    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final TextView tv5;
        private final RoundedImageView roundedImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            llView = itemView.findViewById( R.id.llView );
            tv1 = itemView.findViewById( R.id.tv1 );
            tv2 = itemView.findViewById( R.id.tv2 );
            tv3 = itemView.findViewById( R.id.tv3 );
            tv4 = itemView.findViewById( R.id.tv4 );
            tv5 = itemView.findViewById( R.id.tv5 );
            roundedImageView = itemView.findViewById( R.id.roundedImageView );
        }
    }
}

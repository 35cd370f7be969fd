/*
 * Shows products as cards, each with an image, name, price and struck-through line price. Both the
 * add button and the card body call the same addShopCar callback with the item's id and inventory,
 * so the caller tells the two apart by the view it receives. The listener is read when a card is
 * bound, so it has to be set before binding or be followed by a notify call.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.bean.ShopListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ShopList2X2Adapter extends RecyclerView.Adapter<ShopList2X2Adapter.ViewHolder> {
    private List<ShopListBean.DataListBean> mData;
    private Context mContext;
    /**
     * This listener is optional, and when it is null the cards are shown without any click
     * handling.
     */
    private OnItemClickListener itemClickListener;

    public ShopList2X2Adapter() {
        super();
    }

    public ShopList2X2Adapter(Context context, List<ShopListBean.DataListBean> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_22, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Glide shows the imageerror drawable both while the product image loads and when the load
        // fails.
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(mData.get(position).getImage()).into(holder.roundedImageView);
        holder.tv1.setText(mData.get(position).getName());
        // The price prints with a space, as in "¥ 12/份", while the line price below prints without
        // one, as in "¥15/份".
        holder.tv2.setText("¥ " + mData.get(position).getPrice() + "/份");
        holder.tv3.setText("¥" + mData.get(position).getLinePrice() + "/份");
        // setFlags replaces the paint's flags with anti-aliasing plus strike-through, which draws
        // the line price crossed out.
        holder.tv3.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        // Without a listener at bind time, neither the add button nor the card body gets a click
        // handler.
        if (itemClickListener != null) {
            holder.addShopCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id and inventory are read from mData when the tap happens, at the
                    // position captured during binding.
                    itemClickListener.addShopCar(holder.addShopCar, position, mData.get(position).getId(), mData.get(position).getInventory());
                }
            });
            holder.llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.addShopCar(holder.llView, position, mData.get(position).getId(), mData.get(position).getInventory());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero cards.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView roundedImageView;

        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final ImageView addShopCar;
        private final LinearLayout llView;

        public ViewHolder(View inflate) {
            super(inflate);
            roundedImageView = inflate.findViewById(R.id.roundedImageView);
            tv1 = inflate.findViewById(R.id.tv1);
            tv2 = inflate.findViewById(R.id.tv2);
            tv3 = inflate.findViewById(R.id.tv3);
            addShopCar = inflate.findViewById(R.id.addShopCar);
            llView = inflate.findViewById(R.id.llView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * view is the view that was tapped, either the add button or the row; stock carries the
         * item's inventory.
         */
        void addShopCar(View view, int position, String id, String stock);
    }
}

/*
 * Shows a list of shops in a RecyclerView, one row per MenShopList.DataListBean, with an image,
 * name, distance, address and a type label. The caller passes the context and the list in the
 * constructor, and the adapter keeps that same list reference and reads it by position on every
 * bind. A tap on a row goes to the onItemClickener given to setOnItemClickener, with the row's id,
 * shop name and agent city.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.bean.MenShopList;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SelectShiChangAdapter extends RecyclerView.Adapter<SelectShiChangAdapter.ViewHolder> {
    private static final String TAG = "SelectShiChangAdapter";
    private List<MenShopList.DataListBean> mData;
    private Context mContext;
    /**
     * This listener is read only in onBindViewHolder, so rows bound before setOnItemClickener is
     * called get no click handler until they are bound again.
     */
    private onItemClickener itemClickener;

    public SelectShiChangAdapter() {
        super();
    }

    public SelectShiChangAdapter(Context context, List<MenShopList.DataListBean> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shichang_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Glide shows the imageerror drawable both while the shop image loads and when the load
        // fails.
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(mData.get(position).getShopImage()).into(holder.roundedImageView);
        holder.tv1.setText(mData.get(position).getShopName());
        // The distance is printed as it comes, between the two fixed strings, so a distance of 1.5
        // gives "距您1.5千米".
        holder.tv2.setText("距您" + mData.get(position).getDistance() + "千米");
        holder.tv3.setText(mData.get(position).getShopAddress());

        if (itemClickener != null) {
            holder.llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG, "onClick: " + (mData.get(position).getAgentCity()));
                    // The position is the one captured when the row was bound, and the id, name
                    // and city are read from mData at tap time at that index.
                    itemClickener.onItemCliCk(holder.llView, position, mData.get(position).getId(), mData.get(position).getShopName(), mData.get(position).getAgentCity());
                }
            });
        }
        // Only the codes "1" and "2" set the type label, and any other code leaves the label's
        // text as it is.
        switch (mData.get(position).getShopType()) {
            case "1":
                holder.shopType.setText("批发");
                break;
            case "2":
                holder.shopType.setText("零售");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView roundedImageView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final LinearLayout llView;
        private final TextView shopType;

        public ViewHolder(View inflate) {
            super(inflate);
            roundedImageView = inflate.findViewById(R.id.roundedImageView);
            tv1 = inflate.findViewById(R.id.tv1);
            tv2 = inflate.findViewById(R.id.tv2);
            tv3 = inflate.findViewById(R.id.tv3);
            llView = inflate.findViewById(R.id.llView);
            shopType = inflate.findViewById(R.id.shopType);
        }
    }

    public void setOnItemClickener(onItemClickener itemClickener) {
        this.itemClickener = itemClickener;
    }

    public interface onItemClickener {
        void onItemCliCk(View view, int position, String id, String shopName, String agentCity);
    }
}

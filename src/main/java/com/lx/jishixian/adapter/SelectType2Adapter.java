/*
 * Lists delivery time entries as text rows from JieSuanBean.DeliveryTimeListBean, sharing the
 * item_fen_lei_type_layout row with SelectType1Adapter. The context and list come from the
 * constructor, and the click listener is optional and supplied through setOnItemClickener. A tap
 * reports the bound position to that listener.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.bean.JieSuanBean;

import java.util.List;

public class SelectType2Adapter extends RecyclerView.Adapter<SelectType2Adapter.ViewHolder> {
    private List<JieSuanBean.DeliveryTimeListBean> mData;
    private Context mContext;
    /**
     * This listener is read only in onBindViewHolder, so setting it after rows are bound has no
     * effect until they bind again.
     */
    private onItemClickener itemClickener;

    public SelectType2Adapter() {
        super();
    }

    public SelectType2Adapter(Context context, List<JieSuanBean.DeliveryTimeListBean> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fen_lei_type_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The row text is the item's id, and the same value reaches the click callback as id.
        holder.text.setText(mData.get(position).getId());
        // When no listener is set at bind time, no click handler is attached to the row here.
        if (itemClickener != null) {
            holder.llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from mData when the tap happens, at the position captured
                    // during binding.
                    itemClickener.itemClick(position, mData.get(position).getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView text;
        private final LinearLayout llView;

        public ViewHolder(View inflate) {
            super(inflate);
            text = inflate.findViewById(R.id.text);
            llView = inflate.findViewById(R.id.llView);
        }
    }

    public void setOnItemClickener(onItemClickener itemClickener) {
        this.itemClickener = itemClickener;
    }

    public interface onItemClickener {
        /**
         * id carries the item's getId() value, the same text shown in the row.
         */
        void itemClick(int position, String id);
    }
}

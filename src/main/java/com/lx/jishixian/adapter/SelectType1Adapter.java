/*
 * Lists delivery dates as text rows, one per JieSuanBean.DeliverDateListBean, using the same row
 * layout as SelectType2Adapter. A tap hands the listener the row position and the item's days,
 * delivery date, discount and id, so the caller gets every field it needs without looking the item
 * up again.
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

public class SelectType1Adapter extends RecyclerView.Adapter<SelectType1Adapter.ViewHolder> {
    private List<JieSuanBean.DeliverDateListBean> mData;
    private Context mContext;
    /**
     * This listener is checked only while a row binds, so it must be set before the rows bind, or
     * the rows must be rebound, for taps to be reported.
     */
    private onItemClickener itemClickener;

    public SelectType1Adapter() {
        super();
    }

    public SelectType1Adapter(Context context, List<JieSuanBean.DeliverDateListBean> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fen_lei_type_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text.setText(mData.get(position).getDeliverDate());
        if (itemClickener != null) {
            holder.llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All five values are read from mData when the tap happens, at the position
                    // captured at bind time.
                    itemClickener.itemClick(position, mData.get(position).getDays(),mData.get(position).getDeliverDate(),mData.get(position).getDiscount(),mData.get(position).getId());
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
        void itemClick(int position, String days, String deliverDate, String discount, String id);
    }
}

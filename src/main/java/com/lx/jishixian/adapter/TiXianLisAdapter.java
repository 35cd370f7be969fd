/*
 * Lists records of TiXianListBean, showing each entry's value, creation date and audit status as
 * text. Data and context come from the two-argument constructor. The no-argument one leaves the
 * list null, which getItemCount reports as zero rows, so onBindViewHolder never reads it.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.bean.TiXianListBean;

import java.util.List;

public class TiXianLisAdapter extends RecyclerView.Adapter<TiXianLisAdapter.ViewHolder> {

    private Context mContext;
    private List<TiXianListBean.DataListBean> mData;

    public TiXianLisAdapter(){

    }

    public TiXianLisAdapter(Context mContext, List<TiXianListBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tixianlist_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // tv1 shows the raw value string and tv3 the creation date string, both without
        // formatting.
        viewHolder.tv1.setText(mData.get(position).getValue());
        viewHolder.tv3.setText(mData.get(position).getCreateDate());
        //审核状态 1待审核  2同意  3拒绝
        switch (mData.get(position).getAuditStatus()) {
            // Only "1", "2" and "3" set text; any other status leaves tv2 showing whatever a
            // previous bind of this holder put there.
            case "1":
                viewHolder.tv2.setText("待审核");
                break;
            case "2":
                viewHolder.tv2.setText("同意");
                break;
            case "3":
                viewHolder.tv2.setText("拒绝");
                break;
        }
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, giving zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the three text views of item_tixianlist_layout: value, status and date.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;

        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
        }
    }

}

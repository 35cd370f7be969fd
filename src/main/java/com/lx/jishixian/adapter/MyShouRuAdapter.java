/*
 * Lists the user's points records, with each record's title, creation date and a signed amount.
 * The addSub field chooses the sign and colour: "0" puts a minus before the value in one colour,
 * and "1" puts a plus before it in another.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.bean.ShouRuBean;

import java.util.List;

/**
 * 我的积分收入适配器
 */
public class MyShouRuAdapter extends RecyclerView.Adapter<MyShouRuAdapter.ViewHolder> {
    private Context mContext;
    private List<ShouRuBean.DataListBean> mData;

    public MyShouRuAdapter() {
    }

    public MyShouRuAdapter(Context context, List<ShouRuBean.DataListBean> data) {
        this.mContext = context;
        this.mData = data;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_money_info, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tv1.setText(mData.get(i).getTitle());
        viewHolder.tv2.setText(mData.get(i).getCreateDate());
        // For a value of 20 with addSub "1", the amount reads "+20". Any other addSub leaves the
        // amount's text and colour as this recycled holder last had them.
        switch (mData.get(i).getAddSub()) {
            case "0":
                viewHolder.tv3.setText("-" + mData.get(i).getValue());
                // The colour lookup goes through mContext, so rows can only be bound by an adapter
                // built with the two-argument constructor.
                viewHolder.tv3.setTextColor(mContext.getResources().getColor(R.color.mainColor888));
                break;
            case "1":
                viewHolder.tv3.setText("+" + mData.get(i).getValue());
                viewHolder.tv3.setTextColor(mContext.getResources().getColor(R.color.renZheng3));
                break;
            default:
                break;
        }

    }


    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
        }
    }


}

/*
 * Lists coupon entries, each showing its value text. A tap anywhere on a row opens
 * MyYouHuiQuanActivity with no extras, so every row leads to the same screen whichever coupon it
 * shows.
 */
package com.lx.jishixian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.activity.MyYouHuiQuanActivity;
import com.lx.jishixian.bean.FirstBean;

import java.util.List;

public class LiBaoAdapter extends RecyclerView.Adapter<LiBaoAdapter.ViewHolder> {
    private Context mContext;
    private List<FirstBean.CouponListBean> mData;

    public LiBaoAdapter() {
    }

    public LiBaoAdapter(Context mContext, List<FirstBean.CouponListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dalibao_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The value is shown as the bean returns it, with no currency sign or unit added.
        viewHolder.tv1.setText(mData.get(position).getValue());
        viewHolder.relView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No coupon id or position goes with the intent, so the opened screen cannot tell
                // which row was tapped.
                Intent intent = new Intent(mContext, MyYouHuiQuanActivity.class);
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, which is the case after the no-argument constructor.
        return null != mData ? mData.size() : 0;
    }


    /**
     * Holds the value text and the clickable row container, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv1;
        private final RelativeLayout relView1;

        public ViewHolder(View view) {
            super(view);
            tv1 = view.findViewById(R.id.tv1);
            relView1 = view.findViewById(R.id.relView1);
        }
    }
}

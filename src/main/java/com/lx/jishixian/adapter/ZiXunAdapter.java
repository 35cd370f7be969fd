/*
 * Shows a list of notice entries in a RecyclerView, one inflated item row per entry displaying its
 * title, and opens NoticeDetailActivity with that entry's title and URL when the row is tapped.
 * The context given to the constructor is the one used to start that activity.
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

import com.lx.jishixian.R;
import com.lx.jishixian.activity.NoticeDetailActivity;
import com.lx.jishixian.bean.NoticeBean;

import java.util.List;

public class ZiXunAdapter extends RecyclerView.Adapter<ZiXunAdapter.ViewHolder> {
    private Context mContext;
    private List<NoticeBean.DataListBean> mData;

    /**
     * Leaves both fields null, so the adapter reports zero items until built with data.
     */
    public ZiXunAdapter() {
    }

    /**
     * Keeps the caller's list reference rather than copying it, so the caller's later edits to
     * that list affect what is shown.
     */
    public ZiXunAdapter(Context mContext, List<NoticeBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_notice_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ZiXunAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.tv1.setText(mData.get(position).getTitle());
        // The listener captures the bound position and reads the entry again at click time to
        // build both extras.
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                intent.putExtra("title", mData.get(position).getTitle());
                intent.putExtra("titleUrl", mData.get(position).getUrl());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items rather than failing.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1;
        private final LinearLayout llView;

        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            llView = itemView.findViewById(R.id.llView);

        }
    }

}

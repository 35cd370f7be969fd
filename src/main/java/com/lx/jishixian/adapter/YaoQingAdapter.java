/*
 * Lists invited friends from FriendBean: a circular avatar loaded with Glide, the nickname, the
 * registration date after the label "注册时间：", and whether they have placed an order. Context and
 * list come from the two-argument constructor. The no-argument one leaves the list null, which
 * getItemCount reports as zero rows, so binding never reads it.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.bean.FriendBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class YaoQingAdapter extends RecyclerView.Adapter<YaoQingAdapter.ViewHolder> {

    private Context mContext;
    private List<FriendBean.DataListBean> mData;

    public YaoQingAdapter() {

    }

    public YaoQingAdapter(Context mContext, List<FriendBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yaoqing, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.imageerror)
                .error(R.mipmap.imageerror);
        // The same imageerror drawable shows while the avatar loads and if it fails.
        Glide.with(mContext).applyDefaultRequestOptions(options).load(mData.get(position).getAvatar()).into(viewHolder.circleImageView);
        viewHolder.tv1.setText(mData.get(position).getNickname());
        // The date string is shown exactly as the bean holds it, only prefixed with the label.
        viewHolder.tv2.setText("注册时间：" + mData.get(position).getRegisterDate());
        //首次下单标识 0未下单，1已下单
        switch (mData.get(position).getOrdered()) {
            // Only "1" and "0" set tv3; any other value leaves the text from this holder's
            // previous bind.
            case "1":
                viewHolder.tv3.setText("已下单");
                break;
            case "0":
                viewHolder.tv3.setText("未下单");
                break;
        }

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, giving zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the avatar and the three text views of item_yaoqing: nickname, registration date and
     * order status.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView circleImageView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;

        public ViewHolder(View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.circleImageView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
        }
    }

}

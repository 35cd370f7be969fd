/*
 * Lists the user's coupons. Each row shows the coupon's value, its minimum spend, its expiry date
 * and a label for its type, and tapping a row only writes the coupon id to the log.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.bean.YouHuiQuanBean;

import java.util.List;

/**
 * 我的优惠券适配器
 */
public class MyYouHuiQuanAdapter extends RecyclerView.Adapter<MyYouHuiQuanAdapter.ViewHolder> {
    private static final String TAG = "MyYouHuiQuanAdapter";
    private Context mContext;
    private List<YouHuiQuanBean.DataListBean> mData;

    public MyYouHuiQuanAdapter() {
    }

    public MyYouHuiQuanAdapter(Context context, List<YouHuiQuanBean.DataListBean> data) {
        this.mContext = context;
        this.mData = data;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_youhui_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        viewHolder.tv1.setText(mData.get(i).getValue());
        // An amountLimit of 100 reads "满100元使用".
        viewHolder.tv2.setText("满" + mData.get(i).getAmountLimit() + "元使用");

        viewHolder.tv4.setText(mData.get(i).getExpireDate());


        // couponType codes "1" to "4" map to four fixed labels; any other code leaves tv3 with
        // whatever a recycled holder showed before.
        switch (mData.get(i).getCouponType()) {
            case "1":
                viewHolder.tv3.setText("通用券");
                break;
            case "2":
                viewHolder.tv3.setText("单品券");
                break;
            case "3":
                viewHolder.tv3.setText("单商品");
                break;
            case "4":
                viewHolder.tv3.setText("门店券");
                break;
            default:
                break;
        }

        // The click only logs, using the position captured when this row was bound.
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: 优惠券的ID" + mData.get(i).getId());
            }
        });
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
        private final TextView tv4;
        private final LinearLayout llView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            llView = itemView.findViewById(R.id.llView);
        }
    }


}

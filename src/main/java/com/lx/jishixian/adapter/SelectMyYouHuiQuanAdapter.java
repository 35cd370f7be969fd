/*
 * Lists coupons for the user to pick one. Each row shows value, minimum spend, expiry date, a type
 * label and a ticked or unticked icon taken from the coupon's isSlect flag. A row tap clears all
 * flags, sets the tapped coupon's flag, redraws the list and hands the row position and the
 * coupon's value to the registered listener. The flags are kept on the items of the caller's list,
 * so the caller can read which coupon is chosen.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.bean.YouHuiQuanBean;

import java.util.List;

/**
 * 选择优惠券适配器
 */
public class SelectMyYouHuiQuanAdapter extends RecyclerView.Adapter<SelectMyYouHuiQuanAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "SelectMyYouHuiQuanAdapt";
    private Context mContext;
    /**
     * Shared with the caller by reference; the isSlect flags on its items hold the current pick.
     */
    private List<YouHuiQuanBean.DataListBean> mData;

    public SelectMyYouHuiQuanAdapter() {
    }

    public SelectMyYouHuiQuanAdapter(Context context, List<YouHuiQuanBean.DataListBean> data) {
        this.mContext = context;
        this.mData = data;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_youhui_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        viewHolder.tv1.setText(mData.get(i).getValue());
        // An amountLimit of 50 reads "满50元使用".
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


        // The icon follows the item's flag, so after the redraw that a tap triggers, only the
        // picked coupon shows as ticked.
        if (mData.get(i).isSlect) {
            viewHolder.selectYouHui.setImageResource(R.drawable.zhifu1);
        } else {
            viewHolder.selectYouHui.setImageResource(R.drawable.zhifu0);
        }


        // Holders are reused, so onClick reads the current row position from this tag.
        viewHolder.llView.setTag(i);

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
        private final ImageView selectYouHui;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            llView = itemView.findViewById(R.id.llView);
            selectYouHui = itemView.findViewById(R.id.selectYouHui);


            // Wired once per holder; the tag set at each bind tells onClick the row.
            llView.setOnClickListener(SelectMyYouHuiQuanAdapter.this);

        }
    }


    /**
     * While this is null, taps change nothing, not even the selected flag.
     */
    private SelectMyYouHuiQuanAdapter.OnItemClickListener mOnItemClickListener;//条目按钮点击事件

    public interface OnItemClickListener {
        void onItemClick(View view, SelectMyYouHuiQuanAdapter.ViewName viewName, int itemPos, String text);

        void onItemLongClick(View view);
    }


    /**
     * 点击的回调接口
     **/
    public void setOnItemClickListener(SelectMyYouHuiQuanAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * ITEM marks a tap on a row's llView; PRACTISE is sent for any other view wired to this
     * listener.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.llView:
                    // With four coupons and the third tapped, the flags become false, false, true,
                    // false, so at most one coupon is picked at a time.
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).isSlect = false;
                    }
                    mData.get(position).isSlect = true;
                    notifyDataSetChanged();
                    // The text handed back is the coupon's value, not its id; the listener runs
                    // after the flags are updated.
                    mOnItemClickListener.onItemClick(v, SelectMyYouHuiQuanAdapter.ViewName.ITEM, position, mData.get(position).getValue());
                    break;
                default:
                    mOnItemClickListener.onItemClick(v, SelectMyYouHuiQuanAdapter.ViewName.PRACTISE, position, mData.get(position).getValue());
                    break;
            }
        }
    }

}

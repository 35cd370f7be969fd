/*
 * Binds order records to order-card rows. Each row shows the number, date, shop name, goods count,
 * amount and shop image, plus a status text taken from the order status. The status string decides
 * which of the five action buttons, the tvState view and the relView1 bar are visible. Every click
 * on a button or on llView goes to one OnItemButtonClickener, which gets the clicked view with the
 * row's position, id, payment mode and both amounts. Click listeners are attached only if that
 * listener was set before the row was bound.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.bean.MyOrderBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AllOrderAdapter extends RecyclerView.Adapter<AllOrderAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller owns this list. Bind and click code read it each time, so the caller must notify
     * the adapter after changing it.
     */
    private List<MyOrderBean.DataListBean> mData;

    /**
     * Leaves mData null; getItemCount then returns 0, so no row is ever bound.
     */
    public AllOrderAdapter() {
    }

    public AllOrderAdapter(Context context, List<MyOrderBean.DataListBean> list) {
        mContext = context;
        mData = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params, while
        // RecyclerView attaches it itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.tv1.setText(mData.get(position).getNum());
        viewHolder.tv2.setText(mData.get(position).getPlaceDate());
        viewHolder.tv3.setText(mData.get(position).getShopName());
        // Example: goods count "3" gives "共计3件商品".
        viewHolder.tv4.setText("共计" + mData.get(position).getGoodsCount() + "件商品");
        // The real amount is the default. Status "3" may replace it with the prepaid amount,
        // depending on the payment mode.
        viewHolder.tv5.setText("¥ " + mData.get(position).getRealAmount());
        // Status "1" turns the amount red; every other status keeps the colour of the other texts.
        viewHolder.tv5.setTextColor(viewHolder.tv4.getTextColors());

        // Read once here and used only by the status "3" branch.
        String paymentMode = mData.get(position).getPaymentMode();

        // The same image is used as placeholder while loading and as error image when the shop
        // image can't be loaded.
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions() //实例化这种RequestOptions
                .placeholder(R.mipmap.imageerror) //设置占位图
                .error(R.mipmap.imageerror))
                .load(mData.get(position).getShopImage()).into(viewHolder.roundedImageView);

        // Rows are recycled, so each listed case sets tv6 and the visibility of tvState, all five
        // buttons and relView1. An unmatched status falls to default and sets none of them, so the
        // row keeps those states from the order it showed before.
        switch (mData.get(position).getOrderStatus()) {
            // The only status that shows tvState with every button hidden and turns the amount
            // red.
            case "1"://待审核
                viewHolder.tv6.setText("待审核");
                viewHolder.tv5.setTextColor(Color.parseColor("#ff0000"));
                viewHolder.tvState.setVisibility(View.VISIBLE);

                viewHolder.buttonTv1.setVisibility(View.GONE);
                viewHolder.buttonTv2.setVisibility(View.GONE);
                viewHolder.buttonTv3.setVisibility(View.GONE);
                viewHolder.buttonTv4.setVisibility(View.GONE);
                viewHolder.buttonTv5.setVisibility(View.GONE);
                viewHolder.relView1.setVisibility(View.VISIBLE);
                break;
            // Shows tvState and only buttonTv2.
            case "2"://待付款
                viewHolder.tv6.setText("待付款");
                viewHolder.tvState.setVisibility(View.VISIBLE);

                viewHolder.buttonTv1.setVisibility(View.GONE);
                viewHolder.buttonTv2.setVisibility(View.VISIBLE);
                viewHolder.buttonTv3.setVisibility(View.GONE);
                viewHolder.buttonTv4.setVisibility(View.GONE);
                viewHolder.buttonTv5.setVisibility(View.GONE);
                viewHolder.relView1.setVisibility(View.VISIBLE);
                break;
            // Shows only buttonTv5 and hides tvState.
            case "3"://待发货
                viewHolder.tv6.setText("待发货");
                viewHolder.tvState.setVisibility(View.GONE);
                viewHolder.buttonTv1.setVisibility(View.GONE);
                viewHolder.buttonTv2.setVisibility(View.GONE);
                viewHolder.buttonTv3.setVisibility(View.GONE);
                viewHolder.buttonTv4.setVisibility(View.GONE);
                viewHolder.buttonTv5.setVisibility(View.VISIBLE);
                viewHolder.relView1.setVisibility(View.VISIBLE);
                // Example: real "100", prepaid "30". Mode "1" shows "¥ 100", mode "2" shows "¥
                // 30", and any other mode keeps the real amount set above.
                switch (paymentMode) {
                    case "1":
                        viewHolder.tv5.setText("¥ " + mData.get(position).getRealAmount());
                        break;
                    case "2":
                        viewHolder.tv5.setText("¥ " + mData.get(position).getPrepayAmount());
                        break;
                }
                break;
            // buttonTv1 is shown; buttonTv5 depends on the deliver way below.
            case "4"://待取货
                viewHolder.tv6.setText("待取货");
                viewHolder.tvState.setVisibility(View.GONE);
                viewHolder.buttonTv1.setVisibility(View.VISIBLE);
                viewHolder.buttonTv2.setVisibility(View.GONE);
                viewHolder.buttonTv3.setVisibility(View.GONE);
                viewHolder.buttonTv4.setVisibility(View.GONE);
                viewHolder.relView1.setVisibility(View.VISIBLE);
                String deliverWay = mData.get(position).getDeliverWay();
                // Deliver way "2" shows buttonTv5 next to buttonTv1. Any other value hides it, so
                // the button state is set in both branches.
                switch (deliverWay){
                    case "2":
                        viewHolder.buttonTv5.setVisibility(View.VISIBLE);
                        break;
                        default:
                            viewHolder.buttonTv5.setVisibility(View.GONE);
                    break;
                }
                break;
            // Only buttonTv1 is shown.
            case "5"://待收货
                viewHolder.tv6.setText("待收货");
                viewHolder.tvState.setVisibility(View.GONE);
                viewHolder.buttonTv1.setVisibility(View.VISIBLE);
                viewHolder.buttonTv2.setVisibility(View.GONE);
                viewHolder.buttonTv3.setVisibility(View.GONE);
                viewHolder.buttonTv4.setVisibility(View.GONE);
                viewHolder.buttonTv5.setVisibility(View.GONE);
                viewHolder.relView1.setVisibility(View.VISIBLE);
                break;
            // Only buttonTv4 is shown.
            case "6"://待评价
                viewHolder.tv6.setText("待评价");
                viewHolder.tvState.setVisibility(View.GONE);
                viewHolder.buttonTv1.setVisibility(View.GONE);
                viewHolder.buttonTv2.setVisibility(View.GONE);
                viewHolder.buttonTv3.setVisibility(View.GONE);
                viewHolder.buttonTv4.setVisibility(View.VISIBLE);
                viewHolder.buttonTv5.setVisibility(View.GONE);
                viewHolder.relView1.setVisibility(View.VISIBLE);
                break;
            // buttonTv3 and buttonTv5 are shown.
            case "7"://已完成
                viewHolder.tv6.setText("已完成");
                viewHolder.tvState.setVisibility(View.GONE);
                viewHolder.buttonTv1.setVisibility(View.GONE);
                viewHolder.buttonTv2.setVisibility(View.GONE);
                viewHolder.buttonTv3.setVisibility(View.VISIBLE);
                viewHolder.buttonTv4.setVisibility(View.GONE);
                viewHolder.buttonTv5.setVisibility(View.VISIBLE);
                viewHolder.relView1.setVisibility(View.VISIBLE);
                break;
            // Only buttonTv3 is shown, as for status "9".
            case "8"://审核失败
                viewHolder.tv6.setText("审核失败");
                viewHolder.tvState.setVisibility(View.GONE);
                viewHolder.buttonTv1.setVisibility(View.GONE);
                viewHolder.buttonTv2.setVisibility(View.GONE);
                viewHolder.buttonTv3.setVisibility(View.VISIBLE);
                viewHolder.buttonTv4.setVisibility(View.GONE);
                viewHolder.buttonTv5.setVisibility(View.GONE);
                viewHolder.relView1.setVisibility(View.VISIBLE);
                break;
            case "9"://已取消
                viewHolder.tv6.setText("已取消");
                viewHolder.tvState.setVisibility(View.GONE);
                viewHolder.buttonTv1.setVisibility(View.GONE);
                viewHolder.buttonTv2.setVisibility(View.GONE);
                viewHolder.buttonTv3.setVisibility(View.VISIBLE);
                viewHolder.buttonTv4.setVisibility(View.GONE);
                viewHolder.buttonTv5.setVisibility(View.GONE);
                viewHolder.relView1.setVisibility(View.VISIBLE);
                break;
            // The only status that also hides the relView1 bar, leaving no buttons.
            case "10"://售后处理中
                viewHolder.tv6.setText("售后处理中");
                viewHolder.tvState.setVisibility(View.GONE);
                viewHolder.buttonTv1.setVisibility(View.GONE);
                viewHolder.buttonTv2.setVisibility(View.GONE);
                viewHolder.buttonTv3.setVisibility(View.GONE);
                viewHolder.buttonTv4.setVisibility(View.GONE);
                viewHolder.buttonTv5.setVisibility(View.GONE);
                viewHolder.relView1.setVisibility(View.GONE);
                break;
                default:
                    break;
        }

        // A listener set after a row was bound reaches that row only once it is bound again.
        if (itemButtonClickener != null) {
            // All six listeners make the same call and differ only in the view passed first, so
            // the receiver tells buttons apart by that view.
            viewHolder.buttonTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time, while the order fields are read
                    // from mData when the click happens.
                    itemButtonClickener.buttonClick(viewHolder.buttonTv1, position,
                            mData.get(position).getId(),
                            mData.get(position).getPaymentMode(),
                            mData.get(position).getRealAmount(),
                            mData.get(position).getPrepayAmount());
                }
            });
            viewHolder.buttonTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemButtonClickener.buttonClick(viewHolder.buttonTv2, position,
                            mData.get(position).getId(),
                            mData.get(position).getPaymentMode(),
                            mData.get(position).getRealAmount(),
                            mData.get(position).getPrepayAmount());
                }
            });
            viewHolder.buttonTv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemButtonClickener.buttonClick(viewHolder.buttonTv3, position,
                            mData.get(position).getId(),
                            mData.get(position).getPaymentMode(),
                            mData.get(position).getRealAmount(),
                            mData.get(position).getPrepayAmount());
                }
            });
            viewHolder.buttonTv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemButtonClickener.buttonClick(viewHolder.buttonTv4, position,
                            mData.get(position).getId(),
                            mData.get(position).getPaymentMode(),
                            mData.get(position).getRealAmount(),
                            mData.get(position).getPrepayAmount());
                }
            });
            viewHolder.buttonTv5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemButtonClickener.buttonClick(viewHolder.buttonTv5, position,
                            mData.get(position).getId(),
                            mData.get(position).getPaymentMode(),
                            mData.get(position).getRealAmount(),
                            mData.get(position).getPrepayAmount());
                }
            });
            // A click on llView goes to the same callback as the buttons.
            viewHolder.llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemButtonClickener.buttonClick(viewHolder.llView, position,
                            mData.get(position).getId(),
                            mData.get(position).getPaymentMode(),
                            mData.get(position).getRealAmount(),
                            mData.get(position).getPrepayAmount());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding does no findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1, tv2, tv3, tv4, tv5, tv6, buttonTv1, buttonTv2, buttonTv3, buttonTv4, buttonTv5, tvState;
        private final LinearLayout llView;
        private final RoundedImageView roundedImageView;
        private final RelativeLayout relView1;

        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            tv6 = itemView.findViewById(R.id.tv6);
            tvState = itemView.findViewById(R.id.tvState);

            roundedImageView = itemView.findViewById(R.id.roundedImageView);

            buttonTv1 = itemView.findViewById(R.id.buttonTv1);
            buttonTv2 = itemView.findViewById(R.id.buttonTv2);
            buttonTv3 = itemView.findViewById(R.id.buttonTv3);
            buttonTv4 = itemView.findViewById(R.id.buttonTv4);
            buttonTv5 = itemView.findViewById(R.id.buttonTv5);

            llView = itemView.findViewById(R.id.llView);

            relView1 = itemView.findViewById(R.id.relView1);
        }
    }

    /**
     * Null until the setter is called.
     */
    private OnItemButtonClickener itemButtonClickener;

    public void setOnItemButtonClickener(OnItemButtonClickener itemButtonClickener) {
        this.itemButtonClickener = itemButtonClickener;
    }

    public interface OnItemButtonClickener {
        /**
         * Every value is passed as the String the order bean returns, amounts included.
         */
        void buttonClick(View v, int position, String id, String paymentMode, String realAmount, String prepayAmount);
    }
}

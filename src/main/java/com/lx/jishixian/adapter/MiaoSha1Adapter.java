/*
 * Shows seckill items with image, name, amount already bought, price, struck-through line price
 * and a progress bar of bought against inventory. The seckill status string chooses which of three
 * status buttons is visible and what a tap does. Status "1" only shows a toast. Status "2" opens
 * ShopDetailActivity with secKill "1". Status "3" opens it with secKill "0". Both opening cases
 * also pass the item's secGoodsid. One Intent field is reused for every tap.
 */
package com.lx.jishixian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.activity.ShopDetailActivity;
import com.lx.jishixian.bean.MiaoShaBean;
import com.lx.jishixian.utils.ToastFactory;
import com.lx.jishixian.view.PecentProgress;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MiaoSha1Adapter extends RecyclerView.Adapter<MiaoSha1Adapter.ViewHolder> {
    private Context mContext;
    private List<MiaoShaBean.DataListBean> mData;

    public MiaoSha1Adapter() {
    }

    public MiaoSha1Adapter(Context mContext, List<MiaoShaBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_miaosha2_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Shared by all rows and overwritten on each status "2" or "3" tap; it is only used inside the
     * click handler.
     */
    private Intent intent;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // 图片
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(mData.get(position).getImage()).into(viewHolder.roundedImageView);
        viewHolder.tv1.setText(mData.get(position).getName());
        // Shows the bought count, for example "已抢30份" when hasPurchase is "30".
        viewHolder.tv2.setText("已抢" + mData.get(position).getHasPurchase() + "份");
        // Prices get "¥ " with a space and no "/份" suffix.
        viewHolder.tv3.setText("¥ " + mData.get(position).getPrice());
        viewHolder.tv4.setText("¥ " + mData.get(position).getLinePrice());
        // setFlags replaces all paint flags with strike-through plus anti-alias.
        viewHolder.tv4.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Inventory and hasPurchase are parsed as decimal ints, and a non-numeric string throws
        // NumberFormatException. For example, inventory "100" and hasPurchase "30" give a bar with
        // max 100 and progress 30.
        viewHolder.progressBar.setMax(Integer.parseInt(mData.get(position).getInventory()));
        viewHolder.progressBar.setProgress(Integer.parseInt(mData.get(position).getHasPurchase()));
        // The status is read once per bind and captured by the click handler, so a tap acts on the
        // status as it was at the last bind. It must not be null, because switching on a null
        // String throws NullPointerException.
        String status = mData.get(position).getSecKillStatus();
        // Each known status shows exactly one button: "1" shows buttonTv3, "2" shows buttonTv1 and
        // "3" shows buttonTv2. Any other value changes no button visibility.
        switch (status) {
            case "1":
                viewHolder.buttonTv3.setVisibility(View.VISIBLE);
                viewHolder.buttonTv1.setVisibility(View.GONE);
                viewHolder.buttonTv2.setVisibility(View.GONE);
                break;
            case "2":
                viewHolder.buttonTv1.setVisibility(View.VISIBLE);
                viewHolder.buttonTv2.setVisibility(View.GONE);
                viewHolder.buttonTv3.setVisibility(View.GONE);
                break;
            case "3":
                viewHolder.buttonTv2.setVisibility(View.VISIBLE);
                viewHolder.buttonTv1.setVisibility(View.GONE);
                viewHolder.buttonTv3.setVisibility(View.GONE);
                break;
        }


        // 点击发生。收到状态进行判断
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any status other than "1", "2" or "3" makes the tap do nothing.
                switch (status) {
                    case "1":
                        // The toast says the activity has not started yet; no screen is opened.
                        ToastFactory.getToast(mContext, "活动暂未开始").show();
                        break;
                    case "2":
                        // Status "2" opens the detail screen with secKill "1" and passes the
                        // item's secGoodsid under "miaoShaShopChangCiID".
                        intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.putExtra("shopID", mData.get(position).getId());
                        intent.putExtra("secKill", "1");
                        intent.putExtra("miaoShaShopChangCiID", mData.get(position).getSecGoodsid());
                        mContext.startActivity(intent);
                        break;
                    case "3":
                        // Status "3" opens the same screen with secKill "0", the value
                        // FenLei2Adapter also sends, but it still passes the secGoodsid.
                        intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.putExtra("shopID", mData.get(position).getId());
                        intent.putExtra("secKill", "0");
                        intent.putExtra("miaoShaShopChangCiID", mData.get(position).getSecGoodsid());
                        mContext.startActivity(intent);
                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder and its parsing never run.
        return null != mData ? mData.size() : 0;
    }

    /**
     * Looks up all ten row views once per inflated row; progressBar is the PecentProgress whose
     * max and progress are set on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView roundedImageView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final TextView buttonTv1;
        private final TextView buttonTv2;
        private final TextView buttonTv3;
        private final PecentProgress progressBar;
        private final LinearLayout llView;

        public ViewHolder(View view) {
            super(view);
            roundedImageView = view.findViewById(R.id.roundedImageView);
            tv1 = view.findViewById(R.id.tv1);
            tv2 = view.findViewById(R.id.tv2);
            tv3 = view.findViewById(R.id.tv3);
            tv4 = view.findViewById(R.id.tv4);
            buttonTv1 = view.findViewById(R.id.buttonTv1);
            buttonTv2 = view.findViewById(R.id.buttonTv2);
            buttonTv3 = view.findViewById(R.id.buttonTv3);
            progressBar = view.findViewById(R.id.progressBar);
            llView = view.findViewById(R.id.llView);
        }
    }
}

/*
 * Shows shop items as cards with image, name, price and a struck-through line price, loading the
 * image through Glide with the imageerror drawable as fallback. Tapping a card opens
 * ShopDetailActivity for that item with secKill set to "0". Tapping the addShopCar icon forwards
 * the item's position, id, name and inventory to the OnItemClickener, provided one was set before
 * the row was bound.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.activity.ShopDetailActivity;
import com.lx.jishixian.bean.ShopListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class FenLei2Adapter extends RecyclerView.Adapter<FenLei2Adapter.ViewHolder> {
    private Context mContext;
    private List<ShopListBean.DataListBean> mData;
    //接口
    private OnItemClickener itemClickener;

    public FenLei2Adapter() {
    }

    public FenLei2Adapter(Context mContext, List<ShopListBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ji2, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // 图片
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(mData.get(position).getImage()).into(viewHolder.roundedImageView);
        viewHolder.tv1.setText(mData.get(position).getName());
        // Prices are appended exactly as the bean returns them. A price of "12.5", for example,
        // displays as "¥12.5/份".
        viewHolder.tv2.setText("¥" + mData.get(position).getPrice() + "/份");
        viewHolder.tv3.setText("¥" + mData.get(position).getLinePrice() + "/份");
        // setFlags replaces every paint flag with strike-through plus anti-alias, so any other
        // flag on that paint is cleared.
        viewHolder.tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // 加入点击事件
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ShopDetailActivity receives the item id under "shopID" and the string "0" under
                // "secKill". MiaoSha1Adapter also sends "0" for its status "3".
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                intent.putExtra("shopID", mData.get(position).getId());
                intent.putExtra("secKill", "0");
                mContext.startActivity(intent);
            }
        });
        // 加入购物车接口
        if (null != itemClickener) {
            // This handler is attached only when a listener exists at bind time.
            viewHolder.addShopCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the addShopCar icon view together with the row position, id and name.
                    // Inventory is passed as the raw string from the bean.
                    itemClickener.addShopCar(viewHolder.addShopCar, position, mData.get(position).getId(), mData.get(position).getName(), mData.get(position).getInventory());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return null != mData ? mData.size() : 0;
    }


    public void setOnItemClickener(OnItemClickener itemClickener) {
        this.itemClickener = itemClickener;
    }

    public interface OnItemClickener {

        void addShopCar(View view, int position, String id, String shopName, String inventory);

    }

    /**
     * Finds every child view once per inflated card; llView is the tap target for opening the
     * detail screen.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView roundedImageView;
        private final ImageView addShopCar;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final LinearLayout llView;

        public ViewHolder(View view) {
            super(view);
            llView = view.findViewById(R.id.llView);
            roundedImageView = view.findViewById(R.id.roundedImageView);
            addShopCar = view.findViewById(R.id.addShopCar);
            tv1 = view.findViewById(R.id.tv1);
            tv2 = view.findViewById(R.id.tv2);
            tv3 = view.findViewById(R.id.tv3);
        }
    }
}

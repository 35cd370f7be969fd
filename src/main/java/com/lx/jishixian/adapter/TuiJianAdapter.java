/*
 * Binds recommended goods cards with image, name, price, a struck-through line price, and badges
 * for hot items, purchase limits and special offers. Taps on the cart icon and on the whole card
 * both go to the one addShopCar callback with the product id and inventory string. Cart and
 * navigation logic stay with the caller, which tells the two taps apart by the view argument. The
 * listener must be registered before rows bind, because click handlers are attached only when it
 * is non-null at bind time.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.lx.jishixian.bean.TuiJianBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class TuiJianAdapter extends RecyclerView.Adapter<TuiJianAdapter.ViewHolder> {

    private Context mContext;
    private List<TuiJianBean.DataListBean> mData;
    private OnItemClickListener itemClickListener;

    /**
     * Leaves context and list null; getItemCount then returns 0, so nothing binds.
     */
    public TuiJianAdapter(){

    }

    public TuiJianAdapter(Context mContext, List<TuiJianBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tuijian_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.imageerror)
                .error(R.mipmap.imageerror);
        // The same imageerror drawable serves as placeholder and as error image.
        Glide.with(mContext).applyDefaultRequestOptions(options).load(mData.get(position).getImage()).into(viewHolder.roundedImageView);
        viewHolder.tv1.setText(mData.get(position).getName());
        viewHolder.tv2.setText(mData.get(position).getPrice());
        // A line price of "8" is shown as "¥ 8/份".
        viewHolder.tv3.setText("¥ "+mData.get(position).getLinePrice()+"/份");
        // setFlags replaces the whole paint flag set, leaving only strike-through and
        // anti-aliasing on for this text.
        viewHolder.tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // This is checked at bind time, so rows bound before setOnItemClickListener get no click
        // handlers until they are bound again.
        if (itemClickListener!=null){
            viewHolder.addShopCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Inventory is passed through as a string, so the caller decides what an empty
                    // stock means.
                    itemClickListener.addShopCar(viewHolder.addShopCar,position,mData.get(position).getId(),
                            mData.get(position).getInventory());
                }
            });
            viewHolder.llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card passes llView instead of the icon, which lets the caller tell a
                    // card tap from a cart tap.
                    itemClickListener.addShopCar(viewHolder.llView,position,mData.get(position).getId(),
                            mData.get(position).getInventory());
                }
            });
        }

        // For hot "0" the box shows only a limit badge: a limit of "2" gives "限购2份", and a limit
        // of "0" hides the whole box. For hot "1" the box always shows, with xianGouWenZi when the
        // limit is "0" and the limit text otherwise. Any other hot value leaves these views as set
        // before.
        switch (mData.get(position).getHot()){
            case "0":
                viewHolder.llViewType3.setVisibility(View.VISIBLE);
                viewHolder.xianGouWenZi.setVisibility(View.GONE);
                if (!mData.get(position).getPurchaseLimit().equals("0")){
                    viewHolder.type2TV.setText("限购" + mData.get(position).getPurchaseLimit() + "份");
                    viewHolder.type2TV.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.llViewType3.setVisibility(View.GONE);
                }
                break;
            case "1":
                viewHolder.llViewType3.setVisibility(View.VISIBLE);
                viewHolder.type2TV.setVisibility(View.VISIBLE);
                if (mData.get(position).getPurchaseLimit().equals("0")){
                    viewHolder.xianGouWenZi.setVisibility(View.VISIBLE);
                    viewHolder.type2TV.setVisibility(View.GONE);
                }else {
                    viewHolder.type2TV.setText("限购" + mData.get(position).getPurchaseLimit() + "份");
                    viewHolder.xianGouWenZi.setVisibility(View.GONE);
                }
                break;
        }

        //是否设置为特价0否 1是
        switch (mData.get(position).getSpecial()){
            // Special "1" shows type1TV and "0" hides it; other values leave it unchanged.
            case "1":
                viewHolder.type1TV.setVisibility(View.VISIBLE);
                break;
            case "0":
                viewHolder.type1TV.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, giving zero cards.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the views of item_tuijian_layout, looked up once per created holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView roundedImageView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final ImageView addShopCar;
        private final LinearLayout llView;
        private final TextView type1TV;
        private final TextView type2TV;
        private final LinearLayout llViewType3;
        private final LinearLayout typeAll;
        private final TextView xianGouWenZi;

        public ViewHolder(View itemView) {
            super(itemView);
            roundedImageView = itemView.findViewById(R.id.roundedImageView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            addShopCar = itemView.findViewById(R.id.addShopCar);
            llView = itemView.findViewById(R.id.llView);
            type1TV = itemView.findViewById(R.id.type1TV);
            type2TV = itemView.findViewById(R.id.type2TV);
            llViewType3 = itemView.findViewById(R.id.llViewType3);
            typeAll = itemView.findViewById(R.id.typeAll);
            xianGouWenZi = itemView.findViewById(R.id.xianGouWenZi);
        }
    }

    public interface OnItemClickListener {
        void addShopCar(View view, int position, String id,String inventory);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

}

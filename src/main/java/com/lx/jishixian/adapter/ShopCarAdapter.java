/*
 * Drives a shopping cart list where each row shows a product's image, name, price, struck-through
 * line price, optional purchase limit, a quantity stepper and, for flash-sale items, a countdown.
 * A quantity change writes the new count back into the item and notifies onNumChangeListener. The
 * select icon on each row is handled by the adapter's own onClick, which toggles the item in
 * selectedData and its isSlelct flag and then calls OnItemClickListener2, while setType flips
 * isEdit and resets all selection. Taps on the image, name or row body open ShopDetailActivity
 * with the product id and flash-sale extras.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.activity.ShopDetailActivity;
import com.lx.jishixian.bean.Home3ListBean;
import com.lx.jishixian.view.AmountView2;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ShopCarAdapter extends RecyclerView.Adapter<ShopCarAdapter.ViewHolder> implements View.OnClickListener {
    private List<Home3ListBean.DataListBean> mData;
    private Context mContext;
    private Intent intent;
    /**
     * This listener is optional and is called only when a stepper change differs from the stored
     * count.
     */
    onNumChangeListener onNumChangeListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Only setType changes this flag, and the select-icon toggle in onClick behaves the same
     * whether it is true or false.
     */
    public boolean isEdit;
    /**
     * Holds the currently ticked items, kept in step with each item's isSlelct flag by onClick and
     * emptied by setType.
     */
    private List<Home3ListBean.DataListBean> selectedData = new ArrayList<>();
    private OnItemClickListener2 mOnItemClickListener2;

    public enum ViewName {
        ITEM,
        PRACTISE
    }

    public ShopCarAdapter() {
        super();
    }

    public ShopCarAdapter(Context context, List<Home3ListBean.DataListBean> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    /**
     * Switches edit mode and starts it with nothing ticked: the selection list and every item's
     * flag are cleared before a full rebind, so every icon shows the unticked image. It needs
     * mData to be non-null.
     */
    public void setType() {
        isEdit = !isEdit;
        selectedData.clear();
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isSlelct = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopcar_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Keeps this holder out of the recycling pool, so the row's views, listeners and running
        // countdown are never reused for another position.
        holder.setIsRecyclable(false);
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(mData.get(position).getImage()).into(holder.roundedImageView);
        holder.tv1.setText(mData.get(position).getName());
        // A limit of 0 hides the limit text but keeps its space, because INVISIBLE is used rather
        // than GONE, and a limit of 3 shows "限购3份".
        if ((mData.get(position).getPurchaseLimit()) == 0) {
            holder.tv3.setVisibility(View.INVISIBLE);
        } else {
            holder.tv3.setText("限购" + (mData.get(position).getPurchaseLimit()) + "份");
        }
        holder.tv2.setText("¥ " + mData.get(position).getPrice() + "/份");
        // The stepper is seeded with the item's current count, its inventory and its purchase
        // limit.
        holder.amountView2.setGoodsNubber(mData.get(position).getCount());
        holder.amountView2.setGoods_storage(mData.get(position).getInventory());
        holder.amountView2.setMaxNum(mData.get(position).getPurchaseLimit());

        holder.amountView2.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // The comparison is between strings: with a stored count of "2", a change to 3
                // gives "3", which differs, so the count is stored and the listener runs, while a
                // change back to 2 does nothing. The listener receives the position and the
                // purchase limit in both number arguments.
                if (!(amount + "").equals((mData.get(position).getCount()))) {
                    mData.get(position).setCount(amount + "");
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(position, mData.get(position).getPurchaseLimit(), mData.get(position).getPurchaseLimit());
                    }
                }
            }
        });
        // A seckill value of "0" hides the flash-sale area and "1" shows it with the sec time text
        // and a countdown, and both cases show the line price struck through.
        switch (mData.get(position).getSeckill()) {
            case "0":
                holder.miaoView1.setVisibility(View.GONE);
                holder.tv4.setText("¥ " + mData.get(position).getLinePrice() + "/份");
                // setFlags replaces all of the paint's flags with anti-aliasing plus
                // strike-through.
                holder.tv4.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                break;
            case "1":
                holder.tv5.setText(mData.get(position).getSecTime());
                holder.tv4.setText("¥ " + mData.get(position).getLinePrice() + "/份");
                holder.miaoView1.setVisibility(View.VISIBLE);
                // endTimestamp is parsed as epoch milliseconds, so an end 60000 ms after now
                // starts the countdown at 60000 ms, and a non-numeric value makes parseLong throw.
                holder.countdownView.start(Long.parseLong(mData.get(position).getEndTimestamp()) - System.currentTimeMillis());
                holder.tv4.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                break;
        }
        // The shared onClick reads this tag to find which item the tapped select icon belongs to.
        holder.imageSel.setTag(position);
        if (mData.get(position).isSlelct) {
            holder.imageSel.setImageResource(R.drawable.zhifu1);
        } else {
            holder.imageSel.setImageResource(R.drawable.zhifu0);
        }

        holder.roundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goDetail(position);
            }
        });
        holder.tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goDetail(position);
            }
        });
        holder.llView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goDetail(position);
            }
        });
    }

    /**
     * Only a seckill value of "1" sends the flash-sale goods id as miaoShaShopChangCiID, and any
     * other value opens the detail screen with secKill "0".
     */
    private void goDetail(int position) {
        if (mData.get(position).getSeckill().equals("1")) {
            intent = new Intent(mContext, ShopDetailActivity.class);
            intent.putExtra("shopID", mData.get(position).getGoodsid());
            intent.putExtra("secKill", "1");
            intent.putExtra("miaoShaShopChangCiID", mData.get(position).getSecGoodsid());
            mContext.startActivity(intent);
        } else {
            intent = new Intent(mContext, ShopDetailActivity.class);
            intent.putExtra("shopID", mData.get(position).getGoodsid());
            intent.putExtra("secKill", "0");
            mContext.startActivity(intent);
        }
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageSel;
        private final RoundedImageView roundedImageView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final TextView tv5;
        private final AmountView2 amountView2;
        private final RelativeLayout miaoView1;
        private final LinearLayout llView1;
        private final CountdownView countdownView;

        public ViewHolder(View inflate) {
            super(inflate);
            imageSel = inflate.findViewById(R.id.imageSel);
            roundedImageView = inflate.findViewById(R.id.roundedImageView);
            tv1 = inflate.findViewById(R.id.tv1);
            tv2 = inflate.findViewById(R.id.tv2);
            tv3 = inflate.findViewById(R.id.tv3);
            tv4 = inflate.findViewById(R.id.tv4);
            tv5 = inflate.findViewById(R.id.tv5);
            amountView2 = inflate.findViewById(R.id.amountView2);
            miaoView1 = inflate.findViewById(R.id.miaoView1);
            llView1 = inflate.findViewById(R.id.llView1);
            countdownView = inflate.findViewById(R.id.countdownView);
            // Every select icon routes to this adapter's onClick, which relies on the position tag
            // set during binding.
            imageSel.setOnClickListener(ShopCarAdapter.this);
        }
    }

    public interface onNumChangeListener {
        void onNumChange(int position, int Num, int aMax);
    }

    public void setOnNumChangeListener(onNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }


    public interface OnItemClickListener {
        void Onselect(int position, int production);

        void OnDetal(int postion);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does nothing, not even toggling, unless OnItemClickListener2 is set. For the select icon it
     * adds the item to selectedData or removes it, sets isSlelct to match, tells the listener,
     * then rebinds every row so the icons refresh, while other views only notify the listener.
     */
    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        if (mOnItemClickListener2 != null) {
            switch (view.getId()) {
                case R.id.imageSel:
                    if (isEdit) {
                        if (selectedData.contains(mData.get(position))) {
                            selectedData.remove(mData.get(position));
                            mData.get(position).isSlelct = false;
                        } else {
                            selectedData.add(mData.get(position));
                            mData.get(position).isSlelct = true;
                        }
                    } else {
                        if (selectedData.contains(mData.get(position))) {
                            selectedData.remove(mData.get(position));
                            mData.get(position).isSlelct = false;
                        } else {
                            selectedData.add(mData.get(position));
                            mData.get(position).isSlelct = true;
                        }
                    }
                    mOnItemClickListener2.onItemClick();
                    notifyDataSetChanged();
                    break;
                default:
                    mOnItemClickListener2.onItemClick();
                    break;
            }
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick();

        void onItemLongClick(View view);
    }

    public void setOnItemClickListener2(OnItemClickListener2 listener) {
        this.mOnItemClickListener2 = listener;
    }
}

/*
 * Lists the user's saved goods. Each row shows the goods image, name, price and a struck-through
 * line price, and the user can add it to the cart, long-press it, open its detail screen or tick
 * it. Ticking keeps two records in step: the isSlelct flag on each item in the shared list and the
 * selectedData list. setType toggles edit mode and clears both. Taps are passed to the host
 * through two listener interfaces, and setShow decides at the next bind whether tick icons are
 * visible.
 */
package com.lx.jishixian.adapter;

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
import com.lx.jishixian.bean.ShouCangBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏适配器
 */
public class MyShouCangAdapter extends RecyclerView.Adapter<MyShouCangAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Held by reference, not copied, so the caller and this adapter share the same items and
     * isSlelct flags; a caller that changes the list must notify the adapter.
     */
    private List<ShouCangBean.DataListBean> mData;
    /**
     * Flipped by setType and read in onClick, where both branches toggle the tick the same way.
     */
    public boolean isEdit;//是否是编辑状态

    public MyShouCangAdapter() {
    }

    /**
     * "0" makes tick icons invisible but keeps their space, and "1" shows them; any other value
     * leaves a recycled holder's visibility as it was.
     */
    private String myShow = "0";
    //选择按钮是否显示

    public void setType() {

        // Each call flips the mode and starts from an empty selection, so neither selectedData nor
        // the per-item flags carry over between modes.
        isEdit = !isEdit;
        selectedData.clear();
        // Reads mData.size() directly, so this needs the adapter to have been built with a
        // non-null list.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isSlelct = false;
        }
        //重新设置列表上每一项的数据为没选中状态
        notifyDataSetChanged();
    }

    /**
     * Returns the value just stored; only rows bound after this call use it, so the caller must
     * refresh the list to update rows already on screen.
     */
    public String setShow(String show) {
        return myShow = show;
    }

    public MyShouCangAdapter(Context context, List<ShouCangBean.DataListBean> data) {
        this.mContext = context;
        this.mData = data;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shoucang_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // The same image is shown while loading and when the load fails.
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)

                .error(R.mipmap.imageerror)).load(mData.get(i).getGoods().getImage()).into(viewHolder.roundedImageView);

        viewHolder.tv1.setText(mData.get(i).getGoods().getName());

        // For a price of 12.5 this reads "¥ 12.5/份"; the line price below is built the same way.
        viewHolder.tv2.setText("¥ " + mData.get(i).getGoods().getPrice() + "/份");

        viewHolder.tv3.setText("¥ " + mData.get(i).getGoods().getLinePrice() + "/份");

        // setFlags replaces all paint flags, so anti-aliasing has to be set again alongside the
        // strike-through.
        viewHolder.tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


        viewHolder.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener registered, the add button does nothing.
                if (onAddShopCarClickener != null) {

                    onAddShopCarClickener.addshopCar(i, mData.get(i).getId(), mData.get(i).getGoods().getId(), mData.get(i).getGoods().getInventory());

                }


            }
        });

        // Returning true consumes the long press, so the row's click does not also open the detail
        // screen.
        viewHolder.llView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onAddShopCarClickener.onItemLongClick(i, mData.get(i).getId(), mData.get(i).getGoods().getId(), mData.get(i).getGoods().getInventory());
                return true;
            }
        });

        // Tapping the row and tapping its image both open the same detail screen.
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail(i);
            }
        });

        viewHolder.roundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goDetail(i);
            }
        });


        // The listener is set once per holder and holders are reused across positions, so this tag
        // tells the shared onClick which row was tapped.
        viewHolder.imageSel.setTag(i);
        if (mData.get(i).isSlelct) {
            viewHolder.imageSel.setImageResource(R.drawable.zhifu1);
        } else {
            viewHolder.imageSel.setImageResource(R.drawable.zhifu0);
        }
        switch (myShow) {
            case "0":
                viewHolder.imageSel.setVisibility(View.INVISIBLE);
                break;
            case "1":
                viewHolder.imageSel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


    }

    private void goDetail(int i) {
        // Passes the goods id, not the collection id, and "0" as the secKill extra.
        Intent intent = new Intent(mContext, ShopDetailActivity.class);
        intent.putExtra("shopID", mData.get(i).getGoods().getId());
        intent.putExtra("secKill", "0");
        mContext.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }


    private onAddShopCarClickener onAddShopCarClickener;

    /**
     * Each callback receives the row position, the collection id, the goods id and the goods
     * inventory.
     */
    public interface onAddShopCarClickener {
        void addshopCar(int itemPos, String collectId, String goodsId, String inventory);

        void onItemLongClick(int itemPos, String collectId, String goodsId, String inventory);

    }

    public void setonAddShopCarClickener(MyShouCangAdapter.onAddShopCarClickener onAddShopCarClickener) {
        this.onAddShopCarClickener = onAddShopCarClickener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView roundedImageView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final ImageView addImage;
        private final LinearLayout llView;
        private final ImageView imageSel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            roundedImageView = itemView.findViewById(R.id.roundedImageView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            addImage = itemView.findViewById(R.id.addImage);
            llView = itemView.findViewById(R.id.llView);
            imageSel = itemView.findViewById(R.id.imageSel);
            // Wired once when the holder is created; onClick finds the row through the tag
            // refreshed at each bind.
            imageSel.setOnClickListener(MyShouCangAdapter.this);
        }
    }


    /**
     * Ticking depends on this being set, because onClick ignores every tap while it is null.
     */
    private OnItemClickListener2 mOnItemClickListener2;//条目按钮点击事件

    public interface OnItemClickListener2 {
        void onItemClick();


        void onItemLongClick(View view);
    }


    /**
     * 点击的回调接口
     **/
    public void setOnItemClickListener2(OnItemClickListener2 onItemClickListener) {
        this.mOnItemClickListener2 = onItemClickListener;
    }


    /**
     * 被选中的数据
     **/
    private List<ShouCangBean.DataListBean> selectedData = new ArrayList<>();

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (mOnItemClickListener2 != null) {
            switch (v.getId()) {
                case R.id.imageSel:
                    if (isEdit) {//编辑
                        // Toggles membership: an item already in selectedData is removed and
                        // unflagged, otherwise it is added and flagged; contains and remove match
                        // items through their equals.
                        if (selectedData.contains(mData.get(position))) {
                            //进到这里得情况是点击了已经选中得得条目,现在要取消选中了
                            //判断选中得列表中是否包涵了当前点击得条目,如果有,则说明选中过了,那就取消选中,如果没有则为选中
                            selectedData.remove(mData.get(position));
                            //删除选中数据列表中被选中的一条
                            mData.get(position).isSlelct = false;
                        } else {
                            //如果上面判断为false,则说明之前选中列表中不包涵当前点击得条目,则说明要选中当前条目
                            selectedData.add(mData.get(position));
                            //添加选中条目得数据
                            mData.get(position).isSlelct = true;//数据选中
                        }
                    } else {//完成
                        if (selectedData.contains(mData.get(position))) {
                            //进到这里得情况是点击了已经选中得得条目,现在要取消选中了
                            //判断选中得列表中是否包涵了当前点击得条目,如果有,则说明选中过了,那就取消选中,如果没有则为选中
                            selectedData.remove(mData.get(position));
                            //删除选中数据列表中被选中的一条
                            mData.get(position).isSlelct = false;
                        } else {
                            //如果上面判断为false,则说明之前选中列表中不包涵当前点击得条目,则说明要选中当前条目
                            selectedData.add(mData.get(position));
                            //添加选中条目得数据
                            mData.get(position).isSlelct = true;//数据选中
                        }
                    }
                    // The host is told after the flag changes, and then every row is rebound so
                    // its tick icon matches the new flag.
                    mOnItemClickListener2.onItemClick();
                    notifyDataSetChanged();
                    break;
                // Only the tick icon is wired to this listener here, so this branch covers any
                // other view given it.
                default:
                    mOnItemClickListener2.onItemClick();
                    break;
            }
        }
    }

}

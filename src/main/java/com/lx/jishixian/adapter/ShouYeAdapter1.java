/*
 * Shows a vertical list of category rows, each with a category image loaded by Glide and a nested
 * horizontal RecyclerView whose goods are bound by ShouYeProductAdapterCui. Context and data come
 * from the two-argument constructor. Row taps go to an optional OnItemClickListener registered
 * with setOnItemClickListener. That field is read when the tap happens, not when the row binds, so
 * the listener may be set before or after the list is shown.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.bean.Home1Bean;

import java.util.List;

public class ShouYeAdapter1 extends RecyclerView.Adapter<ShouYeAdapter1.ViewHolder> {

    private Context mContext;
    private List<Home1Bean.CategoryListBean> mData;
    private OnItemClickListener itemClickListener;

    /**
     * Leaves context and list null; getItemCount then returns 0, so no row binds and the null
     * context is never handed to Glide.
     */
    public ShouYeAdapter1() {

    }

    public ShouYeAdapter1(Context mContext, List<Home1Bean.CategoryListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ShouYeAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shouye_pinlei, parent, false));
    }

    @Override
    public void onBindViewHolder(final ShouYeAdapter1.ViewHolder viewHolder, final int position) {

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.imageerror)
                .error(R.mipmap.imageerror);
        // The same imageerror drawable is shown while the image loads and again if loading fails.
        Glide.with(mContext).applyDefaultRequestOptions(options).load(mData.get(position).getImage()).into(viewHolder.categoryImage);
        // A fresh horizontal layout manager and product adapter are built on every bind, so a
        // recycled row never keeps the goods of the category it showed before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.recyclerView.setLayoutManager(linearLayoutManager);

        List<Home1Bean.CategoryListBean.GoodsListBeanX> goodsList = mData.get(position).getGoodsList();
        ShouYeProductAdapterCui shouYeProductAdapterCui = new ShouYeProductAdapterCui(mContext, goodsList);
        viewHolder.recyclerView.setAdapter(shouYeProductAdapterCui);
        // A tap on the row notifies the listener.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the tap is ignored.
                if (itemClickListener != null) {
                    // The nested RecyclerView, not the row view, is passed as the view argument,
                    // together with the position captured at bind time and that category's id.
                    itemClickListener.OnItemClickListener(viewHolder.recyclerView, position, mData.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, giving zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the category image and the nested list of item_shouye_pinlei, looked up once per
     * created holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView categoryImage;
        private final RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryImage = itemView.findViewById(R.id.categoryImage);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    public interface OnItemClickListener {
        void OnItemClickListener(View view, int position, String id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

}

/*
 * Lists shops by name and address in a RecyclerView. Tapping a row passes that shop's id, name,
 * agentCity, lat and lng to the registered listener.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.bean.MenShopList;

import java.util.List;

/**
 * 搜索到的店铺：店名和地址，点击选中该店
 */
public class SearchShopNameAdapter extends RecyclerView.Adapter<SearchShopNameAdapter.ViewHolder> {
    private Context mContext;
    private List<MenShopList.DataListBean> mData;
    private OnItemClickListener onItemClickListener;

    public SearchShopNameAdapter(Context mContext, List<MenShopList.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.part_item_shop_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The bean is captured as final so the click listener reports the shop bound at this
        // moment. A recycled holder gets a new listener on each bind.
        final MenShopList.DataListBean bean = mData.get(position);
        holder.tv1.setText(bean.getShopName());
        holder.tv2.setText(bean.getShopAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, clicks do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.ItemClickListener(bean.getId(), bean.getShopName(), bean.getAgentCity(), bean.getLat(), bean.getLng());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1;
        private final TextView tv2;

        public ViewHolder(View view) {
            super(view);
            tv1 = view.findViewById(R.id.tv1);
            tv2 = view.findViewById(R.id.tv2);
        }
    }

    /**
     * This is the callback that receives the tapped shop's fields. All values are passed as the
     * strings held by the bean.
     */
    public interface OnItemClickListener {
        void ItemClickListener(String id, String shopName, String agentCity, String lat, String lng);
    }
}

/*
 * Lists city names, one TextView per row. A tap on a name passes that row's city, id, latitude and
 * longitude to one registered onItemClickener. The listener is checked when the tap happens, not
 * when the row is bound, so one registered after binding still gets clicks, and with none set a
 * tap does nothing.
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
import com.lx.jishixian.bean.CityListBean;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ViewHolder> {
    private Context mContext;
    private List<CityListBean.DataListBean> mData;

    /**
     * Leaves mData null, which getItemCount reports as zero rows.
     */
    public CityListAdapter() {
    }

    public CityListAdapter(Context context, List<CityListBean.DataListBean> list) {
        mContext = context;
        mData = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.text.setText(mData.get(position).getCity());

        // Only the text view takes clicks. position is fixed at bind, and the city fields are read
        // from mData when the tap happens.
        viewHolder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickener != null) {
                    itemClickener.itemClick(mData.get(position).getCity(),
                            mData.get(position).getId(),
                            mData.get(position).getLat(),
                            mData.get(position).getLng());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView text;


        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    private onItemClickener itemClickener;

    public void setOnItemClickener(onItemClickener itemClickener) {
        this.itemClickener = itemClickener;
    }

    public interface onItemClickener {
        /**
         * The row's lat and lng values arrive here as centerLat and centerLng, as Strings.
         */
        void itemClick(String city, String id,String centerLat,String centerLng);
    }
}

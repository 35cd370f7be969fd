/*
 * Lists saved addresses, showing name, phone, the full address and a default badge. A tap on
 * either the edit icon or the whole row sends the same ten values from the list entry to one
 * callback. The View passed as the first argument tells the two taps apart. Both handlers are
 * attached only if the callback was set before the row was bound. Each one reads the entry again
 * from mData when it is clicked.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.bean.MyAddListBean;

import java.util.List;

public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressAdapter.ViewHolder> {

    private Context mContext;
    private List<MyAddListBean.DataListBean> mData;
    /**
     * The field has the same name as its interface type. Java keeps the two apart because one is a
     * type and the other is a variable.
     */
    private onItemViewClickener onItemViewClickener;

    public MyAddressAdapter() {
    }

    public MyAddressAdapter(Context mContext, List<MyAddListBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder( LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_myaddress_layout, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.tv1.setText(mData.get(position).getName());
        viewHolder.tv3.setText(mData.get(position).getMobile());
        // The four parts are joined with no separator. For example, "Zhejiang", "Hangzhou", "Xihu"
        // and "No.1 Road" become "ZhejiangHangzhouXihuNo.1 Road". Any null part shows up as the
        // text "null".
        viewHolder.tv4.setText(mData.get(position).getProvince()+mData.get(position).getCity()+mData.get(position).getDistrict()+mData.get(position).getAddress());
        // INVISIBLE keeps the badge's space, so rows line up whether or not the address is the
        // default. A value other than "0" or "1" keeps whatever visibility the recycled holder
        // had.
        switch (mData.get(position).getDefaults()){
            case "0":
                viewHolder.tv2.setVisibility(View.INVISIBLE);
                break;
            case "1":
                viewHolder.tv2.setVisibility(View.VISIBLE);
                break;
        }
        if (onItemViewClickener != null) {
            viewHolder.editImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing editImage as the view lets the callback see that the edit icon was
                    // tapped and not the row.
                    onItemViewClickener.onItemClickener(viewHolder.editImage,position,mData.get(position).getId(),mData.get(position).getName(),mData.get(position).getMobile(),mData.get(position).getProvince(),mData.get(position).getCity(),mData.get(position).getDistrict(),mData.get(position).getAddress(),mData.get(position).getDefaults());
                }
            });
            viewHolder.llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the same values as the edit icon. Only the view argument, llView,
                    // differs.
                    onItemViewClickener.onItemClickener(viewHolder.llView,position,mData.get(position).getId(),mData.get(position).getName(),mData.get(position).getMobile(),mData.get(position).getProvince(),mData.get(position).getCity(),mData.get(position).getDistrict(),mData.get(position).getAddress(),mData.get(position).getDefaults());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final ImageView editImage;
        private final LinearLayout llView;

        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById( R.id.tv1 );
            tv2 = itemView.findViewById( R.id.tv2 );
            tv3 = itemView.findViewById( R.id.tv3 );
            tv4 = itemView.findViewById( R.id.tv4 );
            editImage = itemView.findViewById( R.id.editImage );
            llView = itemView.findViewById(R.id.llView);
        }
    }

    //点击事件监听接口
    public interface onItemViewClickener {
        /**
         * The area parameter receives the entry's district.
         */
        void onItemClickener(View view, int position,String id,String name,String mobile,String province,String city,String area,String address,String defaults);

    }

    //设置点击事件监听回调的方法
    public void setOnItemViewClickener(onItemViewClickener listener) {
        this.onItemViewClickener = listener;
    }

}

/*
 * Shows flash-sale sessions as rows with a begin time and a status label, and highlights one
 * selected row. The selected index is shared between setSelectPosition and each row's click
 * handler. Both redraw every row so that the old and new highlighted rows both change. A row tap
 * is handled only if a listener was set before that row was bound. A tap on a row that is not
 * already selected moves the highlight first and then reports the position to the listener.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.bean.MiaoShaChangBean;

import java.util.List;

public class MiaoShaChangAdapter extends RecyclerView.Adapter<MiaoShaChangAdapter.ViewHolder> {

    private Context mContext;
    private List<MiaoShaChangBean.DataListBean> mData;
    private OnItemClickListener itemClickListener;
    /**
     * Index of the highlighted row. As an int field it starts at 0, so the first row is
     * highlighted until it is changed.
     */
    private int selectPosition;

    public MiaoShaChangAdapter() {

    }

    /**
     * A full refresh is needed because two rows change style: the one losing the highlight and the
     * one gaining it.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public MiaoShaChangAdapter(Context mContext, List<MiaoShaChangBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_miaosha_chang_layout, viewGroup, false));
    }

    public  String setType(String s){
        return s;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.tv1.setText(mData.get(position).getBeginTime());
        // Only the codes "1", "2" and "3" set a label. Any other code leaves tv2 with the text of
        // the row this recycled holder showed before. A null status throws a NullPointerException
        // in a String switch.
        switch (mData.get(position).getSecKillStatus()){
            case "1":
                viewHolder.tv2.setText("未开始");
                setType("1");
                break;
            case "2":
                viewHolder.tv2.setText("抢购");
                setType("2");
                break;
            case "3":
                viewHolder.tv2.setText("已结束");
                setType("3");
                break;
        }

        // Both branches set every colour and size because holders are reused. For example, a
        // holder that showed selected row 0 in blue at size 16 and is rebound to row 3 must be
        // reset to grey at size 14.
        if(position == selectPosition){
            viewHolder.llView.setBackgroundColor(Color.parseColor("#347BFF"));
            viewHolder.tv1.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.tv2.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.tv1.setTextSize(16);
            viewHolder.tv2.setTextSize(16);
        }else {
            viewHolder.llView.setBackgroundColor(Color.parseColor("#3D3D3D"));
            viewHolder.tv1.setTextColor(Color.parseColor("#666666"));
            viewHolder.tv2.setTextColor(Color.parseColor("#666666"));
            viewHolder.tv1.setTextSize(14);
            viewHolder.tv2.setTextSize(14);
        }
        // The listener is checked when the row is bound, so rows bound before
        // setOnItemClickListener get no tap handler until they are bound again.
        if (itemClickListener != null) {
            viewHolder.llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 刷新界面，因此，这里需要判断用户选择的Item是否是当前被选中的Item
                    if (selectPosition != position) {
                        // The index is updated before the refresh, so the redraw highlights the
                        // tapped row. The listener is then told the position captured when the row
                        // was bound.
                        selectPosition = position;
                        notifyDataSetChanged();
                        itemClickListener.onItemClickener(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1;
        private final TextView tv2;
        private final LinearLayout llView;

        public ViewHolder(View itemView) {
            super(itemView);
            llView = itemView.findViewById( R.id.llView );
            tv1 = itemView.findViewById( R.id.tv1 );
            tv2 = itemView.findViewById( R.id.tv2 );
        }
    }


    //点击事件监听接口
    public interface OnItemClickListener {
        void onItemClickener(int position);
    }

    //设置点击事件监听回调的方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener=listener;
    }
}

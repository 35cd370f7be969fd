/*
 * Shows the DeliverWayListBean entries as a single-choice list, drawing a chosen or unchosen icon
 * from each entry's isSlect flag. A row tap clears every flag, sets the tapped one, redraws the
 * list and then passes the row position and the entry's text to the registered listener. The flags
 * live on the items of the caller's list, so the choice survives rebinding and the caller can read
 * it there.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.bean.JieSuanBean;

import java.util.List;

public class PeiSongTypeAdapter extends RecyclerView.Adapter<PeiSongTypeAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Shared with the caller; the isSlect flags on its items hold the current choice.
     */
    private List<JieSuanBean.DeliverWayListBean> mData;

    public PeiSongTypeAdapter() {
    }

    public PeiSongTypeAdapter(Context context, List<JieSuanBean.DeliverWayListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pei_song_type_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

        viewHolder.tv1.setText(mData.get(i).getText());

        if (mData.get(i).isSlect) {
            viewHolder.imageSelect.setImageResource(R.drawable.zhifuyixuan);
        } else {
            viewHolder.imageSelect.setImageResource(R.drawable.zhifuweixuan);
        }


        // Holders are reused, so onClick learns from this tag which row a holder currently shows.
        viewHolder.llView.setTag(i);


    }


    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageSelect;
        private final TextView tv1;
        private final LinearLayout llView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageSelect = itemView.findViewById(R.id.imageSelect);
            tv1 = itemView.findViewById(R.id.tv1);
            llView = itemView.findViewById(R.id.llView);

            // Wired once per holder; the position comes from the tag refreshed at each bind.
            llView.setOnClickListener(PeiSongTypeAdapter.this);

        }
    }


    /**
     * While this is null, taps change nothing, not even the selected flag.
     */
    private OnItemClickListener mOnItemClickListener;//条目按钮点击事件

    public interface OnItemClickListener {
        void onItemClick(View view, PeiSongTypeAdapter.ViewName viewName, int itemPos, String text);

        void onItemLongClick(View view);
    }


    /**
     * 点击的回调接口
     **/
    public void setOnItemClickListener(PeiSongTypeAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * ITEM marks a tap on a row's llView; PRACTISE is sent for any other view wired to this
     * listener.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.llView:
                    // With three entries and the second tapped, the flags become false, true,
                    // false, so at most one entry is chosen at a time.
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).isSlect = false;
                    }
                    mData.get(position).isSlect = true;
                    notifyDataSetChanged();
                    // The listener runs after notifyDataSetChanged, so the flags are already
                    // updated when the host reacts.
                    mOnItemClickListener.onItemClick(v, PeiSongTypeAdapter.ViewName.ITEM, position, mData.get(position).getText());
                    break;
                default:
                    mOnItemClickListener.onItemClick(v, PeiSongTypeAdapter.ViewName.PRACTISE, position, mData.get(position).getText());
                    break;
            }
        }
    }

}

/*
 * Shows a list of names in which one row at a time is highlighted, tracked by selectPosition. Each
 * holder registers the adapter itself as the click listener of its name view. The bind stores the
 * row position in that view's tag. onClick reads the tag back, passes the row's id and name to the
 * OnItemClickListener, and moves the highlight. The highlight starts on the first row, because
 * selectPosition starts at 0.
 */
package com.lx.jishixian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.bean.Ji1Bean;

import java.util.List;

public class FenLei1Adapter extends RecyclerView.Adapter<FenLei1Adapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<Ji1Bean.DataListBean> mData;

    public FenLei1Adapter() {
    }

    public FenLei1Adapter(Context mContext, List<Ji1Bean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ji1, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.name1.setText(mData.get(position).getName());
        // onClick relies on this tag to learn the row. It must be reset on every bind because
        // holders are reused for other positions.
        viewHolder.name1.setTag(position);
        viewHolder.shuXianImage.setVisibility(View.INVISIBLE);
        // Both branches set background, text colour and text size, so a reused holder never keeps
        // the look of its previous row. The selected row gets a white background, dark text at
        // 16sp and the visible marker; every other row is grey at 14sp.
        if (position == selectPosition) {
            viewHolder.shuXianImage.setVisibility(View.VISIBLE);
            viewHolder.name1.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder.name1.setTextColor(Color.parseColor("#333333"));
            viewHolder.name1.setTextSize(16);
        } else {
            viewHolder.name1.setBackgroundColor(Color.parseColor("#f7f7f7"));
            viewHolder.name1.setTextColor(Color.parseColor("#666666"));
            viewHolder.shuXianImage.setVisibility(View.INVISIBLE);
            viewHolder.name1.setTextSize(14);
        }
    }

    @Override
    public int getItemCount() {
        return null != mData ? mData.size() : 0;
    }

    /**
     * While this is null, onClick does nothing at all, not even moving the highlight.
     */
    private OnItemClickListener mOnItemClickListener;

    // 创建一个回调接口
    public interface OnItemClickListener {
        /**
         * The adapter passes the row's getId() both as id and as secondId.
         */
        void onItemClick(View v, ViewName viewName, int position, String id, String namestr, String secondId);

        void onItemLongClick(View v);
    }

    /**
     * onClick sends ITEM when the tapped view is the name view and PRACTISE for any other view id.
     */
    public enum ViewName {
        ITEM, PRACTISE
        // ITEM 表示RecyclerView的每一个item，PRACTISE表示按钮
    }

    // 用于RecyclerView的点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    // item 中是否选中变色
    private int selectPosition = 0;

    @Override
    public void onClick(View v) {
        // The tag must be the Integer set in onBindViewHolder; tapping the third row, for example,
        // yields 2.
        int position = (Integer) v.getTag();
        if (mOnItemClickListener != null) {
            // For a view other than the name view, the selection index changes but no notify is
            // sent. The highlight therefore moves only when rows are next rebound.
            if (v.getId() != R.id.name1) {
                selectPosition = position;
                mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position, mData.get(position).getId(), mData.get(position).getName(), mData.get(position).getId());
            } else {
                // The listener is called first, then the selection moves and all rows rebind. For
                // example, tapping row 2 while row 0 is selected redraws row 0 grey and row 2
                // white at 16sp.
                mOnItemClickListener.onItemClick(v, ViewName.ITEM, position, mData.get(position).getId(), mData.get(position).getName(), mData.get(position).getId());
                selectPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView shuXianImage;
        private final TextView name1;
        private final LinearLayout llView;

        public ViewHolder(View view) {
            super(view);
            shuXianImage = view.findViewById(R.id.shuXianImage);
            name1 = view.findViewById(R.id.name1);
            llView = view.findViewById(R.id.llView);
            // The listener is registered once per inflated view, not on each bind. The changing
            // position comes from the tag instead.
            name1.setOnClickListener(FenLei1Adapter.this);
        }
    }
}

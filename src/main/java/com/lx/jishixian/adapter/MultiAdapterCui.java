/*
 * Shows navigation categories as a title with a round image, loaded by Glide. Tapping an entry
 * opens FenLeiShopActivity directly, passing the entry's name and id. A non-null
 * OnItemClickListener only switches that tap handling on, and it must be set before rows are
 * bound. The Context from the two-argument constructor is used both to load images and to start
 * the activity.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.activity.FenLeiShopActivity;
import com.lx.jishixian.bean.Home1Bean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MultiAdapterCui extends RecyclerView.Adapter<MultiAdapterCui.ViewHolder> {

    private static final String TAG = "MultiAdapterCui";
    private Context mContext;
    private List<Home1Bean.NavigationListBean> mData;
    private OnItemClickListener onItemClickListener;
    /**
     * Replaced by a new Intent on every tap. Only the most recent one is kept.
     */
    private Intent intent;

    public MultiAdapterCui() {
    }

    public MultiAdapterCui(Context mContext, List<Home1Bean.NavigationListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params from the row layout take effect.
        return new ViewHolder(LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_home_layout, viewGroup, false ));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.title.setText(mData.get( position ).getNavigationName());
        // The same image is used while loading and when a load fails. This relies on mContext
        // having been set by the two-argument constructor.
        Glide.with(mContext)
                .applyDefaultRequestOptions(
                        new RequestOptions()
                                .placeholder(R.mipmap.imageerror)
                                .error(R.mipmap.imageerror))
                .load(mData.get(position).getNavigationImage()).into(viewHolder.circleImageView);

        //监听
        if (onItemClickListener != null) {
            // Attached only when a listener exists at bind time. Rows bound earlier stay without a
            // tap handler until they are rebound.
            viewHolder.View.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(mContext, FenLeiShopActivity.class);
                    // The position captured at bind time selects the entry. keyWord receives its
                    // display name and cid receives its id.
                    intent.putExtra("keyWord",mData.get(position).getNavigationName());
                    intent.putExtra("cid",mData.get(position).getId());
                    mContext.startActivity(intent);
                }
            } );
        }
    }

    @Override
    public int getItemCount() {
        // Logs the count on every call, and RecyclerView calls this often during layout.
        Log.i(TAG, "getItemCount: "+(mData == null ? 0 : mData.size()));
        return mData == null ? 0 : mData.size();
    }

    //点击事件监听接口
    public interface OnItemClickListener {
        /**
         * When set, this callback is only checked for null during binding.
         */
        void OnItemClickListener(int position,String s,String id);
    }

    //设置点击事件监听回调的方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final CircleImageView circleImageView;
        private final LinearLayout View;

        public ViewHolder(View itemView) {
            super( itemView );
            title = itemView.findViewById( R.id.title );
            circleImageView = itemView.findViewById( R.id.circleImageView );
            View = itemView.findViewById( R.id.View );
        }
    }



}

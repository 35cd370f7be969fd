/*
 * Shows messages as rows of title, content and creation date. A tap on a row opens
 * NoticeDetailActivity with the message's title and URL only when the message type is "1". Every
 * tap, whatever the type, writes the message id to the log under the MessageAdapter tag.
 */
package com.lx.jishixian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.activity.NoticeDetailActivity;
import com.lx.jishixian.bean.MessageBean;

import java.util.List;

// 消息
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    /**
     * Log tag used by the click handler.
     */
    private static final String TAG = "MessageAdapter";
    private Context mContext;
    private List<MessageBean.DataListBean> mData;

    public MessageAdapter() {
    }

    public MessageAdapter(Context mContext, List<MessageBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        mData.get(position).getMessageType();

        // tv1, tv2 and tv3 take title, content and creation date in that order. The date is shown
        // as the raw string from the bean.
        viewHolder.tv1.setText(mData.get(position).getTitle());
        viewHolder.tv2.setText(mData.get(position).getContent());
        viewHolder.tv3.setText(mData.get(position).getCreateDate());


        // The handler reads the list again at tap time, using the position this holder was bound
        // to.
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only type "1" opens the notice screen; every other type only reaches the log
                // call below.
                if (mData.get(position).getMessageType().equals("1")) {
                    Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                    // NoticeDetailActivity gets the title under "title" and the message URL under
                    // "titleUrl".
                    intent.putExtra("title", mData.get(position).getTitle());
                    intent.putExtra("titleUrl", mData.get(position).getUrl());
                    mContext.startActivity(intent);
                }
                // Runs for every tap, including type "1" after the activity has been started.
                Log.i(TAG, "onClick: 消息的ID " + mData.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return null != mData ? mData.size() : 0;
    }


    /**
     * Looks up the row views once per inflated row; imageType is found here but is not set during
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageType;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final LinearLayout llView;

        public ViewHolder(View view) {
            super(view);
            llView = view.findViewById(R.id.llView);
            imageType = view.findViewById(R.id.imageType);
            tv1 = view.findViewById(R.id.tv1);
            tv2 = view.findViewById(R.id.tv2);
            tv3 = view.findViewById(R.id.tv3);
        }
    }
}

/*
 * Shows a list of image path strings as rounded images, loading each one through Picasso with the
 * imageerror drawable as placeholder and error image. The context and list come from the
 * two-argument constructor and are read on every bind. A tap on a row is reported by its adapter
 * position to the listener set through setOnItemClickListener.
 */
package com.lx.jishixian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lx.jishixian.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DetailInImageAdapter extends RecyclerView.Adapter<DetailInImageAdapter.ViewHolder> {

    /**
     * Used only as the Picasso context; the no-argument constructor leaves it and the list null.
     */
    private Context mContext;
    private List<String> mData;
    private OnItemClickListener onItemClickListener;

    public DetailInImageAdapter() {
    }

    public DetailInImageAdapter(Context mContext, List<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faxian_in_image, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        String path = mData.get(position);
        // A null or empty path loads the error drawable itself, so that row looks the same as a
        // row whose URL failed to load.
        if (TextUtils.isEmpty(path)) {
            Picasso.with(mContext).load(R.mipmap.imageerror).placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror).into(viewHolder.roundedImageView);
        } else {
            Picasso.with(mContext).load(path).placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror).into(viewHolder.roundedImageView);
        }
        // A new click listener is set on each bind, so the position it reports is the one this
        // holder was last bound to. It calls whichever listener is set at the time of the tap.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter built with the no-argument constructor
        // shows nothing and never binds.
        return null != mData ? mData.size() : 0;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void OnItemClickListener(int position);

    }

    /**
     * Looks up the rounded image view once per inflated row, so each bind can reuse it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView roundedImageView;

        public ViewHolder(View view) {
            super(view);
            roundedImageView = view.findViewById(R.id.roundedImageView);
        }
    }
}

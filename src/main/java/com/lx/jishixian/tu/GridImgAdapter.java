/*
 * Adapts a list of picked images to a grid. Each item gets a cell with its thumbnail and a delete
 * button, and while the list holds fewer than maxSize items a trailing add cell follows. The
 * adapter shares the caller's list rather than copying it and never edits it itself: the delete
 * and add listeners only receive a position or the adapter. A listener that changes the list must
 * therefore call notifyDataSetChanged before the grid shows the change.
 */
package com.lx.jishixian.tu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lx.jishixian.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 已选图片九宫格；不足最多数量时末尾多一个添加格
 */
public class GridImgAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ImageItem> mData;
    /**
     * Stored only so that getNumber can return it; the grid layout here does not read it.
     */
    private int number;
    /**
     * Zero until setMaxSize is called; at zero, getCount never adds the add cell.
     */
    private int maxSize;
    private AddImageListencer addImageListencer;
    private DelImageListencer delImageListencer;

    public GridImgAdapter(Context context, ArrayList<ImageItem> items, int number) {
        this.mContext = context;
        this.mData = items;
        this.number = number;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        notifyDataSetChanged();
    }

    public int getNumber() {
        return number;
    }

    public void setAddImageListencer(AddImageListencer addImageListencer) {
        this.addImageListencer = addImageListencer;
    }

    public void setDelImageListencer(DelImageListencer delImageListencer) {
        this.delImageListencer = delImageListencer;
    }

    @Override
    public int getCount() {
        // Example: 3 items with maxSize 9 give 4 cells, the last being the add cell; 9 items give
        // exactly 9 cells.
        return mData.size() < maxSize ? mData.size() + 1 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no backing item, so positions at or past the list size give null.
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so a cell never
        // carries listeners bound for another position.
        View view = LayoutInflater.from(mContext).inflate(R.layout.part_item_grid_img, parent, false);
        ImageView image = view.findViewById(R.id.image);
        View delImage = view.findViewById(R.id.delImage);
        if (position < mData.size()) {
            Glide.with(mContext).load(new File(mData.get(position).getThumbnailPath())).into(image);
            delImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delImageListencer != null) {
                        // The position is captured when the cell is bound; after the list shrinks,
                        // the grid must be refreshed before this index matches the list again.
                        delImageListencer.delImageAtPostion(position, GridImgAdapter.this);
                    }
                }
            });
        } else {
            // The add cell reuses the image view for a centered platform plus icon, hides the
            // delete button and takes its click on the image instead.
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(android.R.drawable.ic_input_add);
            delImage.setVisibility(View.GONE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addImageListencer != null) {
                        addImageListencer.addImageClicked(GridImgAdapter.this);
                    }
                }
            });
        }
        return view;
    }

    public interface AddImageListencer {
        void addImageClicked(GridImgAdapter adapter);
    }

    public interface DelImageListencer {
        void delImageAtPostion(int position, GridImgAdapter adapter);
    }
}

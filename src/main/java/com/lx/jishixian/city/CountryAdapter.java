/*
 * Binds a list of city names to rows and groups them by the first letter PinyinUtil gives, showing
 * the letter header only on the first row of each group. getLetterPosition turns a letter, for
 * example one from LetterBarView, into a scroll position. Both it and the headers assume the list
 * is already sorted by that letter. A click on a name goes to the optional listener with the row's
 * position.
 */
package com.lx.jishixian.city;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.jishixian.R;

import java.util.List;

/**
 * 城市列表，每个首字母的第一个城市上方显示该字母
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {
    private List<CityBean> mData;
    private onMyItemClickListener onMyItemClickListener;

    public CountryAdapter(List<CityBean> citys) {
        this.mData = citys;
    }

    public void setOnMyItemClickListener(onMyItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    /**
     * 第一个首字母不小于letter的城市的位置，没有则为最后一个
     */
    public int getLetterPosition(String letter) {
        // Linear scan that stops at the first row whose letter compares at or after the given one:
        // with letters A, A, B, D and letter "C" it returns 3. Because "#" sorts before "A",
        // passing "#" returns 0.
        for (int i = 0; i < mData.size(); i++) {
            if (PinyinUtil.getFirstLetter(mData.get(i).getCitysName()).compareTo(letter) >= 0) {
                return i;
            }
        }
        // No row reaches the letter, so the last row is used; the max keeps an empty list at 0
        // rather than -1.
        return Math.max(mData.size() - 1, 0);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.part_item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String letter = PinyinUtil.getFirstLetter(mData.get(position).getCitysName());
        // The header shows when the letter differs from the previous row's, and row 0 always
        // starts a group; letters A, B, B show headers at rows 0 and 1 only.
        boolean first = position == 0 || !letter.equals(PinyinUtil.getFirstLetter(mData.get(position - 1).getCitysName()));
        holder.tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.tvLetter.setText(letter);
        holder.tvName.setText(mData.get(position).getCitysName());
        // A new listener is made on each bind and captures that bind's position; the listener
        // field is read at click time, so one set after binding still receives clicks.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMyItemClickListener != null) {
                    onMyItemClickListener.onItemClick(view, position);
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
        private final TextView tvLetter;
        private final TextView tvName;

        public ViewHolder(View view) {
            super(view);
            tvLetter = view.findViewById(R.id.tvLetter);
            tvName = view.findViewById(R.id.tvName);
        }
    }

    public interface onMyItemClickListener {
        void onItemClick(View view, int position);
    }
}

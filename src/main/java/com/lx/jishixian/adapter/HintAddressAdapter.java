/*
 * Adapts a list of address input tips for a ListView, using the platform's two-line item. The
 * first line is the tip's name and the second its district.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;

import java.util.List;

/**
 * 输入提示的地址列表：名称和所在区
 */
public class HintAddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<Tip> mData;

    public HintAddressAdapter(Context mContext, List<Tip> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are only stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Both text lines are overwritten on every call, so no
        // stale text is left.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mData.get(position).getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(mData.get(position).getDistrict());
        return convertView;
    }
}

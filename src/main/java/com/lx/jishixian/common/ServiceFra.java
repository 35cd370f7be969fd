/*
 * Shows one shop's name, address and distance, read from the Serializable "bean" argument.
 */
package com.lx.jishixian.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.bean.MenShopList;

/**
 * 地图下方翻页中的一个门店：名称、地址和距离
 */
public class ServiceFra extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        // The arguments must hold a MenShopList.DataListBean under "bean" before the view is
        // created.
        MenShopList.DataListBean bean = (MenShopList.DataListBean) getArguments().getSerializable("bean");
        TextView serviceName = view.findViewById(R.id.serviceName);
        TextView serviceAddress = view.findViewById(R.id.serviceAddress);
        TextView serviceDistance = view.findViewById(R.id.serviceDistance);
        serviceName.setText(bean.getShopName());
        serviceAddress.setText(bean.getShopAddress());
        // The distance is inserted as given, with no rounding, in a text that states kilometres.
        serviceDistance.setText("距您" + bean.getDistance() + "千米");
        return view;
    }
}

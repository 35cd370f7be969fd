/*
 * Lists the goods of one session whose id comes from the "moRenID" argument. onCreateView wires
 * the adapter to allList and starts one request. On success the list is refilled in place and the
 * empty-state view toggled. The list instance is shared with the adapter, so it is cleared and
 * refilled rather than replaced.
 */
package com.lx.jishixian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lx.jishixian.R;
import com.lx.jishixian.adapter.MiaoSha1Adapter;
import com.lx.jishixian.bean.MiaoShaBean;
import com.lx.jishixian.http.BaseCallback;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 一个秒杀场次（参数 moRenID）的商品列表
 */
public class MiaoShaFragment extends Fragment {
    /**
     * Handed to MiaoSha1Adapter by reference; replacing it instead of refilling would leave the
     * adapter showing the old list.
     */
    private List<MiaoShaBean.DataListBean> allList = new ArrayList<>();
    private MiaoSha1Adapter miaoSha1Adapter;
    private View noDataLinView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        miaoSha1Adapter = new MiaoSha1Adapter(getActivity(), allList);
        recyclerView.setAdapter(miaoSha1Adapter);
        // The request starts only after the adapter and empty view exist, since onSuccess uses
        // both.
        getData(getArguments().getString("moRenID"));
        return view;
    }

    private void getData(String sessionId) {
        Map<String, String> params = new HashMap<>();
        // mid and sid come from the session; a null value is dropped from the form by OkHttpHelper
        // instead of being sent.
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("sid", SPTool.getSessionValue("sid"));
        params.put("sessionId", sessionId);
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "member/seckill/goods", params, new BaseCallback<MiaoShaBean>() {
            // Failures and error answers are silent here; only OkHttpHelper's resultNote toast
            // reaches the user.
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, MiaoShaBean resultBean) {
                // A null list leaves the previous rows and the empty view as they were; an empty
                // list shows the empty view.
                if (resultBean.getDataList() != null) {
                    allList.clear();
                    allList.addAll(resultBean.getDataList());
                    miaoSha1Adapter.notifyDataSetChanged();
                    noDataLinView.setVisibility(allList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}

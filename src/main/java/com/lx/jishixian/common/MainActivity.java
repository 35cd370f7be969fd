/*
 * Hosts four tab fragments in one container, creating each on first selection and afterwards only
 * hiding and showing it, with the selected tab's label coloured. An incoming intent can jump to a
 * tab once. An EventBus subscription watches for a changed login, fetches a gift, and shows any
 * coupons in a bottom popup. initView must run before initEvent and initData, since both use the
 * labels and fragment slots it fills.
 */
package com.lx.jishixian.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.adapter.LiBaoAdapter;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.base.Home1Fragment;
import com.lx.jishixian.base.Home2Fragment;
import com.lx.jishixian.base.Home3Fragment;
import com.lx.jishixian.base.Home4Fragment;
import com.lx.jishixian.bean.FirstBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 首页：首页、分类、购物车、我的 四个标签页。
 * 带 pagerName (标签序号，"2" 为购物车) 且 JiShiXianSP.isToShopCar 为 true 时打开那一页。
 * 登录后 (事件 1 时登录的会员变了) 领取新人礼包，领到优惠券时弹窗列出
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView[] tabTvs;
    /**
     * One slot per tab, indexed 0 to 3; a slot stays null until its tab is first shown or the
     * fragment is recovered by tag.
     */
    private Fragment[] fragments = new Fragment[4];
    /**
     * -1 means nothing is selected yet, so the first selectTab(0) always runs.
     */
    private int nowIndex = -1;
    /**
     * Member id as of the last gift check; a type-1 event requests a gift only when the session id
     * differs from it.
     */
    private String uid;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity);
        tabTvs = new TextView[]{findViewById(R.id.tabTv1), findViewById(R.id.tabTv2), findViewById(R.id.tabTv3), findViewById(R.id.tabTv4)};
        // 重建时 FragmentManager 已恢复了各页，按 tag 取回
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag("home" + i);
        }
    }

    @Override
    protected void initEvent() {
        for (TextView tabTv : tabTvs) {
            tabTv.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // Tab 0 is shown first so toPager can then switch away from it; uid is read before
        // registering, so any later event is compared with the login current at startup.
        selectTab(0);
        toPager(getIntent());
        uid = SPTool.getSessionValue("uid");
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent) {
        // Example: uid held "5" and after login the session holds "8", so the event stores "8" and
        // requests the gift once; another type-1 event with "8" does nothing.
        if (messageEvent.getMessageType() == 1 && !SPTool.getSessionValue("uid").equals(uid)) {
            uid = SPTool.getSessionValue("uid");
            getGift(uid);
        }
    }

    private void getGift(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", uid);
        // The answer is parsed as FirstBean; an empty coupon list shows nothing, and errors are
        // ignored here apart from any resultNote toast OkHttpHelper shows.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/gift", params, new SpotsCallBack<FirstBean>(mContext) {
            @Override
            public void onSuccess(Response response, FirstBean resultBean) {
                if (!resultBean.getCouponList().isEmpty()) {
                    View popupView = View.inflate(mContext, R.layout.pop_layout_shoplei, null);
                    ((TextView) popupView.findViewById(R.id.tvTitleName)).setText("新人礼包");
                    RecyclerView recyclerView = popupView.findViewById(R.id.recyclerViewShopLei);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.setAdapter(new LiBaoAdapter(mContext, resultBean.getCouponList()));
                    // Full width and as tall as its list needs; it closes through its cancel view.
                    final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                    popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the one just handled.
        setIntent(intent);
        toPager(intent);
    }

    /**
     * Switches tab only when the static flag is set and pagerName is present; the flag is cleared
     * first, so the jump happens once. pagerName must be a number from 0 to 3, since parseInt
     * throws on other text and fragments has only four slots.
     */
    private void toPager(Intent intent) {
        String pagerName = intent.getStringExtra("pagerName");
        if (JiShiXianSP.isToShopCar && pagerName != null) {
            JiShiXianSP.isToShopCar = false;
            selectTab(Integer.parseInt(pagerName));
        }
    }

    /**
     * 第一次选中时才创建该页，之后只显示/隐藏
     */
    private void selectTab(int index) {
        // Reselecting the current tab does nothing and commits no transaction.
        if (index == nowIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every other existing page is hidden, so only the chosen one is visible in the shared
        // container.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            switch (index) {
                case 0:
                    fragments[0] = new Home1Fragment();
                    break;
                case 1:
                    fragments[1] = new Home2Fragment();
                    break;
                case 2:
                    fragments[2] = new Home3Fragment();
                    break;
                default:
                    fragments[3] = new Home4Fragment();
                    break;
            }
            // The tag "home" + index is what initView looks up after recreation, so the two must
            // stay the same.
            transaction.add(R.id.mainContainer, fragments[index], "home" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // Allows the commit even after the state was saved; in that case this change may be lost
        // if the activity is recreated.
        transaction.commitAllowingStateLoss();
        // The selected label gets appColor and the rest grey_666.
        for (int i = 0; i < tabTvs.length; i++) {
            tabTvs[i].setTextColor(getResources().getColor(i == index ? R.color.appColor : R.color.grey_666));
        }
        // Set last, so the next call's early-return check compares against the tab actually shown.
        nowIndex = index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabTv1:
                selectTab(0);
                break;
            case R.id.tabTv2:
                selectTab(1);
                break;
            case R.id.tabTv3:
                selectTab(2);
                break;
            case R.id.tabTv4:
                selectTab(3);
                break;
        }
    }
}

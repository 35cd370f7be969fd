/*
 * Binds one product card per goods entry: image, name, price, a struck-through line price, and
 * badges for hot, purchase-limit and special items. Tapping the card opens ShopDetailActivity.
 * Tapping the cart icon checks the session for a logged-in user and for stock, then sends the item
 * to the member/cart/add endpoint through addShopCarMethod. On success the server's note is shown
 * as a toast and a MessageEvent goes to the default EventBus so subscribers elsewhere can react.
 * Context and list are fixed at construction.
 */
package com.lx.jishixian.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.activity.LoginActivity;
import com.lx.jishixian.activity.ShopDetailActivity;
import com.lx.jishixian.bean.Home1Bean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ShouYeProductAdapterCui extends RecyclerView.Adapter<ShouYeProductAdapterCui.ViewHolder> {

    private final Context mContext;
    private final List<Home1Bean.CategoryListBean.GoodsListBeanX> mData;
    private OnItemClickListener onItemClickListener;

    public ShouYeProductAdapterCui(Context context, List<Home1Bean.CategoryListBean.GoodsListBeanX> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pinlei, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.imageerror)
                .error(R.mipmap.imageerror);
        // The same imageerror drawable serves as placeholder and as error image.
        Glide.with(mContext).applyDefaultRequestOptions(options).load(mData.get(position).getImage()).into(viewHolder.roundedImageView);
        viewHolder.tv1.setText(mData.get(position).getName());
        viewHolder.tv2.setText(mData.get(position).getPrice());
        // A line price of "12.5" is shown as "¥ 12.5/份".
        viewHolder.tv3.setText("¥ " + mData.get(position).getLinePrice() + "/份");
        // setFlags replaces the whole paint flag set, so strike-through and anti-aliasing are the
        // only flags left on this text.
        viewHolder.tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳到商品详情页面
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                // The product id travels under the key "shopID". secKill "0" matches the value
                // this adapter also sends when adding the same product to the cart.
                intent.putExtra("shopID", mData.get(position).getId());
                intent.putExtra("secKill", "0");
                mContext.startActivity(intent);
            }
        });
        viewHolder.addShopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty "uid" session value counts as logged in; otherwise a toast is shown
                // and LoginActivity is started.
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    // Stock is compared as text, so only the exact string "0" blocks the add and
                    // shows the out-of-stock toast.
                    if (mData.get(position).getInventory().equals("0")) {
                        ToastFactory.getToast(mContext, "商品暂无库存").show();
                    } else {
                        // The shop id comes from the session "sid" value; the last argument "0" is
                        // sent as the secKill field.
                        addShopCarMethod(SPTool.getSessionValue("sid"), mData.get(position).getId(), "0");
                    }
                } else {
                    ToastFactory.getToast(mContext, "请先登录").show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        // Only "1" and "0" are handled; any other hot value leaves the badge views as an earlier
        // bind of this holder set them.
        switch (mData.get(position).getHot()) {
            case "1":
                viewHolder.llViewType3.setVisibility(View.VISIBLE);
                viewHolder.type3TV.setVisibility(View.VISIBLE);
                // A limit of "3" makes the badge read "限购3份". A limit of "0" hides only the limit
                // text, and the hot box itself stays visible.
                if (mData.get(position).getPurchaseLimit().equals("0")) {
                    viewHolder.type3TV.setVisibility(View.GONE);
                } else {
                    viewHolder.type3TV.setText("限购" + mData.get(position).getPurchaseLimit() + "份");
                }
                break;
            case "0":
                viewHolder.llViewType3.setVisibility(View.GONE);
                break;
        }

        //是否设置为特价0否 1是
        switch (mData.get(position).getSpecial()) {
            // Only type2TV is toggled here, so the hot badges set above are not affected by the
            // special flag.
            case "1":
                viewHolder.type2TV.setVisibility(View.VISIBLE);
                break;
            case "0":
                viewHolder.type2TV.setVisibility(View.GONE);
                break;
        }

    }

    //type 0普通商品  1秒杀商品
    private void addShopCarMethod(String sid, String gid, String type) {
        // The form sends mid as the logged-in "uid" value; sid and gid come from the caller and
        // secKill carries type.
        Map<String, String> param = new HashMap<>();
        param.put("mid", SPTool.getSessionValue("uid"));
        param.put("sid", sid);
        param.put("gid", gid);
        param.put("secKill", type);
        // The result is handled in the callback: onSuccess shows the server's note, and onError
        // takes no action.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/cart/add", param, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // Posts event code 3 with every other field null; what it triggers is decided by
                // the subscribers of the default EventBus.
                EventBus.getDefault().post(new MessageEvent(3, null, null, null, null, null, null));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, giving zero cards.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the views of item_pinlei, looked up once per created holder so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView roundedImageView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final ImageView addShopCar;
        private final LinearLayout llView;
        private final TextView type2TV;
        private final TextView type3TV;
        private final LinearLayout llViewType3;
        private final LinearLayout typeAll;

        public ViewHolder(View itemView) {
            super(itemView);
            roundedImageView = itemView.findViewById(R.id.roundedImageView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            addShopCar = itemView.findViewById(R.id.addShopCar);
            llView = itemView.findViewById(R.id.llView);
            type2TV = itemView.findViewById(R.id.type2TV);
            type3TV = itemView.findViewById(R.id.type3TV);
            llViewType3 = itemView.findViewById(R.id.llViewType3);
            typeAll = itemView.findViewById(R.id.typeAll);
        }
    }

    public interface OnItemClickListener {
        void OnItemClickListener(View view, int position, String id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}

/*
 * Shows the user's review of one order. It posts the "orderID" extra to member/order/detail and
 * displays the shop image and name, order number, review date, star rating, review text and a row
 * of review photos. The reply is read through PingJiaBean, whose detail extends the ordinary order
 * detail with the review fields, so a single request supplies both the order data and the review
 * data.
 */
package com.lx.jishixian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.MyOrderDetailBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 查看订单的评价 (orderID)
 */
public class KanShopPingJiaActivity extends BaseActivity {

    private ImageView imageShop;
    private TextView tv1, tv2, tv3, tv4;
    private RatingBar ratingBar;
    private LinearLayout llImages;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.kanshoppingjia_activity);
        topTitle.setText("我的评价");
        imageShop = findViewById(R.id.imageShop);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        ratingBar = findViewById(R.id.ratingBar);
        llImages = findViewById(R.id.llImages);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        // The order id from the intent is sent under the key "oid".
        params.put("oid", getIntent().getStringExtra("orderID"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/order/detail", params, new SpotsCallBack<PingJiaBean>(mContext) {
            @Override
            public void onSuccess(Response response, PingJiaBean resultBean) {
                PingJiaDetail detail = resultBean.detail;
                // The shop picture and every review photo use the same placeholder and error
                // image.
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror);
                Glide.with(mContext).applyDefaultRequestOptions(options).load(detail.getShop().getShopImage()).into(imageShop);
                tv1.setText(detail.getShop().getShopName());
                tv2.setText("订单编号：" + detail.getNum());
                tv3.setText("评价时间：" + detail.getCommentDate());
                // Float.parseFloat throws on an empty string, so an empty star value leaves the
                // bar as it was.
                if (!TextUtils.isEmpty(detail.serviceStar)) {
                    ratingBar.setRating(Float.parseFloat(detail.serviceStar));
                }
                tv4.setText(detail.content);
                // Old photo views are removed first so that a repeated load does not add a second
                // row of images.
                llImages.removeAllViews();
                if (detail.commentImages != null) {
                    // Side length of 80 dp converted to pixels. For example, a density of 3.0
                    // gives 240 px square photos with a right margin of 240 / 8 = 30 px.
                    int size = (int) (getResources().getDisplayMetrics().density * 80);
                    for (String url : detail.commentImages) {
                        ImageView imageView = new ImageView(mContext);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                        lp.rightMargin = size / 8;
                        // Each photo is cropped to fill its square box.
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        llImages.addView(imageView, lp);
                        Glide.with(mContext).applyDefaultRequestOptions(options).load(url).into(imageView);
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * member/order/detail 的应答，另带评价内容、星级和图片
     */
    public static class PingJiaBean {
        /**
         * Holds the order detail object of the reply.
         */
        private PingJiaDetail detail;
    }

    /**
     * The order detail fields plus the review text, the star value as a string and the list of
     * photo URLs.
     */
    public static class PingJiaDetail extends MyOrderDetailBean.DetailBean {
        private String content;
        private String serviceStar;
        private List<String> commentImages;
    }
}

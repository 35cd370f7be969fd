/*
 * Lets the user review an order: it loads the order's shop image, number, date, shop name, item
 * count and paid amount, then collects a star rating, text and up to three photos. Adding photos
 * goes through a storage and camera permission check, the multi-image selector, Luban compression
 * and an upload through upFileUtil, whose multi-URL callback appends the returned URLs to
 * replaceUrl. Deleting a photo removes it from both path lists. Tapping okID sends uid, order ID,
 * text, stars and replaceUrl to the comment endpoint, broadcasts event 15 and closes.
 */
package com.lx.jishixian.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.MessageBean;
import com.lx.jishixian.bean.MyOrderDetailBean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.tu.GridImgAdapter;
import com.lx.jishixian.tu.ImageItem;
import com.lx.jishixian.utils.NetUtil;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.ToastFactory;
import com.lx.jishixian.view.FeedBackGridView;
import com.lxkj.qiqihunshe.app.interf.UpLoadFileCallBack;
import com.lxkj.qiqihunshe.app.retrofitnet.UpFileUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.m.permission.MPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

//去商品评价
public class QuShopPingJiaActivity extends BaseActivity implements View.OnClickListener, UpLoadFileCallBack {

    /**
     * Request code that links the selector launched in pmsExternalStorageSuccess to the branch in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private EditText edit1;
    private FeedBackGridView gvImage;
    /**
     * Raw paths from the last selector result; they are passed back as origin so that reopening
     * the selector keeps earlier picks checked, and onActivityResult replaces the list wholesale.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Holds one ImageItem per entry of mSelectPath, in the same order; the grid adapter displays
     * this list, so deletions must hit both lists at one index.
     */
    private ArrayList<ImageItem> reasonSelectPath = new ArrayList<>();
    private GridImgAdapter imagesAdapter;
    /**
     * Selects the picker mode; the add-image listener always sets "6", which gives multi-select.
     */
    private String typeImage;
    /**
     * Holds the adapter's getNumber() at the last delete; only -1 lets a deletion proceed.
     */
    private int currentImage = -2;
    private String orderID;
    private UpFileUtil upFileUtil;
    private List<String> imgs=new ArrayList<>();
    /**
     * Uploaded URLs, each followed by "|", e.g. "u1|u2|"; sent as the image parameter and empty
     * when no photo has been uploaded.
     */
    private String replaceUrl="";// 图片地址
    private static final String TAG = "QuShopPingJiaActivity";
    /**
     * Defaults to five stars and is replaced by the whole-star part of the bar's rating.
     */
    private String serviceStar="5";//评价星星
    private SimpleRatingBar simpleRatingBar;
    private RoundedImageView roundedImageView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.qushoppingjia_activity);
        init();
    }

    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void checkPmsExternalStorage() {
        MPermissions.requestPermissions(this, 1005, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public void pmsExternalStorageSuccess() {
        // "6" opens a multi-select picker with camera, limited to 3 and pre-checking mSelectPath;
        // any other value opens a single-image picker.
        if(typeImage.equals("6")){
            MultiImageSelector.create(mContext).showCamera(true).count(3).multi().origin(mSelectPath).start(this, REQUEST_IMAGE);
        }else{
            MultiImageSelector.create(mContext).showCamera(true).single().start(this, REQUEST_IMAGE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        initPhotoError();

        upFileUtil = new UpFileUtil(this, this);

        topTitle.setText("商品评价");

        orderID = getIntent().getStringExtra("orderID");

        TextView okID = findViewById(R.id.okID);
        okID.setOnClickListener(this);

        edit1 = findViewById(R.id.edit1);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);

        roundedImageView = findViewById(R.id.roundedImageView);

        simpleRatingBar = findViewById(R.id.simpleRatingBar);
        simpleRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // The cast drops any fraction, so a rating of 3.5 is sent as "3".
                serviceStar = "" + (int) rating;
                Log.i(TAG, "onRatingChanged: ---星星----" + serviceStar);
            }
        });

        gvImage = findViewById(R.id.gvBannerImage);

        imagesAdapter =new GridImgAdapter(this,reasonSelectPath,-1);
        gvImage.setAdapter(imagesAdapter);
        // Same limit of 3 as the selector's count(3) in pmsExternalStorageSuccess.
        imagesAdapter.setMaxSize(3);// 最多数量

        imagesAdapter.setAddImageListencer(new GridImgAdapter.AddImageListencer() {
            @Override
            public void addImageClicked(GridImgAdapter mAdapter) {
                // From API 23, storage and camera access needs a runtime request, answered through
                // the permission proxy; older versions go straight to the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    typeImage="6";
                    checkPmsExternalStorage();
                } else {
                    typeImage="6";
                    pmsExternalStorageSuccess();
                }
            }
        });

        imagesAdapter.setDelImageListencer(new GridImgAdapter.DelImageListencer() {
            @Override
            public void delImageAtPostion(int position,GridImgAdapter mAdapter) {
                currentImage=mAdapter.getNumber();
                // Deletion proceeds only when getNumber() returns -1, the value the adapter was
                // constructed with.
                if(currentImage==-1){//图片
                    // Both lists share indices, so removing the same position from each keeps the
                    // grid and the next selector origin in step.
                    mSelectPath.remove(position);
                    reasonSelectPath.remove(position);
                    // Its uploaded URL goes too: replaceUrl holds them as "a|b|", in the order picked.
                    replaceUrl = replaceUrl.replaceFirst("^((?:[^|]*\\|){" + position + "})[^|]*\\|", "$1");
                    imagesAdapter.notifyDataSetChanged();
                }
            }
        });

        // The session uid doubles as the member id mid for the order detail request.
        getOrderDetail(SPTool.getSessionValue("uid"), orderID);
    }

    private void getOrderDetail(String mid, String oid) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("oid", oid);
        // On success this fills the shop image, with imageerror as placeholder and fallback, and
        // the five text views from the order detail.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/order/detail", params, new SpotsCallBack<MyOrderDetailBean>(mContext) {
            @Override
            public void onSuccess(Response response, MyOrderDetailBean resultBean) {
                Glide.with(mContext).applyDefaultRequestOptions(
                        new RequestOptions()
                                .placeholder(R.mipmap.imageerror)
                                .error(R.mipmap.imageerror))
                        .load(resultBean.getDetail().getShop().getShopImage())
                        .into(roundedImageView);
                tv1.setText(resultBean.getDetail().getNum());
                tv2.setText(resultBean.getDetail().getPlaceDate());
                tv3.setText(resultBean.getDetail().getShop().getShopName());
                tv4.setText("共计"+resultBean.getDetail().getGoodsCount()+"件商品");
                tv5.setText("¥: "+resultBean.getDetail().getRealAmount());
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            if (typeImage.equals("6")) {
                // The selector returns the full selection, including earlier picks pre-checked
                // through origin, so both path lists are rebuilt from it rather than appended to.
                mSelectPath = data.getStringArrayListExtra("select_result");
                reasonSelectPath.clear();
                for (String p : mSelectPath) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setThumbnailPath(p);
                    reasonSelectPath.add(imageItem);
                }
                imagesAdapter.notifyDataSetChanged();

                imgs.clear();
                YaSouList.clear();
                // Earlier uploads are discarded only when the new selection is non-empty; the
                // whole selection is then compressed into YaSouList and uploaded again below.
                if (mSelectPath.size() > 0) {
                    replaceUrl = "";
                    upFileUtil.clearList();
                }

                List<File> files = null;
                try {
                    // Luban's get() compresses and returns the files directly; on failure a toast
                    // is shown and nothing is uploaded.
                    files = Luban.with(this).load(mSelectPath).get();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastFactory.getToast(mContext, "图片压缩失败").show();
                    return;
                }

                for(int i=0;i<files.size();i++){
                    YaSouList.add(files.get(i).toString());
                }

                // The upload starts only with a network connection; the loading indicator shown
                // here is dismissed by a uoLoad callback.
                if (NetUtil.isNetWork(this)) {
                    showLoading();
                    upFileUtil.setListPath(YaSouList);
                }
            }
        }
    }

    @Override
    public void uoLoad(String url) {
        dismissLoading();
        Log.i(TAG, "uoLoad: 上传返回的图片" + url);
    }

    //多张
    ArrayList<String> YaSouList=new ArrayList<>();
    @Override
    public void uoLoad(List<String> url) {
        dismissLoading();
        for (int i = 0; i < url.size(); i++) {
            Log.i(TAG, "uoLoad: --0000000000000--" + url.get(i));
            replaceUrl +=   url.get(i) + "|";
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.okID) {//确定
            // Sends whatever replaceUrl holds at tap time, trailing bar included, as the image
            // field.
            pingjiaOrderMethod(SPTool.getSessionValue("uid"), orderID, edit1.getText().toString().trim(), serviceStar, replaceUrl);
        }
    }

    private void pingjiaOrderMethod(String mid, String oid, String content, String serviceStar, String image) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("oid", oid);
        params.put("content", content);
        params.put("serviceStar", serviceStar);
        params.put("image", image);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/order/comment", params, new SpotsCallBack<MessageBean>(mContext) {
            @Override
            public void onSuccess(Response response, MessageBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();

                // Posts MessageEvent code 15 on EventBus with all other fields null; finish then
                // runs 500 ms later on the main thread.
                EventBus.getDefault().post(new MessageEvent(15, null, null, null, null, null, null));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}

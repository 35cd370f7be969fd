/*
 * Runs the identity-verification screen. The user picks one of two modes and adds up to three
 * images through a grid. Adding asks for storage and camera permission on Android 6.0 and later,
 * then opens a multi-image picker. Picked files are compressed with Luban and uploaded through
 * UpFileUtil, whose callback joins the returned URLs into replaceUrl. Submitting needs that string
 * to be non-empty and posts it with an auth type chosen by the mode; success posts an EventBus
 * event and closes the screen. Deleting a grid image removes its path and URL by index.
 */
package com.lx.jishixian.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.MyBean;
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

public class ShiMingRenZhengActivity extends BaseActivity implements View.OnClickListener, UpLoadFileCallBack {


    private static final String TAG = "ShiMingRenZhengActivity";
    private ImageView image1, image2;
    private FeedBackGridView gvImage;
    private static final int REQUEST_IMAGE = 2;
    private ArrayList<ImageItem> reasonSelectPath = new ArrayList<>();
    /**
     * Set from the adapter on each delete; a removal happens only when it reads -1, which the
     * starting -2 is not.
     */
    private int currentImage = -2;
    private List<String> imgs = new ArrayList<>();
    /**
     * Holds the uploaded image URLs joined by "|"; it is reset when a new non-empty selection
     * returns, grown by uoLoad(List), and must be non-empty to submit.
     */
    private String replaceUrl = "";
    private UpFileUtil upFileUtil;
    /**
     * "6" marks a pick from the grid; pmsExternalStorageSuccess and onActivityResult both branch
     * on it, and it stays null until the add button is first pressed.
     */
    private String typeImage;
    /**
     * The picker's last result; it is passed back as origin so the previous choice is preselected,
     * and kept index-aligned with the grid.
     */
    private ArrayList<String> mSelectPath;
    private GridImgAdapter imagesAdapter;
    /**
     * "1" matches the first option being selected at start; llView1 and llView2 switch it along
     * with their check images.
     */
    private String modeType = "1";
    ArrayList<String> YaSouList = new ArrayList<>();//用于压缩存储新的图片

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.shimingrenzheng_activity);

        init();
    }

    private void initPhotoError() {
        // Reset the VM policy so file URIs can be handed to the camera
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void checkPmsExternalStorage() {

        // Request code 1005 is the one the generated proxy maps to pmsExternalStorageSuccess on
        // grant.
        com.zhy.m.permission.MPermissions.requestPermissions(ShiMingRenZhengActivity.this, 1005, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @SuppressWarnings("unused")
    public void pmsExternalStorageSuccess() {

        // "6" opens a multi-select picker capped at three with the current paths preselected,
        // matching the adapter's max size of three; other values open a single-image picker.
        if (typeImage.equals("6")) {
            MultiImageSelector.create(mContext).showCamera(true).count(3).multi().origin(mSelectPath).start(ShiMingRenZhengActivity.this, REQUEST_IMAGE);
        } else {
            MultiImageSelector.create(mContext).showCamera(true).single().start(ShiMingRenZhengActivity.this, REQUEST_IMAGE);
        }
    }

    private void init() {

        initPhotoError();
        upFileUtil = new UpFileUtil(ShiMingRenZhengActivity.this, this);
        String authStatus = getIntent().getStringExtra("authStatus");
        String shiBaiInfo = getIntent().getStringExtra("shiBaiInfo");
        TextView tvInFo = findViewById(R.id.tvInFo);
        // Status "4" shows the shiBaiInfo extra above the form; any other status hides that line.
        if (authStatus.equals("4")) {
            tvInFo.setText(shiBaiInfo);
            tvInFo.setVisibility(View.VISIBLE);
        } else {
            tvInFo.setVisibility(View.GONE);
        }


        topTitle.setText("实名认证");
        rightIcon.setImageResource(R.drawable.wenhaohong);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(this);
        LinearLayout llView1 = findViewById(R.id.llView1);
        LinearLayout llView2 = findViewById(R.id.llView2);
        llView1.setOnClickListener(this);
        llView2.setOnClickListener(this);
        TextView okID = findViewById(R.id.okID);
        okID.setOnClickListener(this);
        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);

        gvImage = findViewById(R.id.gvBannerImage);
        imagesAdapter = new GridImgAdapter(this, reasonSelectPath, -1);
        gvImage.setAdapter(imagesAdapter);
        imagesAdapter.setMaxSize(3);
        imagesAdapter.setAddImageListencer(new GridImgAdapter.AddImageListencer() {

            @Override
            public void addImageClicked(GridImgAdapter gridImgAdapter) {

                typeImage = "6";
                // From Android 6.0 the runtime permission is requested first; older versions go
                // straight to the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    checkPmsExternalStorage();

                } else {
                    pmsExternalStorageSuccess();
                }
            }
        });
        imagesAdapter.setDelImageListencer(new GridImgAdapter.DelImageListencer() {

            @Override
            public void delImageAtPostion(int postion, GridImgAdapter gridImgAdapter) {

                currentImage = gridImgAdapter.getNumber();
                if (currentImage == -1) {
                    // The picker paths, grid items and URL segments share one index, so all three
                    // lose entry postion together: with replaceUrl "a|b|c|" and postion 1 the
                    // regex keeps "a|", drops "b|" and leaves "a|c|".
                    mSelectPath.remove(postion);
                    reasonSelectPath.remove(postion);
                    // Its uploaded URL goes too: replaceUrl holds them as "a|b|", in the order picked.
                    replaceUrl = replaceUrl.replaceFirst("^((?:[^|]*\\|){" + postion + "})[^|]*\\|", "$1");
                    imagesAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightIcon:
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                intent.putExtra("title", "认证说明");
                intent.putExtra("titleUrl", NetClass.Web_XieYi4);
                mContext.startActivity(intent);
                break;

            case R.id.llView1:
                modeType = "1";
                image1.setImageResource(R.drawable.zhifu1);
                image2.setImageResource(R.drawable.zhifu0);
                break;
            case R.id.llView2:
                modeType = "2";
                image2.setImageResource(R.drawable.zhifu1);
                image1.setImageResource(R.drawable.zhifu0);
                break;
            case R.id.okID:

                // Both modes need at least one uploaded URL; mode "1" submits authType "2" and
                // mode "2" submits authType "3", each with the full joined URL string.
                if (modeType.equals("1")) {

                    if (TextUtils.isEmpty(replaceUrl)) {
                        ToastFactory.getToast(mContext, "请先上传资质图片").show();
                        return;
                    }
                    tiJiaoRenZheng("2", replaceUrl);
                } else if (modeType.equals("2")) {

                    if (TextUtils.isEmpty(replaceUrl)) {
                        ToastFactory.getToast(mContext, "请先上传资质图片").show();
                        return;
                    }
                    tiJiaoRenZheng("3", replaceUrl);

                }

                break;
            default:
                break;
        }
    }

    private void tiJiaoRenZheng(String authType, String image) {

        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("authType", authType);
        params.put("image", image);

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/authentication", params, new SpotsCallBack<MyBean>(mContext) {

            @Override
            public void onSuccess(Response response, MyBean resultBean) {


                // Notifies EventBus subscribers with event code 1 and no payload, then closes
                // after 500 ms; no toast is shown on success.
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500L);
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
                //图片选择
                mSelectPath = data.getStringArrayListExtra("select_result");
                // The grid is rebuilt from the returned list, not appended to.
                reasonSelectPath.clear();
                for (String p : mSelectPath) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setThumbnailPath(p);
                    reasonSelectPath.add(imageItem);
                }
                imagesAdapter.notifyDataSetChanged();


                imgs.clear();
                YaSouList.clear();
                // URLs and the upload list are reset only for a non-empty result; after an empty
                // result the earlier URLs remain and can still be submitted.
                if (mSelectPath.size() > 0) {
                    replaceUrl = "";
                    upFileUtil.clearList();
                }

                List<File> files = null;
                try {
                    // Luban's get() compresses on the calling thread; on an IOException a toast is
                    // shown and the method returns before any upload starts.
                    files = Luban.with(this).load(mSelectPath).get();//传入要压缩的图片列表
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastFactory.getToast(mContext, "图片压缩失败").show();
                    return;
                }
                for (int i = 0; i < files.size(); i++) {
                    YaSouList.add(files.get(i).toString());
                }

                // Without a network nothing is uploaded and no loading indicator is shown;
                // otherwise the indicator stays until a uoLoad callback dismisses it.
                if (NetUtil.isNetWork(this)) {
                    showLoading();
                    upFileUtil.setListPath(YaSouList);
                }
            }

        }
    }

    @Override
    public void uoLoad(String url) {

        // The single-URL callback only ends the loading state and leaves replaceUrl unchanged.
        dismissLoading();
        Log.i(TAG, "uoLoad: 上传返回的图片" + url);
    }

    @Override
    public void uoLoad(List<String> url) {
        dismissLoading();
        for (int i = 0; i < url.size(); i++) {
            Log.i(TAG, "uoLoad: --0000000000000--" + url.get(i));
            // Each URL is appended with a trailing separator, e.g. ["x","y"] turns "" into "x|y|";
            // appending relies on onActivityResult having reset the string first.
            replaceUrl += url.get(i) + "|";
        }
    }
}

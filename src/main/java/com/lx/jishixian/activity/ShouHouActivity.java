/*
 * Lets the user file an after-sales appeal, with a text reason and up to three proof images, for
 * the order whose id arrives as the "orderID" intent extra. Tapping the grid's add cell asks for
 * storage and camera permissions on Android M and later, and a grant opens the multi-image picker;
 * older versions open it directly. Picked paths fill the grid, are compressed with Luban and
 * handed to UpFileUtil, whose list callback appends each returned URL to replaceUrl. Submitting
 * needs both text and a non-empty replaceUrl, then posts the appeal and closes the screen on
 * success.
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
import android.widget.EditText;
import android.widget.TextView;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.MessageBean;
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
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

public class ShouHouActivity extends BaseActivity implements View.OnClickListener,UpLoadFileCallBack {

    /**
     * Ties the picker launch to its result in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    private static final String TAG = "ShouHouActivity";
    private TextView okID;

    private GridImgAdapter imagesAdapter;//九宫格
    /**
     * Overwritten with adapter.getNumber() on each delete, which is applied only when that value
     * is -1.
     */
    private int currentImage = -2;
    /**
     * typeImage "6" selects the three-image multi-select picker; replaceUrl accumulates uploaded
     * image URLs, each followed by "|".
     */
    private String typeImage, replaceUrl = "";
    private String orderID;

    /**
     * Raw paths returned by the picker, also passed back as its preselection so a new pick returns
     * the whole set.
     */
    private ArrayList<String> mSelectPath;

    private EditText edit1;

    private FeedBackGridView gvImage;
    /**
     * Backing list of the grid adapter, rebuilt from mSelectPath in the same order, so both lists
     * share indexes.
     */
    private ArrayList<ImageItem> reasonSelectPath = new ArrayList<>();
    /**
     * Paths of the compressed copies that are handed to UpFileUtil for upload.
     */
    ArrayList<String> YaSouList = new ArrayList<>();
    private UpFileUtil upFileUtil;
    private List<String> imgs = new ArrayList<>();

    /**
     * Installs a VM policy built from a fresh builder, replacing whatever StrictMode VM policy was
     * active for the process.
     */
    private void initPhotoError () {

        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

    }

    /**
     * Runs when the permission proxy reports a grant of request 1005, or directly below Android M;
     * typeImage must be set first.
     */
    public void pmsExternalStorageSuccess() {

        if (typeImage.equals("6")) {
            MultiImageSelector.create(mContext)
                    .showCamera(true)
                    .count(3)
                    .multi()// 多选模式, 默认模式;
                    .origin(mSelectPath)
                    .start(this, REQUEST_IMAGE);
        } else {
            MultiImageSelector.create(mContext)
                    .showCamera(true)
                    .single()
                    .start(this, REQUEST_IMAGE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.shouhou_activity);
        init();
    }

    /**
     * Request code 1005 must match the case the permission proxy handles, which calls
     * pmsExternalStorageSuccess on grant.
     */
    private void checkPmsExternalStorage() {
        MPermissions.requestPermissions(this, 1005, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private void init() {
        initPhotoError();
        upFileUtil = new UpFileUtil(this, this);
        topTitle.setText("申请售后");
        orderID = getIntent().getStringExtra("orderID");
        gvImage = findViewById(R.id.gvBannerImage);

        edit1 = findViewById(R.id.edit1);

        okID = findViewById(R.id.okID);
        okID.setOnClickListener(this);

        imagesAdapter = new GridImgAdapter(this, reasonSelectPath, -1);
        gvImage.setAdapter(imagesAdapter);
        imagesAdapter.setMaxSize(3);
        imagesAdapter.setAddImageListencer(new GridImgAdapter.AddImageListencer() {
            @Override
            public void addImageClicked(GridImgAdapter adapter) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    typeImage = "6";
                    checkPmsExternalStorage();
                } else {
                    typeImage = "6";
                    pmsExternalStorageSuccess();
                }

            }
        });

        imagesAdapter.setDelImageListencer(new GridImgAdapter.DelImageListencer() {
            @Override
            public void delImageAtPostion(int postion, GridImgAdapter adapter) {
                currentImage = adapter.getNumber();
                // The entry is removed from both lists at the same index, keeping them aligned;
                // any other number leaves everything unchanged.
                if (currentImage == -1) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {

                //获取到图片地址
                if (typeImage.equals("6")) {
                    // Since the picker was seeded with the previous selection, this is the
                    // complete new selection, so the grid is rebuilt rather than appended to.
                    mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    reasonSelectPath.clear();
                    for (String p : mSelectPath) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setThumbnailPath(p);
                        reasonSelectPath.add(imageItem);
                    }
                    imagesAdapter.notifyDataSetChanged();

                    imgs.clear();
                    // A non-empty pick discards every previously uploaded URL and queued path, so
                    // the whole set is uploaded again; an empty pick keeps the old URLs.
                    if (mSelectPath.size() > 0) {
                        replaceUrl = "";
                        upFileUtil.clearList();
                        YaSouList.clear();
                    }

                    List<File> files = null;
                    try {
                        // Compression runs synchronously on the main thread; on IOException nothing
                        // is uploaded.
                        files = Luban.with(this).load(mSelectPath).get();
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastFactory.getToast(mContext, "图片压缩失败").show();
                        return;
                    }
                    for (int i = 0; i < files.size(); i++) {
                        YaSouList.add(files.get(i).toString());
                    }
                    // Without a network the upload is skipped, replaceUrl stays empty and
                    // submitting is blocked by the proof-image check.
                    if (NetUtil.isNetWork(this)) {
                        showLoading();
                        // The loading indicator shown above is closed in the uoLoad callbacks.
                        upFileUtil.setListPath(YaSouList);
                    }
                }
            }
        }
    }

    @Override
    public void uoLoad(String url) {
        dismissLoading();
        Log.i(TAG, "uoLoad: 上传返回的图片"+url);
    }

    @Override
    public void uoLoad(List<String> url) {
        dismissLoading();
        // Each URL gets a trailing "|", so ["x","y"] yields "x|y|"; the delete regex relies on
        // that trailing separator.
        for (int i = 0; i < url.size(); i++) {
            Log.i(TAG, "uoLoad: --0000000000000--"+url.get(i));
            replaceUrl = replaceUrl + url.get(i) + "|";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okID:
                // Text is checked before images, and the trimmed text is what gets sent; the
                // member id comes from the session value "uid".
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "请输入您申诉的内容").show();
                    return;
                }
                if (TextUtils.isEmpty(replaceUrl)) {
                    ToastFactory.getToast(mContext, "请上传凭证图片").show();
                    return;
                }
                shenSuMethod(SPTool.getSessionValue("uid"), orderID, edit1.getText().toString().trim(), replaceUrl);
                break;

        }
    }

    /**
     * Sends the appeal as a form post to member/order/appeal; appealImage is replaceUrl as is,
     * trailing "|" included.
     */
    private void shenSuMethod(String mid, String oid, String appealContent, String appealImage) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("oid", oid);
        params.put("appealContent", appealContent);
        params.put("appealImage", appealImage);

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/order/appeal", params, new SpotsCallBack<MessageBean>(mContext) {

            @Override
            public void onSuccess(Response response, MessageBean resultBean) {

                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // Tells other listeners with a MessageEvent whose code is 1 and whose other fields
                // are null.
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null));
                // The screen closes 500 ms after the server's message is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onError(Response response, int errCode, Exception e) {

            }
        });
    }
}

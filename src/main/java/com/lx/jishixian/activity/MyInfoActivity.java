/*
 * Shows and edits the user's profile: avatar, nickname and sex, with the mobile number shown
 * through StringUtil.replacePhone. initData loads member/info. Tapping the avatar area opens a
 * single image picker; the chosen path goes to UpFileUtil, and the uploaded URL returns through
 * the list form of uoLoad, which saves the avatar on its own. The confirm button saves nickname
 * and sex with an empty avatar. Both saves go through editInfo, which broadcasts event 1 on
 * success.
 */
package com.lx.jishixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.MyBean;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.StringUtil;
import com.lx.jishixian.utils.ToastFactory;
import com.lxkj.qiqihunshe.app.interf.UpLoadFileCallBack;
import com.lxkj.qiqihunshe.app.retrofitnet.UpFileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人资料：头像、昵称、性别可修改，手机号只显示
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener, UpLoadFileCallBack {

    /**
     * Request code that onActivityResult matches to the image picker's result.
     */
    private static final int REQUEST_IMAGE = 2;
    private ImageView image1;
    private EditText edit1;
    private TextView tv1;
    private RadioGroup radioGroup;
    /**
     * Created with this activity as both its context and the receiver of the upload callbacks.
     */
    private UpFileUtil upFileUtil;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myinfo_activity);
        topTitle.setText("个人资料");
        image1 = findViewById(R.id.image1);
        edit1 = findViewById(R.id.edit1);
        tv1 = findViewById(R.id.tv1);
        radioGroup = findViewById(R.id.radioGroup);
        upFileUtil = new UpFileUtil(this, this);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.userView).setOnClickListener(this);
        findViewById(R.id.okID).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/info", params, new SpotsCallBack<MyBean>(mContext) {
            @Override
            public void onSuccess(Response response, MyBean resultBean) {
                showAvatar(resultBean.getAvatar());
                edit1.setText(resultBean.getNickname());
                tv1.setText("手机号：" + StringUtil.replacePhone(resultBean.getMobile()));
                // "1" checks radioNan and "2" checks radioNv. Any other value leaves the group as
                // the layout set it.
                if ("1".equals(resultBean.getSex())) {
                    radioGroup.check(R.id.radioNan);
                } else if ("2".equals(resultBean.getSex())) {
                    radioGroup.check(R.id.radioNv);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void showAvatar(String url) {
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(url).into(image1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userView:
                // Single selection with the camera option offered. The result returns to
                // onActivityResult with REQUEST_IMAGE.
                MultiImageSelector.create(mContext).showCamera(true).single().start(this, REQUEST_IMAGE);
                break;
            case R.id.okID:
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "昵称不能为空").show();
                    return;
                }
                // The checked button maps to "1" or "2". With none checked the value is an empty
                // string, which editInfo sends as it is.
                String sex = radioGroup.getCheckedRadioButtonId() == R.id.radioNan ? "1" : radioGroup.getCheckedRadioButtonId() == R.id.radioNv ? "2" : "";
                // The avatar is passed empty so that this save changes only nickname and sex.
                editInfo(edit1.getText().toString().trim(), "", sex);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK and is ignored, as is any other
        // request code.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (paths != null && !paths.isEmpty()) {
                // Earlier paths are cleared before the new list is handed over, so only the new
                // pick is used.
                upFileUtil.clearList();
                // The loading view is dismissed in either uoLoad callback.
                showLoading();
                upFileUtil.setListPath(paths);
            }
        }
    }

    @Override
    public void uoLoad(String url) {
        dismissLoading();
    }

    @Override
    public void uoLoad(List<String> url) {
        dismissLoading();
        // Only the first URL is used because the picker allows one image. An empty list just hides
        // the loading view.
        if (!url.isEmpty()) {
            showAvatar(url.get(0));
            // Sent with an empty nickname and sex so that only the avatar changes.
            editInfo("", url.get(0), "");
        }
    }

    /**
     * member/info/edit 只修改非空的项
     */
    private void editInfo(String nickname, String avatar, String sex) {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SPTool.getSessionValue("uid"));
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        params.put("sex", sex);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "member/info/edit", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // 我的页收到 1 后重新加载资料
                EventBus.getDefault().post(new MessageEvent(1, SPTool.getSessionValue("sid"), null, null, null, null, null));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}

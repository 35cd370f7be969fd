/*
 * Settings screen showing cache size, the platform phone number and a do-not-disturb toggle. It
 * also links to three web pages, checks for an app update, dials the platform number and logs out.
 * The noDisturbing field holds the server's flag: member/info sets it and the icon, a tap sends
 * the opposite value to member/noDisturbing, and success fetches member/info again so the field
 * and icon match the server. Dialing goes through MPermissions with request code 1004;
 * SettingActivity$$PermissionProxy routes a grant for that code to pmsCallPhoneSuccess. Logout
 * clears the session values only after the server confirms.
 */
package com.lx.jishixian.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.bean.AppUpdataBean;
import com.lx.jishixian.bean.MyBean;
import com.lx.jishixian.http.CommonBean;
import com.lx.jishixian.http.OkHttpHelper;
import com.lx.jishixian.http.SpotsCallBack;
import com.lx.jishixian.net.NetClass;
import com.lx.jishixian.utils.APKVersionCodeUtils;
import com.lx.jishixian.utils.ActivityManager;
import com.lx.jishixian.utils.DataCleanManager;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.utils.TellUtil;
import com.lx.jishixian.utils.ToastFactory;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG="SettingActivity";
    /**
     * Reused for each navigation click and for the post-logout jump to the splash screen.
     */
    private Intent intent;
    private TextView tv1,tv2;
    /**
     * Server value "0" or "1". It stays null until the first member/info response, and the toggle
     * click checks for that.
     */
    private String noDisturbing;
    private ImageView xiaoXi;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.setting_activity);
        init();
    }

    private void init() {
        topTitle.setText("设置");
        RelativeLayout relView1=findViewById(R.id.relView1);
        RelativeLayout relView2=findViewById(R.id.relView2);
        RelativeLayout relView3=findViewById(R.id.relView3);
        RelativeLayout relView4=findViewById(R.id.relView4);
        RelativeLayout relView5=findViewById(R.id.relView5);
        RelativeLayout relView6=findViewById(R.id.relView6);
        RelativeLayout relView7=findViewById(R.id.relView7);
        RelativeLayout relView8=findViewById(R.id.relView8);
        relView1.setOnClickListener(SettingActivity.this);
        relView2.setOnClickListener(SettingActivity.this);
        relView3.setOnClickListener(SettingActivity.this);
        relView4.setOnClickListener(SettingActivity.this);
        relView5.setOnClickListener(SettingActivity.this);
        relView6.setOnClickListener(SettingActivity.this);
        relView7.setOnClickListener(SettingActivity.this);
        relView8.setOnClickListener(SettingActivity.this);
        TextView okID=findViewById(R.id.okID);
        okID.setOnClickListener(SettingActivity.this);
        tv1=findViewById(R.id.tv1);
        tv2=findViewById(R.id.tv2);
        xiaoXi=findViewById(R.id.xiaoXi);
        xiaoXi.setOnClickListener(SettingActivity.this);
        //获取用户信息
        getuserInfo(SPTool.getSessionValue("uid"));
        /**
         * 获取app缓存大小
         */
        try {
            // Reading the cache size can throw; on failure the label keeps its layout text.
            String size=DataCleanManager.getTotalCacheSize(SettingActivity.this);
            tv1.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         *
         *  获取平台电话
         */
        if(!TextUtils.isEmpty("platformPhone")){
            // The platform phone comes from the session store. The call row only dials when this
            // text is non-empty.
            tv2.setText(SPTool.getSessionValue("platformPhone"));
        }else{
            tv2.setText("");
        }
    }
    /**
     * 得到用户信息
     */
    private void getuserInfo(String mid){
        Map<String,String>params=new HashMap();
        params.put("mid", mid);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL+"member/info", params, new SpotsCallBack<MyBean>(mContext) {
            @Override
            public void onSuccess(okhttp3.Response response, MyBean resultBean) {
                noDisturbing=resultBean.getNoDisturbing();
                // Values other than "1" and "0" leave the icon unchanged.
                switch (noDisturbing){
                    case "1":
                        xiaoXi.setImageResource(R.drawable.moren1);
                        break;
                    case "0":
                        xiaoXi.setImageResource(R.drawable.moren0);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    /*清除缓存*/
    private void clearAllCachecatch(){
        // The size is read again after clearing so the label shows what is left.
        DataCleanManager.clearAllCache(SettingActivity.this);
        try {
            Log.i(TAG, "initViews: 剩余缓存"+DataCleanManager.getTotalCacheSize(SettingActivity.this));
            tv1.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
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
        switch (view.getId()){
            case R.id.relView1:
                clearAllCachecatch();
                break;
            // This row has no action.
            case R.id.relView2:
                break;
            case R.id.relView3:
                gengxinMe();
                break;
            case R.id.relView4:
                intent=new Intent(mContext,NoticeDetailActivity.class);
                intent.putExtra("title","关于我们");
                intent.putExtra("titleUrl", NetClass.Web_XieYi6);
                mContext.startActivity(intent);
                break;
            case R.id.relView5:
                intent=new Intent(mContext,NoticeDetailActivity.class);
                intent.putExtra("title","服务条款");
                intent.putExtra("titleUrl", NetClass.Web_XieYi7);
                mContext.startActivity(intent);
                break;
            case R.id.relView6:
                intent=new Intent(mContext,NoticeDetailActivity.class);
                intent.putExtra("title","常见问题");
                intent.putExtra("titleUrl", NetClass.Web_XieYi8);
                mContext.startActivity(intent);
                break;
            case R.id.relView7:
                // An empty phone label makes the tap do nothing.
                if(!TextUtils.isEmpty(tv2.getText().toString().trim())){
                    callPhone();
                }
                break;
            case R.id.relView8:
                startActivity(new Intent(mContext,ZhuXiaoUserIdActivity.class));
                break;
            case R.id.okID:
                //退出登录
                StyledDialog.init(mContext);
                // The first button only closes the dialog; the second starts logout for the stored
                // uid.
                StyledDialog.buildIosAlert("","\r是否退出登录?",new MyDialogListener(){
                    @Override
                    public void onFirst() { //取消
                    }
                    @Override
                    public void onSecond() { //确定
                        logoutMe(SPTool.getSessionValue("uid"));
                    }
                }).setBtnColor(R.color.mainColor2, R.color.mainColor1,0).setBtnText("取消","确定").show();
                break;
            case R.id.xiaoXi:
                //用户信息尚未加载
                if(noDisturbing==null){
                    break;
                }
                // Sends the flipped flag: "0" sends "1" and "1" sends "0". The local field and
                // icon change only after the follow-up member/info reply.
                switch (noDisturbing){
                    case "0":
                        noDaRaoMe("1");
                        break;
                    case "1":
                        noDaRaoMe("0");
                        break;
                }
               break;
        }
    }
    private void noDaRaoMe(String noDisturbing) {
        Map<String,String>params=new HashMap();
        params.put("mid",SPTool.getSessionValue("uid"));
        params.put("noDisturbing",noDisturbing);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL+"member/noDisturbing", params, new SpotsCallBack<MyBean>(mContext) {
            @Override
            public void onSuccess(okhttp3.Response response, MyBean resultBean) {
                // Re-reads the profile so noDisturbing and the icon reflect what the server saved.
                getuserInfo(SPTool.getSessionValue("uid"));
            }
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void gengxinMe() {
        Map<String,String>params=new HashMap();
        // The request has no parameters; the server returns the latest version data.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL+"member/version/update", params, new SpotsCallBack<AppUpdataBean>(mContext) {
            @Override
            public void onSuccess(okhttp3.Response response, AppUpdataBean resultBean) {
                String result=resultBean.getResult();
                String resultNote=resultBean.getResultNote();
                // Result "0" means the version data is valid; any other result shows the server's
                // note as a toast.
                if(result.equals("0")){
                    //更新版本
                    int number=resultBean.getNum();
                    String version=resultBean.getVersion();
                    String url=resultBean.getAndroidUrl();
                    String content=resultBean.getRemarks();
                    int ver=APKVersionCodeUtils.getVersionCode(mContext);
                    // Compares integer version codes: server 12 against installed 11 starts a
                    // download, and 11 against 11 shows the no-update toast.
                    if(number>ver){//如果app的版本小于服务器版本更新
                        Log.i(TAG, "xuanZe: 执行1111111111");
                            //下载apk
                        AllenVersionChecker.getInstance().downloadOnly(
                                UIData.create().setDownloadUrl(url)
                                        .setTitle("发现新版本")
                                        .setContent(content))
                                .setNotificationBuilder(NotificationBuilder.create()
                                        .setRingtone(true)
                                        .setIcon(R.mipmap.logo)
                                        .setTicker("版本更新")
                                        .setContentTitle("版本更新")
                                        .setContentText("正在下载....")
                                )
                        .setShowDownloadingDialog(false)
                                .executeMission(mContext);

                    }else{
                        ToastFactory.getToast(mContext,"没有发现新版本").show();
                    }
                }else{
                    showToast(resultNote);
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    private void logoutMe(String uid) {
        Map<String,String>params=new HashMap();
        params.put("mid",uid);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL+"member/logout", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(okhttp3.Response response, CommonBean resultBean) {
                // The splash screen starts first, then uid and ISLOGIN are cleared and the
                // activity stack is finished. On error nothing happens and the session stays as it
                // was.
                intent=new Intent(SettingActivity.this,SplashActivity.class);
                startActivity(intent);
                SPTool.addSessionMap("uid","");
                SPTool.addSessionMap("ISLOGIN",false);
                ActivityManager.finishActivity();
                finish();
            }
            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }


    /**
     * Request code 1004 matches the one used in callPhone; a denial is ignored, so nothing is
     * dialed.
     */
    @PermissionGrant(1004)
    public void pmsCallPhoneSuccess() {
        // Dials the number currently shown in the phone label.
        TellUtil.tell(mContext,tv2.getText().toString().trim());
    }
    /**
     * 拨打电话联系:
     */

    private void callPhone(){
        if(tv2.getText().toString().trim()!=null){
            // Below Android 6.0 the permission is granted at install time, so the number is dialed
            // directly without a runtime request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MPermissions.requestPermissions(SettingActivity.this, 1004, Manifest.permission.CALL_PHONE);
            } else {
                pmsCallPhoneSuccess();
            }
        }
    }


}

/*
 * Uploads local image files one by one on a background thread, each as a multipart POST to
 * NetClass.Base_FileCui, and collects the returned URLs. Once every file has been tried, the new
 * URLs are appended to urlList on the main thread. The whole accumulated list then goes to the
 * callback, so repeated calls grow it until clearList is called.
 */
package com.lxkj.qiqihunshe.app.retrofitnet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lx.jishixian.net.NetClass;
import com.lxkj.qiqihunshe.app.interf.UpLoadFileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 逐个上传图片（multipart，字段名 file），返回的地址在主线程交给回调
 */
public class UpFileUtil {
    private static final String TAG = "UpFileUtil";
    /**
     * One static client is shared by every instance, so connections are pooled across uploads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private UpLoadFileCallBack callBack;
    private List<String> urlList = new ArrayList<>();

    public UpFileUtil(Context context, UpLoadFileCallBack callBack) {
        this.callBack = callBack;
    }

    public void clearList() {
        urlList.clear();
    }

    /**
     * 上传失败的文件不计入，全部结束后回调一次
     */
    public void setListPath(final ArrayList<String> paths) {
        // The paths are copied so that later edits to the caller's list cannot change the running
        // upload.
        final List<String> paths2 = new ArrayList<>(paths);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = new ArrayList<>();
                for (String path : paths2) {
                    File file = new File(path);
                    RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                            .build();
                    Request request = new Request.Builder().url(NetClass.Base_FileCui).post(body).build();
                    // try-with-resources closes each response even when reading or parsing it
                    // throws.
                    try (Response response = client.newCall(request).execute()) {
                        JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
                        // A file counts only when result is the string "0". Other results and any
                        // exception skip it, so the list can be shorter than the paths.
                        if ("0".equals(json.get("result").getAsString())) {
                            urls.add(json.get("url").getAsString());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "upload " + path, e);
                    }
                }
                // urlList is only touched on the main thread, so clearList must also be called
                // there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        urlList.addAll(urls);
                        // The same urlList object is passed on every call, not a copy.
                        callBack.uoLoad(urlList);
                    }
                });
            }
        }).start();
    }
}

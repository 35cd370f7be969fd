/*
 * A lazily built singleton wraps one OkHttpClient with a 15 s connect and 30 s read timeout. post
 * builds the form and enqueues it. The body is read on OkHttp's thread, then control passes to a
 * main-thread Handler, where handleBody parses and dispatches. For each request the callback sees
 * either onFailure then onError, or onResponse then one of onError or onSuccess.
 */
package com.lx.jishixian.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lx.jishixian.utils.ToastFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单 POST，应答用 Gson 解析成回调的类型。result 为 "0" 时回调 onSuccess，
 * 否则提示 resultNote 并回调 onError。所有回调都在主线程执行。
 */
public class OkHttpHelper {
    private static OkHttpHelper mInstance;
    private OkHttpClient mClient;
    private Gson mGson = new Gson();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OkHttpHelper() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so two threads cannot both create an instance.
     */
    public static synchronized OkHttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpHelper();
        }
        return mInstance;
    }

    public <T> void post(final Context context, String url, Map<String, String> params, final BaseCallback<T> callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // FormBody 不接受 null，空值的参数不发送
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // No response exists, so onError gets null and code 0 right after
                        // onFailure.
                        callback.onFailure(request, e);
                        callback.onError(null, 0, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String body = null;
                IOException error = null;
                try {
                    // The body is read here, off the main thread; the finally closes the response
                    // so the connection is released even when reading fails.
                    body = response.body().string();
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                // Copied into finals so the main-thread runnable can capture them.
                final String json = body;
                final IOException readError = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                        // A non-2xx status reports its code with a null exception, and a read
                        // failure passes the IOException.
                        if (!response.isSuccessful() || readError != null) {
                            callback.onError(response, response.code(), readError);
                            return;
                        }
                        handleBody(context, response, json, callback);
                    }
                });
            }
        });
    }

    private <T> void handleBody(Context context, Response response, String json, BaseCallback<T> callback) {
        CommonBean common;
        T t;
        try {
            // The JSON is parsed twice, once as CommonBean for result and resultNote and once as
            // the callback's type, so a bean need not extend CommonBean.
            common = mGson.fromJson(json, CommonBean.class);
            t = mGson.fromJson(json, callback.mType);
        } catch (Exception e) {
            callback.onError(response, response.code(), e);
            return;
        }
        // Only a result of exactly "0" counts as success; an empty body parses to null and takes
        // the error branch without a toast.
        if (common != null && "0".equals(common.getResult())) {
            callback.onSuccess(response, t);
        } else {
            if (common != null && !TextUtils.isEmpty(common.getResultNote())) {
                ToastFactory.getToast(context, common.getResultNote()).show();
            }
            // The exception is null here, so callers see the HTTP code with no exception, as for a
            // non-2xx status.
            callback.onError(response, response.code(), null);
        }
    }
}

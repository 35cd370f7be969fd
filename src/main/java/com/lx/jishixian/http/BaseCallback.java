/*
 * Declares the four callbacks OkHttpHelper drives and records the type the answer JSON is parsed
 * into.
 */
package com.lx.jishixian.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调。T 是 Gson 要生成的实体，从匿名子类的泛型父类读出。
 * OkHttpHelper 在主线程调用全部方法。
 */
public abstract class BaseCallback<T> {
    /**
     * Package-private so OkHttpHelper.handleBody can pass it to Gson.
     */
    Type mType;

    public BaseCallback() {
        Type superclass = getClass().getGenericSuperclass();
        // Uses the first type argument of the immediate superclass, so new BaseCallback<Foo>(){}
        // yields Foo; a raw subclass falls back to CommonBean.
        mType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : CommonBean.class;
    }

    public abstract void onFailure(Request request, Exception e);

    public abstract void onResponse(Response response);

    public abstract void onSuccess(Response response, T t);

    public abstract void onError(Response response, int code, Exception e);
}

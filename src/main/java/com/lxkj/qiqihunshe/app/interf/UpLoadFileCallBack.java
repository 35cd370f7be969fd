/*
 * Callback for upload results; one overload takes a single URL and the other a list of URLs.
 */
package com.lxkj.qiqihunshe.app.interf;

import java.util.List;

/**
 * 上传文件的结果回调（主线程）
 */
public interface UpLoadFileCallBack {
    void uoLoad(String url);

    void uoLoad(List<String> url);
}

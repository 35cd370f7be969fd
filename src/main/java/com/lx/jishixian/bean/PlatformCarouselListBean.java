/*
 * Carries a list of strings that getDataList returns as is; no code in this class assigns it.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class PlatformCarouselListBean {
    private List<String> dataList;

    public List<String> getDataList() {
        return dataList;
    }
}

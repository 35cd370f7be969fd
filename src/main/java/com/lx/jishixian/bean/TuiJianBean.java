/*
 * Holds a page count plus a list whose entries reuse Home1Bean.CategoryListBean.GoodsListBeanX
 * with no added members.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class TuiJianBean {
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean extends Home1Bean.CategoryListBean.GoodsListBeanX {
    }
}

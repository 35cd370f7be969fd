/*
 * Holds the result of one order call: status, id and two amounts, all strings, on top of
 * CommonBean's result and resultNote, so OkHttpHelper checks success on the same object.
 */
package com.lx.jishixian.bean;

import com.lx.jishixian.http.CommonBean;

public class XiaDanBean extends CommonBean {
    private String orderStatus;
    private String orderId;
    private String realAmount;
    private String prepayAmount;

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public String getPrepayAmount() {
        return prepayAmount;
    }
}

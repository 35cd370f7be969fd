/*
 * Immutable EventBus payload: an int type plus six optional strings, all set in the one
 * constructor. MainActivity reacts to type 1 and VideoFragment to type 7; both check only the
 * type.
 */
package com.lx.jishixian.common;

/**
 * EventBus 消息：messageType 区分事件，keyWord1..6 是附带的数据
 */
public class MessageEvent {
    private int messageType;
    private String keyWord1;
    private String keyWord2;
    private String keyWord3;
    private String keyWord4;
    private String keyWord5;
    private String keyWord6;

    /**
     * Pass null for unused keywords; nothing here checks them.
     */
    public MessageEvent(int messageType, String keyWord1, String keyWord2, String keyWord3, String keyWord4, String keyWord5, String keyWord6) {
        this.messageType = messageType;
        this.keyWord1 = keyWord1;
        this.keyWord2 = keyWord2;
        this.keyWord3 = keyWord3;
        this.keyWord4 = keyWord4;
        this.keyWord5 = keyWord5;
        this.keyWord6 = keyWord6;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getKeyWord1() {
        return keyWord1;
    }

    public String getKeyWord2() {
        return keyWord2;
    }

    public String getKeyWord3() {
        return keyWord3;
    }

    public String getKeyWord4() {
        return keyWord4;
    }
}

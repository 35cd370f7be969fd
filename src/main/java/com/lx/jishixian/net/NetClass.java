/*
 * Holds the app's fixed network settings: the server root, read from the "jishixian.server" system
 * property with a fallback, feeds the file-upload URL and the API base, and the web page URLs are
 * built from that base. Share text, link and icon and the WeChat AppID are fixed strings.
 */
package com.lx.jishixian.net;

public class NetClass {

    /**
     * The property is read once, when the class loads, so setting "jishixian.server" afterwards
     * does not change this URL.
     */
    public static final String Base_FileCui=System.getProperty("jishixian.server", "https://m.shop.example/") + "api/service/member/file/upload";

    /**
     * 分享标题
     */
    public static final  String myShareTitle = "欢迎使用";

    /**
     * 分享链接
     */
    public static final String myShareUrl = "https://m.shop.example/shares/?code=";

    /**
     *分享图标
     */
    public static final String appIcon ="https://m.shop.example/logo.png";

    /**
     * A constant primitive like this is copied into the classes that use it when they are
     * compiled, so changing it means rebuilding them.
     */
    public static final  boolean isDeg=true;


    /**
     * 微信开放平台 AppID (微信登录)
     */
    public static final String WX_APP_ID = "wx00000000000000a1";

    /**
     * All the Web_XieYi URLs append one path to this base; the "settle" and "expand" pages each
     * back two of them.
     */
    public static final  String BASE_URL=System.getProperty("jishixian.server", "https://m.shop.example/") + "api/service/";

    /**
     *  user服务协议
     */
    public static final String Web_XieYi1=BASE_URL+"protocol";

    /**
     *  user隐私政策
     */
    public static final String Web_XieYi2=BASE_URL+"privacy";

    /**
     *   user优惠券使用规则
     */
    public static final String Web_XieYi3=BASE_URL+"coupon";

    /**
     *   user认证
     */
    public static final String Web_XieYi4=BASE_URL+"authentication";

    /**
     *   user扩展权益规则
     */
    public static final String Web_XieYi5=BASE_URL+"expand";

    /**
     *   user关于系统
     */
    public static final String Web_XieYi6=BASE_URL+"about";

    /**
     *   user关于服务项目
     */
    public static final String Web_XieYi7=BASE_URL+"item";



    /**
     *   user  常见问题
     */
    public static final String Web_XieYi8=BASE_URL+"question";
    /**
     *   user结算协议
     */
    public static final String Web_XieYi9=BASE_URL+"settle";
    /**
     *   预付款充值协议
     */
    public static final String Web_XieYi10=BASE_URL+"prepay";
    /**
     *   结算细则
     */
    public static final String Web_XieYi11=BASE_URL+"settle";
    /**
     *   扩展权益授权委托书
     */
    public static final String Web_XieYi12=BASE_URL+"expand";







}

/*
 * One static flag shared app-wide; MainActivity.toPager reads it and clears it.
 */
package com.lx.jishixian.common;

public class JiShiXianSP {
    /**
     * 打开首页时直接切到购物车
     */
    public static boolean isToShopCar;
}

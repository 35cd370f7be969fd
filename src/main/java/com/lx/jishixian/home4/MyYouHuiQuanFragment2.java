package com.lx.jishixian.home4;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The 已使用 coupons (status "2"): MyYouHuiQuanFragment3's list with another status.
 */
public class MyYouHuiQuanFragment2 {

    public static Fragment newInstance(){
        Fragment fragment = MyYouHuiQuanFragment3.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("status", "2");
        fragment.setArguments(bundle);
        return fragment;
    }
}

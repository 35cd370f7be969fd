/*
 * Startup screen. It makes sure location permission has been asked for, then saves the last known
 * position and city into SPTool. Next it opens MainActivity, with the shop picker stacked on top
 * when no shop has been chosen yet, and finishes itself.
 */
package com.lx.jishixian.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lx.jishixian.R;
import com.lx.jishixian.base.BaseActivity;
import com.lx.jishixian.common.MainActivity;
import com.lx.jishixian.utils.SPTool;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 启动页：保存定位的经纬度和城市，没有选过店铺时在首页之上打开选店铺页面，否则进入首页
 */
public class SplashActivity extends BaseActivity {

    /**
     * This code's high 16 bits are zero, so BaseActivity also forwards its result to MPermissions.
     */
    private static final int REQUEST_LOCATION = 1001;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // It uses setContentView rather than setContainer, so topTitle and the other title-bar
        // views stay null on this screen.
        setContentView(R.layout.splash_activity);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            goNext();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    /**
     * goNext runs whatever the user answered. saveLocation checks the permissions again itself and
     * skips saving when both are denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            goNext();
        }
    }

    private void goNext() {
        saveLocation();
        // startActivities places CuiSelect2Activity above MainActivity, so leaving the shop picker
        // lands on the home screen.
        if ("true".equals(SPTool.getSessionValue("isselectshop"))) {
            startActivity(new Intent(mContext, MainActivity.class));
        } else {
            startActivities(new Intent[]{new Intent(mContext, MainActivity.class), new Intent(mContext, CuiSelect2Activity.class)});
        }
        finish();
    }

    /**
     * 取各定位方式中最新的位置；没有位置 (或没有权限) 时什么都不保存
     */
    private void saveLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        // This keeps the fix with the largest getTime across all providers, whether or not a
        // provider is enabled. Providers with no fix return null and are skipped.
        for (String provider : locationManager.getAllProviders()) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null && (location == null || l.getTime() > location.getTime())) {
                location = l;
            }
        }
        if (location == null) {
            return;
        }
        SPTool.addSessionMap("sstringj", String.valueOf(location.getLongitude()));
        SPTool.addSessionMap("sstringw", String.valueOf(location.getLatitude()));
        if (Geocoder.isPresent()) {
            try {
                // This asks for at most one address. A missing locality, an empty result or an
                // IOException leaves any earlier sCityAll value in place.
                List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    SPTool.addSessionMap("sCityAll", addresses.get(0).getLocality());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

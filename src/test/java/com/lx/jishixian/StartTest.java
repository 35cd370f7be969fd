package com.lx.jishixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;

import com.lx.jishixian.activity.CuiSelect2Activity;
import com.lx.jishixian.activity.LoginActivity;
import com.lx.jishixian.activity.SplashActivity;
import com.lx.jishixian.base.Home3Fragment;
import com.lx.jishixian.common.JiShiXianSP;
import com.lx.jishixian.common.MainActivity;
import com.lx.jishixian.utils.SPTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start issue: the start chain, the main screen's tabs and log-in. */
public class StartTest extends AppTestBase {

    @Test
    public void splashStoresThePositionAndOpensThePickerUntilAShopIsChosen() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.75);
        here.setLongitude(126.64);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SPTool.addSessionMap("isselectshop", null);

        start(SplashActivity.class);
        assertEquals("126.64", SPTool.getSessionValue("sstringj"));
        assertEquals("45.75", SPTool.getSessionValue("sstringw"));
        assertEquals(CuiSelect2Activity.class.getName(), nextStarted().getComponent().getClassName());

        SPTool.addSessionMap("isselectshop", true);
        start(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashGoesOnWhenLocationIsRefused() {
        SplashActivity a = start(SplashActivity.class);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(SPTool.getSessionValue("sstringj").isEmpty());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mainOpensOnTheTabAskedFor() {
        JiShiXianSP.isToShopCar = true;
        MainActivity a = start(MainActivity.class, "pagerName", "2");
        Fragment shown = a.getSupportFragmentManager().findFragmentByTag("home2");
        assertTrue(shown instanceof Home3Fragment && shown.isVisible());
        assertFalse(a.getSupportFragmentManager().findFragmentByTag("home0").isVisible());
        assertFalse(JiShiXianSP.isToShopCar);
    }

    @Test
    public void logInWithPhoneAndSmsCode() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.edit1, PHONE);
        click(a, R.id.faCode);
        await(() -> server.lastCode(PHONE) != null);
        type(a, R.id.edit2, server.lastCode(PHONE));
        click(a, R.id.okID);
        await(a::isFinishing);
        assertEquals(MID, SPTool.getSessionValue("uid"));
        assertEquals("true", SPTool.getSessionValue("ISLOGIN"));
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.edit1, PHONE);
        type(a, R.id.edit2, "000000");
        click(a, R.id.okID);
        await(() -> toast() != null);
        assertTrue(SPTool.getSessionValue("uid").isEmpty());
        assertFalse(a.isFinishing());
    }
}

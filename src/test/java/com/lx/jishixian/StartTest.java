/*
 * Each test drives real activities through helpers inherited from AppTestBase. It then checks what
 * the app kept or showed: SPTool session values, the next started intent, view texts or a toast.
 * Shop and log-in data come from the base class's server, and session keys such as isselectshop
 * are set before a screen starts, to choose the path it takes.
 */
package com.lx.jishixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lx.jishixian.activity.CuiSelect2Activity;
import com.lx.jishixian.activity.LoginActivity;
import com.lx.jishixian.activity.SelectShiChangActivity;
import com.lx.jishixian.activity.SplashActivity;
import com.lx.jishixian.base.Home3Fragment;
import com.lx.jishixian.common.JiShiXianSP;
import com.lx.jishixian.common.MainActivity;
import com.lx.jishixian.utils.SPTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start chain, the main screen's tabs and log-in. */
public class StartTest extends AppTestBase {

    @Test
    public void splashStoresThePositionAndOpensThePickerUntilAShopIsChosen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.75);
        here.setLongitude(126.64);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // A null isselectshop means no shop has been chosen yet, which sends the splash to the
        // picker; setting it to true further down sends the splash straight to the main screen.
        SPTool.addSessionMap("isselectshop", null);

        start(SplashActivity.class);
        // The fix is stored as strings, with longitude 126.64 under sstringj and latitude 45.75
        // under sstringw, so a change of key or of number format fails these checks.
        assertEquals("126.64", SPTool.getSessionValue("sstringj"));
        assertEquals("45.75", SPTool.getSessionValue("sstringw"));
        // the picker opens over the main screen, which a pick on the map leaves showing
        CuiSelect2Activity picker = (CuiSelect2Activity) follow();
        // The main screen's intent is only read here, not started, and it is launched after the
        // map pick further down.
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        click(picker, R.id.rightText);
        assertTrue(picker.isFinishing());
        SelectShiChangActivity map = (SelectShiChangActivity) follow();
        type(map, R.id.etKeywords, "道里");
        click(map, R.id.btnSearch);
        RecyclerView found = map.findViewById(R.id.recyclerViewShop);
        // The test waits until the adapter exists and holds exactly the one shop that matches 道里.
        await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        // RecyclerView creates its rows only during layout, so it is measured and laid out by hand
        // at 1080 by 1920 pixels; without this step getChildAt(0) would be null.
        found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 1080, 1920);
        found.getChildAt(0).performClick();
        assertTrue(map.isFinishing());
        MainActivity home = start(MainActivity.class, main);
        await(() -> "鲜果批发道里店".equals(text(home, R.id.cuiTv2)) && text(home, R.id.shopRe).equals("商家备注: 批发订单需商家审核"));
        // the list picker's return to the main screen finds that one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(main.getComponent(), 0).launchMode);

        SPTool.addSessionMap("isselectshop", true);
        start(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashGoesOnWhenLocationIsRefused() {
        SplashActivity a = start(SplashActivity.class);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request but never answers it, so the test sends the
        // denial back itself, using the request code the splash used.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(SPTool.getSessionValue("sstringj").isEmpty());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mainOpensOnTheTabAskedFor() {
        // The flag is set before the start so that the test can see the main screen clear it.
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
        // The code button makes the server issue a code for PHONE; the test waits for that code
        // and then types the one the server recorded.
        await(() -> server.lastCode(PHONE) != null);
        type(a, R.id.edit2, server.lastCode(PHONE));
        click(a, R.id.okID);
        // A successful log-in finishes the screen and stores the member id as uid and ISLOGIN as
        // the string "true".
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
        // A toast is the only sign of the refusal that the test waits for before it checks that
        // nothing was stored.
        await(() -> toast() != null);
        assertTrue(SPTool.getSessionValue("uid").isEmpty());
        assertFalse(a.isFinishing());
    }
}

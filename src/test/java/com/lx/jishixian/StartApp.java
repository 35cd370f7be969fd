/*
 * Each screen is built with Robolectric, and the intent it starts next is read back from its
 * shadow to build the following one. The run goes from the splash to the shop picker, when the
 * splash chose it, and then to MainActivity. The server address reaches the app only through a
 * system property, and the position only through the shadow LocationManager; both are set before
 * the splash is built.
 */
package com.lx.jishixian;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lx.jishixian.activity.CuiSelect2Activity;
import com.lx.jishixian.activity.SplashActivity;
import com.lx.jishixian.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import shopserver.ShopServer;

/**
 * 启动应用：mvn test -Dtest=StartApp。在本进程启动商城服务端替身，像用户一样从启动页走到首页
 * (在选店铺页点第一家店)，把到达的画面存为 target/start.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 leaves the choice of port to the server, and the address below uses the port it
        // reports.
        ShopServer server = ShopServer.start(0);
        // 须在任何应用类读取 NetClass 之前设置
        System.setProperty("jishixian.server", "http://127.0.0.1:" + server.port() + "/");
        Context app = RuntimeEnvironment.getApplication();
        // Without these grants the splash asks for location permission instead of reading the
        // planted fix, as splashGoesOnWhenLocationIsRefused shows, so they must come before the
        // splash is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.7560);
        location.setLongitude(126.6420);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(CuiSelect2Activity.class.getName())) {
            Activity picker = Robolectric.buildActivity(CuiSelect2Activity.class, next).setup().get();
            RecyclerView shops = picker.findViewById(R.id.recyclerView);
            // Polls up to 100 times, about 5 s of real sleep, until the shop list has its first
            // row, because clicking earlier would find no child at index 0.
            for (int i = 0; i < 100 && shops.getChildCount() == 0; i++) {
                idle();
            }
            // 用户点第一家店
            shops.getChildAt(0).performClick();
            // From here MainActivity is built from the intent the picker started on the click, not
            // from the splash's intent.
            next = shadowOf(picker).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A fixed 40 rounds, about 2 s of real time and 2 s of looper time, let the main screen's
        // requests come back before the snapshot.
        for (int i = 0; i < 40; i++) {
            idle();
        }

        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so Android ignores the quality value of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    /**
     * 让主线程处理已到的应答和界面刷新，再给网络一点时间
     */
    private static void idle() throws InterruptedException {
        // Each call costs about 50 ms of real time and moves the main looper's clock 50 ms, which
        // also runs delayed posts that fall due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }
}

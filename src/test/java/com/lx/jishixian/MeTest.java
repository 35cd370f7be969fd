/*
 * Robolectric tests for the member tab and the screens reached from it: profile, wallet and
 * withdrawals, pay password, coupons, collections, invitations, real-name authentication, partner
 * application, settings, log-out, account deletion and WeChat login. Each test drives real
 * activities through helpers inherited from AppTestBase (start, click, type, follow, nextStarted,
 * await, settle, toast). It then checks the outcome on screen, in the intents that were started,
 * in SPTool session values, or by posting straight to the test server through api. Session keys
 * such as uid are shared by all screens, so switching uid to 2 makes the next screen load that
 * member's data. The started-intent queue is drained before a click whose intent is checked.
 */
package com.lx.jishixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.database.Cursor;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lx.jishixian.activity.BindPhoneActivity;
import com.lx.jishixian.activity.GongGaoListActivity;
import com.lx.jishixian.activity.HeHuoRenShenQingActivity;
import com.lx.jishixian.activity.LoginActivity;
import com.lx.jishixian.activity.MyAddressActivity;
import com.lx.jishixian.activity.MyInfoActivity;
import com.lx.jishixian.activity.MyMoneyActivity;
import com.lx.jishixian.activity.MyOrderActivity;
import com.lx.jishixian.activity.MyPingJiaOrderActivity;
import com.lx.jishixian.activity.MyShouCangActivity;
import com.lx.jishixian.activity.MyShouHouListActivity;
import com.lx.jishixian.activity.MyYouHuiQuanActivity;
import com.lx.jishixian.activity.NoticeDetailActivity;
import com.lx.jishixian.activity.RuZhuSelectPayActivity;
import com.lx.jishixian.activity.SelectShop2Activity;
import com.lx.jishixian.activity.SettingActivity;
import com.lx.jishixian.activity.SettingPayActivity;
import com.lx.jishixian.activity.ShenQingTiXianActivity;
import com.lx.jishixian.activity.ShiMingRenZhengActivity;
import com.lx.jishixian.activity.ShopDetailActivity;
import com.lx.jishixian.activity.SplashActivity;
import com.lx.jishixian.activity.Test2Activity;
import com.lx.jishixian.activity.TiXianInfoActivity;
import com.lx.jishixian.activity.XiuGaiPayActivity;
import com.lx.jishixian.activity.YaoQingActivity;
import com.lx.jishixian.activity.ZhuXiaoUserIdActivity;
import com.lx.jishixian.common.MainActivity;
import com.lx.jishixian.utils.MD5Util;
import com.lx.jishixian.utils.SPTool;
import com.lx.jishixian.wxapi.WXEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The me tab, wallet, coupons, collections, invitations, settings and account screens. */
public class MeTest extends AppTestBase {

    // ------------------------------------------------------------ helpers

    /** Asks the server directly (to set up or read back its state). */
    private JsonObject api(String path, String... kv) throws Exception {
        // Builds a form body from alternating key/value arguments, e.g. api("member/info", "mid",
        // MID) posts mid=MID; an odd count throws ArrayIndexOutOfBoundsException on kv[i + 1].
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            b.add(kv[i], kv[i + 1]);
        }
        // The URL is the server root plus "api/service/" plus path, so the path must not start
        // with a slash.
        Request r = new Request.Builder().url(server.root() + "api/service/" + path).post(b.build()).build();
        // Runs the call synchronously on the test thread and parses the whole body with Gson; a
        // body that is not a JSON object makes getAsJsonObject throw.
        return JsonParser.parseString(new OkHttpClient().newCall(r).execute().body().string()).getAsJsonObject();
    }

    private String info(String field) throws Exception {
        // Reads one field of member MID as a string; if the field is absent, get returns null and
        // this throws NullPointerException.
        return api("member/info", "mid", MID).get(field).getAsString();
    }

    private void drain() {
        // Consumes queued start intents until none is left, so a later opened or
        // assertNull(nextStarted()) sees only what the next click starts.
        while (nextStarted() != null) {
            // forget what earlier screens opened
        }
    }

    private View row(RecyclerView rv, int i) {
        // Waits for the adapter to hold more than i items, because asking for a position the list
        // has not loaded yet would give no view holder.
        await(() -> rv.getAdapter().getItemCount() > i);
        // Forces a measure and layout at a fixed 1080 by 4000 size so the RecyclerView creates and
        // binds holders; rows that fall outside that height get no holder, and itemView then
        // throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private String rowText(RecyclerView rv, int i, int id) {
        // Casts the found view to TextView, so id must name a TextView inside row i.
        return ((TextView) row(rv, i).findViewById(id)).getText().toString();
    }

    private void tap(View v) {
        // Clicks and then lets queued main-thread work run, so the click's effects (toasts,
        // started screens) are visible to the next assertion.
        v.performClick();
        settle();
    }

    private void confirm() {
        // Takes the newest dialog Robolectric has seen; the cast to AlertDialog fails if the
        // screen showed some other kind of dialog last.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Lets time pass (screens finish a moment after the server answers) until the screen closes. */
    private void finished(Activity a) {
        // Each poll advances the main looper by 100 ms of virtual time, so a finish posted with a
        // delay after the server reply gets to run before isFinishing is read again.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.isFinishing();
        });
    }

    private void toastIs(String s) {
        // Compares as s.equals(toast()) so that a null toast, before any has been shown, simply
        // keeps the wait going.
        await(() -> s.equals(toast()));
    }

    private void opened(Class<?> cls, String... extras) {
        // Checks the next started intent against the expected activity class by its full name.
        Intent i = nextStarted();
        assertNotNull("nothing opened, expected " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        for (int k = 0; k < extras.length; k += 2) {
            // Extras come in key/value pairs and are compared through String.valueOf, so an int
            // extra 0 matches "0" and a missing key compares as "null".
            assertEquals(extras[k + 1], String.valueOf(i.getExtras().get(extras[k])));
        }
    }

    private String jpeg(String name) throws Exception {
        // Draws a 16 by 12 image that is not a single colour, so a real JPEG with content is
        // written.
        BufferedImage im = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            // x % 12 wraps the diagonal: x = 13 paints row 1, because the image is only 12 rows
            // high.
            im.setRGB(x, x % 12, 0xff0000);
        }
        // The file goes in the app's cache directory, a path the picker result can point to.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(im, "jpg", f);
        return f.getPath();
    }

    /** Answers the picker the screen opened with real files, as the picker would. */
    private void pick(Activity a, String... paths) {
        Intent asked = nextStarted();
        assertEquals(MultiImageSelectorActivity.class.getName(), asked.getComponent().getClassName());
        // Delivers RESULT_OK with the paths under EXTRA_RESULT as the answer to the exact intent
        // the screen started, so its onActivityResult handles them.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(paths))));
        // Returns only once a dialog exists and is no longer showing, i.e. after the screen has
        // shown and closed a dialog around the picture handling.
        await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    private View me(MainActivity main, int id) {
        // Looks the view up inside the fragment tagged "home3"; the assert fails the test if that
        // fragment's view lacks the id.
        View v = main.getSupportFragmentManager().findFragmentByTag("home3").getView().findViewById(id);
        assertNotNull(v);
        return v;
    }

    /** Hands WXEntryActivity WeChat's answer to the login request, as the WeChat app would. */
    private void weChat(int errCode, String code) {
        // Starts the WeChat callback screen directly, since no WeChat app exists in the test.
        WXEntryActivity wx = start(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // Calls onResp directly with a SendAuth.Resp carrying the given errCode and code, then
        // waits until the callback screen finishes.
        wx.onResp(resp);
        finished(wx);
    }

    /** Binds the openid that WeChat's code stands for to the seeded member's phone, on the server. */
    private void bindOpenidOfCode(String code) throws Exception {
        // Asks the server for the openid behind code, so the same code later resolves to an openid
        // that is already bound.
        String openid = api("member/login/wechat", "code", code).get("openid").getAsString();
        // Requests a type 3 SMS code for PHONE first; the next call reads that code back with
        // server.lastCode, so the order matters.
        api("member/auth/code", "type", "3", "mobile", PHONE);
        api("member/bind/mobile", "openid", openid, "mobile", PHONE, "authCode", server.lastCode(PHONE));
    }

    private MainActivity meTab() {
        // Starts the main screen and switches to the fourth tab, where the member header and
        // entries live.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tabTv4);
        // Drops intents started while the main screen and tab came up, so they cannot satisfy a
        // test's first opened check.
        drain();
        return main;
    }

    // ------------------------------------------------------------ the me tab

    @Test
    public void meTabShowsHeaderAndRecommendedGrid() {
        login();
        MainActivity main = meTab();
        await(() -> "测试会员".equals(((TextView) me(main, R.id.tv1)).getText().toString()));
        // The phone number is shown masked, keeping only its first three and last four digits.
        assertEquals("138****8000", ((TextView) me(main, R.id.tv2)).getText().toString());
        assertEquals("已认证", ((TextView) me(main, R.id.renZhengTv)).getText().toString());
        // Loading the tab stores the hotline number as session value platformPhone, which the call
        // test relies on.
        assertEquals("400-800-1234", SPTool.getSessionValue("platformPhone"));
        RecyclerView grid = (RecyclerView) me(main, R.id.recyclerView1);
        // shop 1's hot goods, best sellers first
        await(() -> grid.getAdapter().getItemCount() == 5);
        assertEquals("土鸡蛋", rowText(grid, 0, R.id.tv1));
    }

    @Test
    public void meTabAddsRecommendedGoodsToCartAndOpensThem() throws Exception {
        login();
        MainActivity main = meTab();
        RecyclerView grid = (RecyclerView) me(main, R.id.recyclerView1);
        tap(row(grid, 0).findViewById(R.id.addShopCar));
        toastIs("加入购物车成功");
        // The newest cart entry of member MID in shop SID must be goods 7, the first row of the
        // grid.
        assertEquals("7", api("member/cart/page", "mid", MID, "sid", SID).getAsJsonArray("dataList").get(0).getAsJsonObject().get("goodsid").getAsString());
        drain();
        tap(row(grid, 1).findViewById(R.id.llView));
        opened(ShopDetailActivity.class, "shopID", "4", "secKill", "0");
    }

    @Test
    public void meTabEntriesOpenTheirScreens() {
        login();
        MainActivity main = meTab();
        int[] ids = {R.id.orderView6, R.id.orderView7, R.id.orderView8, R.id.orderView9, R.id.orderView10, R.id.orderView11,
                R.id.settingView, R.id.userView, R.id.shopJiaRuZhu};
        Class<?>[] screens = {MyMoneyActivity.class, MyShouCangActivity.class, YaoQingActivity.class, MyAddressActivity.class,
                MyYouHuiQuanActivity.class, MyPingJiaOrderActivity.class, SettingActivity.class, MyInfoActivity.class, HeHuoRenShenQingActivity.class};
        // ids and screens are parallel arrays of equal length; entry i must open screens[i].
        for (int i = 0; i < ids.length; i++) {
            tap(me(main, ids[i]));
            opened(screens[i]);
        }
        // The six order entries open the same order screen, each passing its position 0 to 5 as
        // the "index" extra.
        int[] orders = {R.id.orderView, R.id.orderView1, R.id.orderView2, R.id.orderView3, R.id.orderView4, R.id.orderView5};
        for (int i = 0; i < orders.length; i++) {
            tap(me(main, orders[i]));
            opened(MyOrderActivity.class, "index", String.valueOf(i));
        }
    }

    @Test
    public void meTabEntriesAskLoggedOutUserToLogIn() {
        // No login() here, so the entry must gate on the missing session and send the user to log
        // in.
        MainActivity main = meTab();
        tap(me(main, R.id.orderView7));
        toastIs("请先登录");
        opened(LoginActivity.class);
    }

    @Test
    public void meTabCallsTheHotline() {
        login();
        MainActivity main = meTab();
        // Waits for the hotline number to arrive, because tapping before it is stored would have
        // no number to call.
        await(() -> SPTool.getSessionValue("platformPhone").length() > 0);
        tap(me(main, R.id.kefu));
        // the user allows the call in the system dialog
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Grants the permission before delivering the result, so the screen's start of ACTION_CALL
        // is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Replays the same request code and permission with PERMISSION_GRANTED, as the system
        // would after the user allows it.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getData().toString());
    }

    @Test
    public void authRowFollowsTheAuthStatus() {
        login();
        MainActivity main = meTab();
        await(() -> "已认证".equals(((TextView) me(main, R.id.renZhengTv)).getText().toString()));
        // While the member is authenticated, tapping the row only shows a toast and starts
        // nothing.
        tap(me(main, R.id.renZhengState));
        toastIs("已认证");
        assertNull(nextStarted());
        // member 2 is not yet authenticated: the reload enables the row again
        SPTool.addSessionMap("uid", "2");
        ((SmartRefreshLayout) me(main, R.id.smartRefreshLayout)).autoRefresh();
        // Switching uid to 2 and pulling to refresh reloads the header for member 2, whose status
        // is unauthenticated.
        await(() -> "未认证".equals(((TextView) me(main, R.id.renZhengTv)).getText().toString()));
        assertTrue(me(main, R.id.renZhengState).isEnabled());
        tap(me(main, R.id.renZhengState));
        // The authentication screen receives authStatus 1 for an unauthenticated member.
        opened(ShiMingRenZhengActivity.class, "authStatus", "1");
    }

    // ------------------------------------------------------------ profile

    @Test
    public void profileEditsNicknameSexAndAvatar() throws Exception {
        login();
        MyInfoActivity a = start(MyInfoActivity.class);
        await(() -> "测试会员".equals(text(a, R.id.edit1)));
        assertEquals("手机号：138****8000", text(a, R.id.tv1));
        type(a, R.id.edit1, "新昵称");
        // Choosing radioNv is saved as sex "2" on the server.
        click(a, R.id.radioNv);
        click(a, R.id.okID);
        toastIs("修改成功");
        assertEquals("新昵称", info("nickname"));
        assertEquals("2", info("sex"));
        // Storage permission is granted beforehand, so the avatar tap goes to the picker instead
        // of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(a, R.id.userView);
        pick(a, jpeg("face.jpg"));
        // Polls the server until the saved avatar points at an uploaded file; the checked
        // exception from info is rethrown as an AssertionError inside the lambda.
        await(() -> {
            try {
                // The uploaded file is expected under /uploads/ with a numeric name and a .jpg
                // suffix.
                return info("avatar").matches(".*/uploads/\\d+\\.jpg");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        click(a, R.id.okID);
        // An empty nickname must be refused before anything is sent.
        type(a, R.id.edit1, "");
        click(a, R.id.okID);
        toastIs("昵称不能为空");
    }

    // ------------------------------------------------------------ wallet

    @Test
    public void walletShowsBalanceIncomeAndWithdrawals() {
        login();
        MyMoneyActivity a = start(MyMoneyActivity.class);
        await(() -> "5000.00".equals(text(a, R.id.tvMoney)));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertEquals("余额充值", rowText(rv, 0, R.id.tv1));
        assertEquals("+5000.00", rowText(rv, 0, R.id.tv3));
        // Switches the list from income entries to withdrawal entries; member MID has a single
        // withdrawal of 100.00.
        click(a, R.id.type2TV);
        await(() -> rv.getAdapter().getItemCount() == 1 && rv.getAdapter() != null && "100.00".equals(rowText(rv, 0, R.id.tv1)));
        assertEquals("同意", rowText(rv, 0, R.id.tv2));
    }

    @Test
    public void withdrawFromTheWallet() {
        login();
        MyMoneyActivity money = start(MyMoneyActivity.class);
        await(() -> "5000.00".equals(text(money, R.id.tvMoney)));
        click(money, R.id.tv1);
        // follow returns the activity started by the previous click, here the withdrawal form.
        Activity a = follow();
        assertTrue(a instanceof ShenQingTiXianActivity);
        await(() -> "5000.00".equals(text(a, R.id.tv1)));
        // 200 passes the multiple-of-100 rule and is below the 5000.00 balance.
        type(a, R.id.edit1, "200");
        type(a, R.id.edit2, "月底提现");
        click(a, R.id.okID);
        toastIs("提现申请已提交");
        finished(a);
        MyMoneyActivity again = start(MyMoneyActivity.class);
        // A freshly started wallet screen reloads the balance: 5000.00 minus 200 gives 4800.00.
        await(() -> "4800.00".equals(text(again, R.id.tvMoney)));
        RecyclerView rv = again.findViewById(R.id.recyclerView);
        // The newest entry comes first, so row 0 is the withdrawal just made, shown as a negative
        // amount.
        assertEquals("-200.00", rowText(rv, 0, R.id.tv3));
    }

    @Test
    public void withdrawRules() {
        login();
        ShenQingTiXianActivity a = start(ShenQingTiXianActivity.class);
        await(() -> "5000.00".equals(text(a, R.id.tv1)));
        click(a, R.id.okID);
        toastIs("提现金额不能为空");
        // 150 is not a multiple of 100, so it is refused and the field is cleared.
        type(a, R.id.edit1, "150");
        click(a, R.id.okID);
        toastIs("只能输入100的倍数,请重新输入");
        assertEquals("", text(a, R.id.edit1));
        // 6000 is a multiple of 100 but more than the 5000.00 balance.
        type(a, R.id.edit1, "6000");
        click(a, R.id.okID);
        toastIs("余额不足");
        assertTrue(!a.isFinishing());
        // member 2 has no pay password yet
        SPTool.addSessionMap("uid", "2");
        // A new form for member 2, who has no pay password and a 0.00 balance.
        ShenQingTiXianActivity b = start(ShenQingTiXianActivity.class);
        await(() -> "0.00".equals(text(b, R.id.tv1)));
        type(b, R.id.edit1, "100");
        // Drained just before the click, so opened below sees only the redirect to set a pay
        // password.
        drain();
        click(b, R.id.okID);
        // The redirect passes where "0", unlike the "1" that setPayPasswordRules starts with.
        opened(SettingPayActivity.class, "where", "0");
    }

    @Test
    public void withdrawInfoIsShownAndEdited() throws Exception {
        login();
        MyMoneyActivity money = start(MyMoneyActivity.class);
        await(() -> "5000.00".equals(text(money, R.id.tvMoney)));
        click(money, R.id.tv2);
        Activity a = follow();
        assertTrue(a instanceof TiXianInfoActivity);
        await(() -> "中国工商银行".equals(text(a, R.id.edit1)));
        assertEquals("张三", text(a, R.id.edit2));
        type(a, R.id.edit1, "中国建设银行");
        type(a, R.id.edit3, "6217000000000000002");
        click(a, R.id.okID);
        toastIs("保存成功");
        finished(a);
        JsonObject w = api("member/withdraw/info", "mid", MID);
        assertEquals("中国建设银行", w.get("withdrawBank").getAsString());
        assertEquals("6217000000000000002", w.get("withdrawAccount").getAsString());
        // No line in the Robolectric log may contain the card number that was just saved.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("6217000000000000002")));
    }

    @Test
    public void withdrawInfoRules() {
        login();
        // hasWithdrawInfo "0" opens the form empty, so each required field is checked in turn:
        // bank, card holder, card number.
        TiXianInfoActivity a = start(TiXianInfoActivity.class, "hasWithdrawInfo", "0");
        click(a, R.id.okID);
        toastIs("开户行名称不能为空");
        type(a, R.id.edit1, "中国银行");
        click(a, R.id.okID);
        toastIs("持卡人姓名不能为空");
        type(a, R.id.edit2, "李四");
        click(a, R.id.okID);
        toastIs("银行卡号不能为空");
    }

    // ------------------------------------------------------------ pay password

    @Test
    public void changePayPasswordSendsMd5() throws Exception {
        login();
        MyMoneyActivity money = start(MyMoneyActivity.class);
        await(() -> "5000.00".equals(text(money, R.id.tvMoney)));
        click(money, R.id.tv3);
        Activity a = follow();
        assertTrue(a instanceof XiuGaiPayActivity);
        type(a, R.id.edit1, "123456");
        type(a, R.id.edit2, "654321");
        type(a, R.id.edit3, "654321");
        click(a, R.id.okID);
        toastIs("修改成功");
        finished(a);
        // The new password is read back by setting it to itself with the MD5 of "654321" as old
        // and new; a result of "0" shows the screen sent that MD5 rather than the plain digits.
        String md5 = MD5Util.encrypt("654321");
        assertEquals("0", api("member/pay/pass", "mid", MID, "oldPassword", md5, "password", md5).get("result").getAsString());
    }

    @Test
    public void changePayPasswordRules() {
        login();
        XiuGaiPayActivity a = start(XiuGaiPayActivity.class);
        click(a, R.id.okID);
        toastIs("原支付密码不能为空");
        type(a, R.id.edit1, "1234");
        click(a, R.id.okID);
        toastIs("原密码长度不正确");
        // 111111 has the right length but is not the member's pay password, which the server
        // reports later with 原支付密码错误.
        type(a, R.id.edit1, "111111");
        click(a, R.id.okID);
        toastIs("新密码不能为空");
        type(a, R.id.edit2, "222222");
        type(a, R.id.edit3, "333333");
        click(a, R.id.okID);
        toastIs("两次密码不一致,请重新输入");
        type(a, R.id.edit3, "222222");
        click(a, R.id.okID);
        // The wrong old password is caught only once every local check passes, and the screen
        // stays open.
        toastIs("原支付密码错误");
        assertTrue(!a.isFinishing());
        drain();
        // The forgot link opens a screen whose title names forgotten pay passwords.
        click(a, R.id.wangJiTV);
        Activity forgot = follow();
        assertEquals("忘记支付密码", text(forgot, R.id.topTitle));
    }

    @Test
    public void setPayPasswordWithSmsCode() throws Exception {
        // No login(); the session is filled by hand for member 2, who has no pay password yet, so
        // the same button leads to the set-password screen.
        SPTool.addSessionMap("uid", "2");
        SPTool.addSessionMap("user_phone", "13900139000");
        MyMoneyActivity money = start(MyMoneyActivity.class);
        await(() -> "0.00".equals(text(money, R.id.tvMoney)));
        click(money, R.id.tv3);
        Activity a = follow();
        assertTrue(a instanceof SettingPayActivity);
        assertEquals("设置支付密码", text(a, R.id.topTitle));
        click(a, R.id.faCode);
        // Waits until the server has issued a code for that phone, then types it back.
        await(() -> server.lastCode("13900139000") != null);
        type(a, R.id.edit1, "112233");
        type(a, R.id.edit2, "112233");
        type(a, R.id.edit3, server.lastCode("13900139000"));
        click(a, R.id.okID);
        toastIs("支付密码设置成功");
        finished(a);
        String md5 = MD5Util.encrypt("112233");
        assertEquals("0", api("member/pay/pass", "mid", "2", "oldPassword", md5, "password", md5).get("result").getAsString());
    }

    @Test
    public void setPayPasswordRules() {
        login();
        SettingPayActivity a = start(SettingPayActivity.class, "where", "1");
        click(a, R.id.okID);
        toastIs("支付密码不能为空");
        type(a, R.id.edit1, "12345");
        click(a, R.id.okID);
        toastIs("支付密码长度不正确");
        type(a, R.id.edit1, "123456");
        click(a, R.id.okID);
        toastIs("确认密码不能为空");
        type(a, R.id.edit2, "654321");
        click(a, R.id.okID);
        toastIs("两次密码不一致,请重新输入");
        type(a, R.id.edit2, "123456");
        click(a, R.id.okID);
        toastIs("验证码不能为空");
        click(a, R.id.faCode);
        await(() -> server.lastCode(PHONE) != null);
        // Types a code sure to differ from the real one: if the server sent 000000 it types
        // 111111, otherwise 000000.
        type(a, R.id.edit3, server.lastCode(PHONE).equals("000000") ? "111111" : "000000");
        click(a, R.id.okID);
        toastIs("验证码不正确");
        assertTrue(!a.isFinishing());
    }

    // ------------------------------------------------------------ coupons

    @Test
    public void couponsInThreeTabs() {
        login();
        MyYouHuiQuanActivity a = start(MyYouHuiQuanActivity.class);
        TabLayout tabs = a.findViewById(R.id.tablayout);
        assertEquals("已过期", tabs.getTabAt(2).getText().toString());
        // list waits for the pager to create page 0; the unused tab holds two coupons.
        RecyclerView unused = list(a, 0);
        await(() -> unused.getAdapter().getItemCount() == 2);
        assertEquals("5.00", rowText(unused, 0, R.id.tv1));
        assertEquals("满20.00元使用", rowText(unused, 0, R.id.tv2));
        assertEquals("门店券", rowText(unused, 0, R.id.tv3));
        tabs.getTabAt(1).select();
        settle();
        RecyclerView used = list(a, 1);
        assertEquals("8.00", rowText(used, 0, R.id.tv1));
        tabs.getTabAt(2).select();
        settle();
        RecyclerView expired = list(a, 2);
        assertEquals("20.00", rowText(expired, 0, R.id.tv1));
        assertEquals("2020-01-01", rowText(expired, 0, R.id.tv4));
        assertEquals(1, expired.getAdapter().getItemCount());
        refreshWhileDown(expired);
        drain();
        click(a, R.id.rightText);
        // The right-hand title button opens the coupon rules page by URL.
        opened(NoticeDetailActivity.class, "titleUrl", server.root() + "api/service/coupon");
    }

    @Test
    public void newMemberGetsTheGiftPackAfterLoggingIn() {
        // The main screen is started first so it exists under the login screen when the gift popup
        // appears.
        start(MainActivity.class);
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.edit1, "13900139000");
        click(a, R.id.faCode);
        await(() -> server.lastCode("13900139000") != null);
        type(a, R.id.edit2, server.lastCode("13900139000"));
        click(a, R.id.okID);
        // The popup is found through the application, not through the login screen.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        RecyclerView gift = p.getContentView().findViewById(R.id.recyclerViewShopLei);
        // The new member's gift pack holds two coupons, the first worth 10.00.
        assertEquals(2, gift.getAdapter().getItemCount());
        assertEquals("10.00", rowText(gift, 0, R.id.tv1));
        drain();
        // Tapping a gift row opens the coupon screen, whose unused tab then lists two coupons.
        tap(row(gift, 1));
        MyYouHuiQuanActivity coupons = (MyYouHuiQuanActivity) follow();
        RecyclerView unused = list(coupons, 0);
        await(() -> unused.getAdapter().getItemCount() == 2);
        assertEquals("5.00", rowText(unused, 0, R.id.tv1));
    }

    /** The list on the coupon pager's page pos, once the pager has made it. */
    private RecyclerView list(AppCompatActivity a, int pos) {
        // A one-element array lets the polling lambda hand the found fragment back out.
        Fragment[] f = new Fragment[1];
        await(() -> {
            // the pager makes its pages when it is laid out
            View decor = a.getWindow().getDecorView();
            // Each poll measures and lays out the whole window at 1080 by 1920, so the ViewPager
            // builds its pages.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            // Pages added by a FragmentPagerAdapter are tagged "android:switcher:" plus the pager
            // id and the position, which is how page pos is found.
            f[0] = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pos);
            return f[0] != null && f[0].getView() != null;
        });
        return f[0].getView().findViewById(R.id.recyclerView);
    }

    // ------------------------------------------------------------ collections

    @Test
    public void collectionsOpenAndAddToCart() throws Exception {
        login();
        MyShouCangActivity a = start(MyShouCangActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertEquals("红富士苹果", rowText(rv, 0, R.id.tv1));
        assertEquals("¥ 8.80/份", rowText(rv, 0, R.id.tv2));
        tap(row(rv, 0).findViewById(R.id.addImage));
        toastIs("加入购物车成功");
        // Adding from the collection puts goods 4 at the head of the member's cart in shop SID.
        assertEquals("4", api("member/cart/page", "mid", MID, "sid", SID).getAsJsonArray("dataList").get(0).getAsJsonObject().get("goodsid").getAsString());
        drain();
        tap(row(rv, 0).findViewById(R.id.llView));
        opened(ShopDetailActivity.class, "shopID", "4", "secKill", "0");
    }

    @Test
    public void collectedGoodsOutOfStockIsNotAdded() throws Exception {
        login();
        // Collects goods 3 with an empty sid; it then shows first, ahead of the seeded collection.
        api("member/goods/collect", "mid", MID, "sid", "", "gid", "3");
        MyShouCangActivity a = start(MyShouCangActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertEquals("黄瓜", rowText(rv, 0, R.id.tv1));
        tap(row(rv, 0).findViewById(R.id.addImage));
        toastIs("商品暂无库存");
        // The out-of-stock goods must not reach the cart, so the cart stays empty.
        assertEquals(0, api("member/cart/page", "mid", MID, "sid", SID).getAsJsonArray("dataList").size());
    }

    @Test
    public void removeOneCollectionByLongPress() throws Exception {
        login();
        MyShouCangActivity a = start(MyShouCangActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // A long press on a row asks to remove that one collection; confirm accepts it.
        row(rv, 0).findViewById(R.id.llView).performLongClick();
        confirm();
        toastIs("已取消收藏");
        await(() -> a.findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE);
        // The server must also hold no collections afterwards.
        assertEquals(0, api("member/collect/page", "mid", MID).getAsJsonArray("dataList").size());
    }

    @Test
    public void removeSelectedCollections() throws Exception {
        login();
        api("member/goods/collect", "mid", MID, "sid", "", "gid", "1");
        MyShouCangActivity a = start(MyShouCangActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        await(() -> rv.getAdapter().getItemCount() == 2);
        // rightText toggles edit mode; its label changes to 完成 while editing and back to 编辑
        // afterwards.
        click(a, R.id.rightText);
        assertEquals("完成", text(a, R.id.rightText));
        // Deleting with nothing selected only asks the user to select first.
        click(a, R.id.delTvButton);
        toastIs("请先选择商品");
        // Selects row 1, so row 0 (大白菜) is what remains.
        tap(row(rv, 1).findViewById(R.id.imageSel));
        click(a, R.id.delTvButton);
        confirm();
        toastIs("删除成功");
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("大白菜", rowText(rv, 0, R.id.tv1));
        assertEquals(1, api("member/collect/page", "mid", MID).getAsJsonArray("dataList").size());
        assertEquals("编辑", text(a, R.id.rightText));
    }

    @Test
    public void removingOnTheSecondPageReloadsTheList() throws Exception {
        login();
        // Adds goods 12 to the server's goods table, so twelve goods can be collected.
        addRow("goods", "1", "id", "12", "name", "白菜二号");
        // Collects goods 1 to 12 except 4, which is already collected, giving 12 collections in
        // all.
        for (int g = 1; g <= 12; g++) {
            if (g != 4) {
                api("member/goods/collect", "mid", MID, "sid", "", "gid", String.valueOf(g));
            }
        }
        MyShouCangActivity a = start(MyShouCangActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The first page holds 10 rows; loading more brings the remaining 2, for 12.
        await(() -> rv.getAdapter().getItemCount() == 10);
        refreshWhileDown(rv);
        loadMore(a);
        await(() -> rv.getAdapter().getItemCount() == 12);
        // one by a long press: the list comes again from page 1
        row(rv, 11).findViewById(R.id.llView).performLongClick();
        confirm();
        toastIs("已取消收藏");
        // After removing row 11 the list restarts from page 1: 10 rows, then 11 after one more
        // load.
        await(() -> rv.getAdapter().getItemCount() == 10);
        loadMore(a);
        await(() -> rv.getAdapter().getItemCount() == 11);
        // one selected and deleted
        click(a, R.id.rightText);
        tap(row(rv, 10).findViewById(R.id.imageSel));
        click(a, R.id.delTvButton);
        confirm();
        toastIs("删除成功");
        await(() -> rv.getAdapter().getItemCount() == 10);
        // 12 minus 2 removed leaves 10 on the server; pageSize 20 fetches them all in one page.
        assertEquals(10, api("member/collect/page", "mid", MID, "pageSize", "20").getAsJsonArray("dataList").size());
    }

    // ------------------------------------------------------------ invitations

    @Test
    public void inviteShowsQrCodeFriendsAndShares() throws Exception {
        login();
        YaoQingActivity a = start(YaoQingActivity.class);
        // tv1 shows the member's invited-friend count, 1.
        await(() -> "1".equals(text(a, R.id.tv1)));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertEquals("好友小李", rowText(rv, 0, R.id.tv1));
        assertEquals("已下单", rowText(rv, 0, R.id.tv3));
        refreshWhileDown(rv);
        // Reads the QR image shown on screen back into a bitmap.
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.reCode)).getDrawable()).getBitmap();
        // Copies the bitmap's pixels as packed ARGB ints, the form RGBLuminanceSource takes.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Decodes the QR image with ZXing: luminance from the pixels, a HybridBinarizer, then
        // QRCodeReader.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals("http://m.invite.example/shares/?code=1", url);
        drain();
        click(a, R.id.okID);
        // Sharing goes through a system chooser; the real share intent is carried in its
        // EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text must end with the same invitation URL the QR code holds.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
        click(a, R.id.rightText);
        opened(NoticeDetailActivity.class, "titleUrl", server.root() + "api/service/expand");
    }

    // ------------------------------------------------------------ authentication

    @Test
    public void authenticationUploadsPictures() throws Exception {
        // member 2 is not yet authenticated
        SPTool.addSessionMap("uid", "2");
        // The member tab loads for member 2, whose status row is enabled.
        MainActivity main = meTab();
        TextView status = (TextView) me(main, R.id.renZhengTv);
        await(() -> "未认证".equals(status.getText().toString()));
        tap(me(main, R.id.renZhengState));
        ShiMingRenZhengActivity a = (ShiMingRenZhengActivity) follow();
        assertEquals(View.GONE, a.findViewById(R.id.tvInFo).getVisibility());
        click(a, R.id.okID);
        toastIs("请先上传资质图片");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = a.findViewById(R.id.gvBannerImage);
        // a picture that can no longer be read is not uploaded
        tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.image));
        // gone.jpg is never written, so the path points at no file.
        pick(a, new File(a.getCacheDir(), "gone.jpg").getPath());
        toastIs("图片压缩失败");
        // a picture taken away is not sent
        tap(grid.getAdapter().getView(1, null, grid).findViewById(R.id.image));
        pick(a, jpeg("id0.jpg"));
        tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.delImage));
        // Clears the toasts seen so far, because the same 请先上传资质图片 text shown earlier would
        // otherwise satisfy toastIs at once.
        ShadowToast.reset();
        click(a, R.id.okID);
        toastIs("请先上传资质图片");
        tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.image));
        // Two pictures picked at once make the grid's adapter report a count of 3.
        pick(a, jpeg("id1.jpg"), jpeg("id2.jpg"));
        assertEquals(3, grid.getAdapter().getCount());
        click(a, R.id.llView2);
        click(a, R.id.okID);
        finished(a);
        JsonObject m = api("member/info", "mid", "2");
        // The server records authStatus "2" and authType "3" for member 2 after the submission.
        assertEquals("2", m.get("authStatus").getAsString());
        assertEquals("3", m.get("authType").getAsString());
        // The member tab, still open underneath, reloads and shows the under-review status.
        await(() -> "审核中".equals(status.getText().toString()));
    }

    @Test
    public void authenticationShowsFailureReasonAndHelp() {
        SPTool.addSessionMap("uid", "2");
        // authStatus "4" together with a shiBaiInfo extra makes the screen show that reason.
        ShiMingRenZhengActivity a = start(ShiMingRenZhengActivity.class, "authStatus", "4", "shiBaiInfo", "照片不清晰");
        // The reason view is visible only in this state; it stays gone for a first attempt.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvInFo).getVisibility());
        assertEquals("照片不清晰", text(a, R.id.tvInFo));
        drain();
        click(a, R.id.rightIcon);
        opened(NoticeDetailActivity.class, "titleUrl", server.root() + "api/service/authentication");
    }

    // ------------------------------------------------------------ partner

    @Test
    public void partnerApplicationGoesToPayment() {
        login();
        HeHuoRenShenQingActivity a = start(HeHuoRenShenQingActivity.class);
        type(a, R.id.edit1, "王五");
        type(a, R.id.edit2, "13700137000");
        type(a, R.id.edit3, "哈尔滨市");
        // All three fields are valid, so the application is accepted and payment follows.
        click(a, R.id.okID);
        toastIs("提交成功");
        // The payment screen gets the joining fee as a string and the new application's numeric
        // id.
        Intent pay = nextStarted();
        assertEquals(RuZhuSelectPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("10000.00", pay.getStringExtra("joinMoney"));
        assertTrue(pay.getStringExtra("id").matches("\\d+"));
    }

    @Test
    public void partnerApplicationRules() {
        login();
        HeHuoRenShenQingActivity a = start(HeHuoRenShenQingActivity.class);
        // Checks run in field order: name, then phone empty, then phone format, then city.
        click(a, R.id.okID);
        toastIs("姓名不能为空");
        type(a, R.id.edit1, "王五");
        click(a, R.id.okID);
        toastIs("手机号码不能为空");
        // 12345 is too short to be a phone number.
        type(a, R.id.edit2, "12345");
        click(a, R.id.okID);
        toastIs("手机号码不正确");
        type(a, R.id.edit2, "13700137000");
        click(a, R.id.okID);
        toastIs("所在城市不能为空");
    }

    // ------------------------------------------------------------ settings

    @Test
    public void settingsClearCacheAndOpenPages() throws Exception {
        login();
        SPTool.addSessionMap("platformPhone", "400-800-1234");
        // A 2048-byte file in the cache dir makes the cache size read exactly 2.0KB.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        java.nio.file.Files.write(junk.toPath(), new byte[2048]);
        SettingActivity a = start(SettingActivity.class);
        assertEquals("2.0KB", text(a, R.id.tv1));
        click(a, R.id.relView1);
        // Clearing the cache deletes the file and the size reads 0.0KB.
        assertEquals("0.0KB", text(a, R.id.tv1));
        assertTrue(!junk.exists());
        drain();
        // pages and ids are parallel arrays; each row opens the page of the same index by URL.
        String[] pages = {"about", "item", "question"};
        int[] ids = {R.id.relView4, R.id.relView5, R.id.relView6};
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            opened(NoticeDetailActivity.class, "titleUrl", server.root() + "api/service/" + pages[i]);
        }
        // relView8 opens account deletion.
        click(a, R.id.relView8);
        opened(ZhuXiaoUserIdActivity.class);
        // The call permission is granted first, so tapping the phone row starts the call intent
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(a, R.id.relView7);
        assertEquals("tel:400-800-1234", nextStarted().getData().toString());
    }

    @Test
    public void settingsCheckForUpdateAndDownload() throws Exception {
        login();
        SettingActivity a = start(SettingActivity.class);
        // With no newer release on the server, only a toast appears and nothing starts.
        click(a, R.id.relView3);
        toastIs("没有发现新版本");
        assertNull(nextStarted());
        byte[] apk = "PK-new-version".getBytes("UTF-8");
        // Publishes a release whose package bytes are apk; the next check downloads it.
        server.release("2", "修复了一些问题", apk);
        click(a, R.id.relView3);
        Intent[] install = new Intent[1];
        // The download runs in the background, so the install intent is polled for and kept
        // through a one-element array.
        await(() -> (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The install intent carries the package MIME type and a content URI from the app's file
        // provider.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        Uri uri = install[0].getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.lx.jishixian.fileprovider", uri.getAuthority());
        // Querying the content URI for its size must give exactly the length of the published
        // bytes, so the whole file was saved.
        try (Cursor c = a.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(apk.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void settingsToggleDoNotDisturb() throws Exception {
        login();
        SettingActivity a = start(SettingActivity.class);
        ImageView icon = a.findViewById(R.id.xiaoXi);
        // The icon drawable's resource id shows the state: moren0 for off, moren1 for on.
        await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.moren0);
        click(a, R.id.xiaoXi);
        await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.moren1);
        // Each toggle is saved on the server as noDisturbing "1" or "0".
        assertEquals("1", info("noDisturbing"));
        click(a, R.id.xiaoXi);
        await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.moren0);
        assertEquals("0", info("noDisturbing"));
    }

    /** Logs out through the settings, destroys what that closes, and follows the start screen to the new main screen. */
    private MainActivity logOut(MainActivity main) {
        // Logs out from a freshly started settings screen while main is still open beneath it.
        SettingActivity a = start(SettingActivity.class);
        drain();
        click(a, R.id.okID);
        // Confirming the dialog clears uid, sets ISLOGIN to "false" and finishes both settings and
        // the main screen.
        confirm();
        assertEquals("", SPTool.getSessionValue("uid"));
        assertEquals("false", SPTool.getSessionValue("ISLOGIN"));
        assertTrue(a.isFinishing());
        assertTrue(main.isFinishing());
        // Destroys the finished activities so the app restarts from its start screen.
        destroyFinished();
        // Location permission is granted so the start screen goes straight on to the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(follow() instanceof SplashActivity);
        MainActivity next = (MainActivity) follow();
        click(next, R.id.tabTv4);
        // The new main screen treats the user as logged out: the collections entry opens login.
        tap(me(next, R.id.orderView7));
        opened(LoginActivity.class);
        return next;
    }

    /** The new main screen shows the shop on its home tab and the member on its me tab. */
    private void loggedIn(MainActivity main) {
        // The member's nickname on the me tab shows the new main screen has loaded the login.
        await(() -> "测试会员".equals(((TextView) me(main, R.id.tv1)).getText().toString()));
        // The home tab's shop note shows the shop was loaded too.
        assertTrue(text(main, R.id.shopRe).startsWith("商家备注"));
    }

    @Test
    public void logOutGoesBackToTheStartAndLoggingInAgainWorks() throws Exception {
        login();
        // Logging in again by SMS code must update the main screen that log-out returned.
        MainActivity main = logOut(start(MainActivity.class));
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit1, PHONE);
        click(login, R.id.faCode);
        await(() -> server.lastCode(PHONE) != null);
        type(login, R.id.edit2, server.lastCode(PHONE));
        click(login, R.id.okID);
        loggedIn(main);
        // again, by WeChat for a bound openid
        bindOpenidOfCode("c1");
        // Binds code c1's openid to PHONE, logs out, then a WeChat reply with c1 logs straight
        // back in.
        main = logOut(main);
        start(LoginActivity.class);
        weChat(BaseResp.ErrCode.ERR_OK, "c1");
        loggedIn(main);
    }

    // ------------------------------------------------------------ account

    @Test
    public void deleteAccountWithSmsCode() throws Exception {
        login();
        // The deletion screen shows the logged-in member's full phone number.
        ZhuXiaoUserIdActivity a = start(ZhuXiaoUserIdActivity.class);
        assertEquals("手机号码:  " + PHONE, text(a, R.id.tv1));
        click(a, R.id.okID);
        toastIs("验证码不能为空");
        click(a, R.id.faCode);
        await(() -> server.lastCode(PHONE) != null);
        // A code sure to be wrong (see setPayPasswordRules); the server rejects it after the
        // confirm dialog.
        type(a, R.id.edit2, server.lastCode(PHONE).equals("000000") ? "111111" : "000000");
        click(a, R.id.okID);
        confirm();
        toastIs("验证码错误");
        // A rejected code leaves the session logged in.
        assertEquals(MID, SPTool.getSessionValue("uid"));
        // The real code deletes the account and the app returns to the start screen.
        type(a, R.id.edit2, server.lastCode(PHONE));
        click(a, R.id.okID);
        confirm();
        opened(SplashActivity.class);
        assertEquals("", SPTool.getSessionValue("uid"));
        assertEquals("", SPTool.getSessionValue("user_phone"));
        // The server no longer accepts member MID and answers with the log-in note.
        assertEquals("请先登录", api("member/info", "mid", MID).get("resultNote").getAsString());
    }

    @Test
    public void bindPhoneAfterWeChatLogin() {
        MainActivity main = meTab();
        LoginActivity login = start(LoginActivity.class);
        assertEquals("微信登录", text(login, R.id.wxLogin));
        // there is no WeChat app here, so the request goes nowhere
        click(login, R.id.wxLogin);
        assertNull(toast());
        // Code c9 has no bound openid, so the user is sent to bind a phone.
        weChat(BaseResp.ErrCode.ERR_OK, "c9");
        BindPhoneActivity a = (BindPhoneActivity) follow();
        // The bind screen receives an empty registerId and a nickname beginning with 微信用户.
        assertEquals("", a.getIntent().getStringExtra("registerId"));
        String nickname = a.getIntent().getStringExtra("nickname");
        assertTrue(nickname.startsWith("微信用户"));
        type(a, R.id.edit1, "13700137000");
        click(a, R.id.faCode);
        await(() -> server.lastCode("13700137000") != null);
        type(a, R.id.edit2, server.lastCode("13700137000"));
        // The agreement box must be ticked, otherwise binding is refused (see bindPhoneRules).
        click(a, R.id.imageXieYi);
        click(a, R.id.okID);
        opened(MainActivity.class);
        assertEquals("true", SPTool.getSessionValue("ISLOGIN"));
        assertTrue(a.isFinishing());
        // the main screen is already open under the login screens: it reloads the me tab and shows the new member's gift pack
        await(() -> nickname.equals(((TextView) me(main, R.id.tv1)).getText().toString()));
        assertEquals("137****7000", ((TextView) me(main, R.id.tv2)).getText().toString());
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
    }

    @Test
    public void weChatLoginOfABoundOpenidLogsStraightInAndACancelDoesNot() throws Exception {
        bindOpenidOfCode("c1");
        // A login screen is set up and then paused, as if WeChat had come to the front.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup().pause();
        // A cancelled reply shows a toast and leaves uid empty.
        weChat(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        toastIs("微信登录已取消");
        assertEquals("", SPTool.getSessionValue("uid"));
        weChat(BaseResp.ErrCode.ERR_OK, "c1");
        // A bound openid logs in directly: no screen starts and the session holds MID and PHONE.
        assertNull(nextStarted());
        assertEquals(MID, SPTool.getSessionValue("uid"));
        assertEquals(PHONE, SPTool.getSessionValue("user_phone"));
        // back on the login screen, which closes as the user is logged in
        assertFalse(login.get().isFinishing());
        // The paused login screen finishes itself only once it resumes and sees the login.
        login.resume();
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void bindPhoneRules() {
        // Starts the bind screen directly with its extras, so no WeChat reply is needed.
        BindPhoneActivity a = start(BindPhoneActivity.class, "openid", "wx-9", "nickname", "n", "avatar", "", "registerId", "r9");
        click(a, R.id.okID);
        toastIs("手机号码不能为空");
        type(a, R.id.edit1, "12345");
        click(a, R.id.faCode);
        toastIs("手机号码不正确");
        type(a, R.id.edit1, "13700137000");
        click(a, R.id.okID);
        toastIs("验证码不能为空");
        type(a, R.id.edit2, "123456");
        click(a, R.id.okID);
        toastIs("请先阅读并同意协议");
        // Without agreement nothing starts; the two agreement links open their pages by URL.
        assertNull(nextStarted());
        click(a, R.id.xieYiTv1);
        opened(NoticeDetailActivity.class, "titleUrl", server.root() + "api/service/protocol");
        click(a, R.id.xieYiTv2);
        opened(NoticeDetailActivity.class, "titleUrl", server.root() + "api/service/privacy");
    }

    // ------------------------------------------------------------ screens opened from the manifest only

    @Test
    public void manifestOnlyScreensStart() {
        // These screens have no entry in the tested flows, so only their titles and content views
        // are checked.
        assertEquals("公告列表", text(start(GongGaoListActivity.class), R.id.topTitle));
        MyShouHouListActivity after = start(MyShouHouListActivity.class);
        assertEquals("我的售后", text(after, R.id.topTitle));
        assertNotNull(after.findViewById(R.id.recyclerView));
        for (Class<? extends Activity> c : Arrays.asList(SelectShop2Activity.class, Test2Activity.class)) {
            Activity a = start(c);
            // SelectShop2Activity and Test2Activity must each add at least one child into
            // baseContainer.
            assertTrue(((android.view.ViewGroup) a.findViewById(R.id.baseContainer)).getChildCount() > 0);
        }
    }
}

/*
 * Robolectric tests that drive the cart tab, the order screen, the address and coupon pickers and
 * the payment screens through their views, then check the results against the same server. api()
 * posts forms to that server directly, so each test first seeds state such as cart rows, counts
 * and applications, then starts a screen with the extras the app itself would pass. Afterwards it
 * taps views and compares the shown text with amounts worked out in the test and with orders and
 * balances read back from the server. login() runs before any screen, since the session values the
 * screens read are set there or through SPTool. The tests lean on the server's fixed data: goods 2
 * and 7, addresses 401 and 402, coupons 501 and 502, and order 602 with a 5000.00 balance.
 */
package com.lx.jishixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lx.jishixian.activity.AddAddressActivity;
import com.lx.jishixian.activity.MyAddressActivity;
import com.lx.jishixian.activity.MyOrderActivity;
import com.lx.jishixian.activity.MyOrderDetailActivity;
import com.lx.jishixian.activity.ShopDetailActivity;
import com.lx.jishixian.activity.OrderOkActivity;
import com.lx.jishixian.activity.PaySuccessActivity;
import com.lx.jishixian.activity.RuZhuSelectPayActivity;
import com.lx.jishixian.activity.SelectPayActivity;
import com.lx.jishixian.activity.SelectYouHuiQuanActivity;
import com.lx.jishixian.activity.SettingPayActivity;
import com.lx.jishixian.common.MainActivity;
import com.lx.jishixian.utils.SPTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalTime;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The cart, checkout and payment screens. */
public class CartCheckoutTest extends AppTestBase {
    /**
     * One static client serves every test, so calls to the server share its connection pool;
     * nothing here closes it.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    // ------------------------------------------------------------ helpers

    /** Calls the server directly, as another device of the member would. */
    private JsonObject api(String path, String... kv) {
        // kv is read as name/value pairs, so ("mid", MID, "sid", SID) adds two form fields; an odd
        // count makes kv[i + 1] throw on the last name.
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            b.add(kv[i], kv[i + 1]);
        }
        // Every endpoint is reached by a form POST under "api/service/", the same way for reads
        // and writes.
        Request r = new Request.Builder().url(server.root() + "api/service/" + path).post(b.build()).build();
        // try-with-resources closes the response. The body is parsed as a JSON object whatever the
        // HTTP status, and an I/O failure is rethrown as AssertionError so the test fails without
        // throws clauses.
        try (Response res = HTTP.newCall(r).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The returned id is that of the first row on page 1, not a row matched by gid. The tests rely
     * on the newest row coming first: after adding goods 2 and then 7, row 0 of the cart is the
     * egg row of goods 7.
     */
    private String addToCart(String gid) {
        api("member/cart/add", "mid", MID, "sid", SID, "gid", gid, "secKill", "0");
        JsonObject page = api("member/cart/page", "mid", MID, "sid", SID, "pageNo", "1", "pageSize", "10");
        return page.getAsJsonArray("dataList").get(0).getAsJsonObject().get("id").getAsString();
    }

    /**
     * Returns the "detail" member of the order detail reply, which holds realAmount, prepayAmount,
     * orderStatus, paymentMode and the other fields the tests read.
     */
    private JsonObject order(String id) {
        return api("member/order/detail", "mid", MID, "oid", id).getAsJsonObject("detail");
    }

    /**
     * Lays the view out at a fixed 1080 by 6000 pixels so a RecyclerView binds view holders for
     * its rows; the tall height lets all rows of these short lists, up to the twelve time slots,
     * be bound at once.
     */
    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    /** Row i of a list once the list has at least n rows. */
    private View row(RecyclerView rv, int n, int i) {
        // Waits only until the adapter holds n rows. If row i were not bound after layout,
        // findViewHolderForAdapterPosition would return null and .itemView would throw.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= n);
        lay(rv);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private void tap(View row, int id) {
        // Clicks a child of the row rather than the row itself, then calls settle() before the
        // caller reads any result.
        row.findViewById(id).performClick();
        settle();
    }

    private PopupWindow popup() {
        // The latest popup of the whole application, so the caller must have opened the popup it
        // wants just before; pickDate, pickTime, enterPassword and the breakdown all read their
        // views from it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The cart tab of the main screen. */
    private View cart() {
        MainActivity main = start(MainActivity.class);
        // The third tab holds the cart, yet its fragment is found under the tag "home2"; the
        // assertion stops the test early if the click did not add it.
        click(main, R.id.tabTv3);
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("home2");
        assertNotNull(f);
        return f.getView();
    }

    private void confirmDialog() {
        // Presses the positive button of the most recent dialog, which must be an AlertDialog,
        // such as the delete confirmation.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the order screen for one cart row of goods 2 (5.80) x 3, as the cart does. */
    private OrderOkActivity orderOk() {
        // The count goes to the server before the screen starts, so the screen loads three units.
        // cartids ends with a comma, the form the cart itself sends, as settleOpensTheOrderScreen
        // checks.
        String cid = addToCart("2");
        api("member/cart/edit", "mid", MID, "cartid", cid, "count", "3");
        return start(OrderOkActivity.class, "cartids", cid + ",", "payMoney", "17.40");
    }

    /** Opens the order screen for goods 9 (68.00) of shop 2, whose orders the shop reviews. */
    private OrderOkActivity orderOkAtShop2() {
        login();
        // The session's shop becomes 2, and the cart row is added to shop 2 rather than SID, so
        // the order screen loads shop 2's goods and address distance.
        SPTool.addSessionMap("sid", "2");
        api("member/cart/add", "mid", MID, "sid", "2", "gid", "9", "secKill", "0");
        String cid = api("member/cart/page", "mid", MID, "sid", "2", "pageNo", "1", "pageSize", "10")
                .getAsJsonArray("dataList").get(0).getAsJsonObject().get("id").getAsString();
        OrderOkActivity a = start(OrderOkActivity.class, "cartids", cid + ",", "payMoney", "68.00");
        // Waits for tv10, the distance shown as e.g. "3.2KM", because the freight of way 0 is
        // worked out from it.
        await(() -> !text(a, R.id.tv10).isEmpty());
        return a;
    }

    private void pickWay(OrderOkActivity a, int i) {
        // Index 0 is the shop's own delivery priced by distance, index 1 gives 0.00 freight, and
        // index 2 hides the date and time section. The wait is for one row only, which is enough
        // because lay() binds all rows once the list is filled.
        tap(row(a.findViewById(R.id.recyclerViewType), 1, i), R.id.llView);
    }

    private void pickDate(OrderOkActivity a, int i) {
        // relView1 opens the date popup with three rows; index 0 is today, which the time-slot
        // check below relies on.
        click(a, R.id.relView1);
        tap(row(popup().getContentView().findViewById(R.id.recyclerViewShopLei), 3, i), R.id.llView);
    }

    private void pickTime(OrderOkActivity a, int i) {
        // The time popup reuses the recyclerViewShopLei id and holds twelve two-hour slots: index
        // k reads 2k:00 to 2k+2:00, so index 11 is "22:00-24:00".
        click(a, R.id.relView2);
        tap(row(popup().getContentView().findViewById(R.id.recyclerViewShopLei), 12, i), R.id.llView);
    }

    /** Lets the screen's delayed close (500 ms) run. */
    private void later() {
        // Idles the main looper 600 ms, 100 ms past the 500 ms delay, so the posted finish() has
        // run before isFinishing() is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static String up2(BigDecimal b) {
        // Rounds up at two decimals, as the screen does for its discount: both 0.464 and 0.461
        // become "0.47".
        return b.setScale(2, RoundingMode.UP).toString();
    }

    // ------------------------------------------------------------ cart

    @Test
    public void cartShowsRowsAndTotalsTheSelection() {
        login();
        addToCart("2");
        addToCart("7");
        View home3 = cart();
        RecyclerView rv = home3.findViewById(R.id.recyclerView);
        View first = row(rv, 2, 0);
        assertEquals("土鸡蛋", text(first, R.id.tv1));
        assertEquals("限购3份", text(first, R.id.tv3));
        // Selecting only the egg row gives 12.80 for one unit.
        tap(first, R.id.imageSel);
        assertEquals("12.80", text(home3, R.id.payMoney));
        // the stepper sends the new count and the total follows
        ((android.view.ViewGroup) first.findViewById(R.id.amountView2)).getChildAt(2).performClick();
        settle();
        assertEquals("25.60", text(home3, R.id.payMoney));
        // Reading the count back from the server shows the press was sent, not only shown.
        assertEquals(2, api("member/cart/page", "mid", MID, "sid", SID, "pageNo", "1", "pageSize", "10")
                .getAsJsonArray("dataList").get(0).getAsJsonObject().get("count").getAsInt());
        // select all adds the other row
        home3.findViewById(R.id.payQuanXuanView).performClick();
        settle();
        assertEquals("31.40", text(home3, R.id.payMoney));
        // a row's name opens its goods
        tap(row(rv, 2, 1), R.id.tv1);
        Intent goods = nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("shopID"));
        assertEquals("0", goods.getStringExtra("secKill"));
    }

    @Test
    public void stepperStopsAtLimitAndStock() {
        login();
        String cabbage = addToCart("2");
        // A count of 150 leaves the tomatoes at their stock, so the next plus is refused; the eggs
        // at 3 are at their purchase limit.
        api("member/cart/edit", "mid", MID, "cartid", cabbage, "count", "150");
        String egg = addToCart("7");
        api("member/cart/edit", "mid", MID, "cartid", egg, "count", "3");
        View home3 = cart();
        RecyclerView rv = home3.findViewById(R.id.recyclerView);
        android.view.ViewGroup eggs = row(rv, 2, 0).findViewById(R.id.amountView2);
        // The refusal toast is read straight after the click, and the count text must keep its old
        // value, 3 for eggs and 150 for tomatoes.
        eggs.getChildAt(2).performClick();
        assertEquals("限购3份", toast());
        assertEquals("3", ((TextView) eggs.getChildAt(1)).getText().toString());
        android.view.ViewGroup cabbages = row(rv, 2, 1).findViewById(R.id.amountView2);
        cabbages.getChildAt(2).performClick();
        assertEquals("库存不足", toast());
        assertEquals("150", ((TextView) cabbages.getChildAt(1)).getText().toString());
    }

    @Test
    public void deleteSelectedRows() {
        login();
        addToCart("2");
        addToCart("7");
        View home3 = cart();
        RecyclerView rv = home3.findViewById(R.id.recyclerView);
        // Waits for both rows before switching to edit mode, so the selection below hits a bound
        // row.
        row(rv, 2, 0);
        home3.findViewById(R.id.editTV).performClick();
        settle();
        assertEquals(View.VISIBLE, home3.findViewById(R.id.delView).getVisibility());
        // Only row 0, the eggs, is selected; after confirming, one row, the tomatoes, remains both
        // on screen and on the server.
        tap(row(rv, 2, 0), R.id.imageSel);
        home3.findViewById(R.id.delTvButton).performClick();
        settle();
        confirmDialog();
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", toast());
        assertEquals("西红柿", text(row(rv, 1, 0), R.id.tv1));
        assertEquals(1, api("member/cart/page", "mid", MID, "sid", SID, "pageNo", "1", "pageSize", "10").getAsJsonArray("dataList").size());
    }

    @Test
    public void deleteAndSettleNeedASelection() {
        login();
        addToCart("2");
        View home3 = cart();
        row(home3.findViewById(R.id.recyclerView), 1, 0);
        // Settling with nothing selected must toast and start no activity.
        home3.findViewById(R.id.payJieSuanTv).performClick();
        settle();
        assertEquals("请先选择商品", toast());
        assertTrue(nextStarted() == null);
        // Clears the first toast so the second assertion sees the delete screen's own toast.
        ShadowToast.reset();
        home3.findViewById(R.id.editTV).performClick();
        home3.findViewById(R.id.delTvButton).performClick();
        settle();
        assertEquals("请先选择商品", toast());
        // No confirmation may appear: the latest dialog is either none or a ProgressDialog, which
        // extends AlertDialog, hence the explicit instanceof.
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void settleOpensTheOrderScreen() {
        login();
        String cid = addToCart("2");
        View home3 = cart();
        tap(row(home3.findViewById(R.id.recyclerView), 1, 0), R.id.imageSel);
        home3.findViewById(R.id.payJieSuanTv).performClick();
        // Waits for the started activity because settling may first go to the server; follow()
        // then starts it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        OrderOkActivity a = (OrderOkActivity) follow();
        await(() -> !text(a, R.id.tv1).isEmpty());
        assertEquals("鲜果南岗店", text(a, R.id.tv1));
        assertEquals("西红柿", text(row(a.findViewById(R.id.recyclerView), 1, 0), R.id.tv1));
        assertEquals("5.80", text(a, R.id.fuZongMoney));
        assertEquals(cid + ",", a.getIntent().getStringExtra("cartids"));
    }

    // ------------------------------------------------------------ order

    @Test
    public void placeAnOrderWithWayCouponDateAndTime() {
        login();
        String cid = addToCart("2");
        // Four units of 5.80 give the 23.20 passed as payMoney.
        api("member/cart/edit", "mid", MID, "cartid", cid, "count", "4");
        OrderOkActivity a = start(OrderOkActivity.class, "cartids", cid + ",", "payMoney", "23.20");
        await(() -> !text(a, R.id.tv10).isEmpty());
        assertEquals("鲜果南岗店", text(a, R.id.tv1));
        assertEquals("黑龙江省哈尔滨市南岗区学府路1号3单元501", text(a, R.id.tv5));
        assertEquals("西红柿", text(row(a.findViewById(R.id.recyclerView), 1, 0), R.id.tv1));
        assertEquals("x4", text(row(a.findViewById(R.id.recyclerView), 1, 0), R.id.tv3));
        pickWay(a, 0);
        // 商家配送: 2.00 a km rounded up, at least 5.00
        BigDecimal km = new BigDecimal(text(a, R.id.tv10).replace("KM", ""));
        BigDecimal freight = km.multiply(new BigDecimal("2.00")).setScale(2, RoundingMode.UP).max(new BigDecimal("5.00"));
        assertEquals(freight.toString(), text(a, R.id.tv9));
        assertEquals(new BigDecimal("23.20").add(freight).toString(), text(a, R.id.fuZongMoney));
        // the store coupon 502: 5.00 off from 20.00
        click(a, R.id.relView3);
        // Coupon 502 is row 0; rightText confirms it, and the picker closes only after its delay,
        // hence later().
        SelectYouHuiQuanActivity q = (SelectYouHuiQuanActivity) follow();
        assertEquals("5.00", text(row(q.findViewById(R.id.recyclerView), 2, 0), R.id.tv1));
        tap(row(q.findViewById(R.id.recyclerView), 2, 0), R.id.llView);
        click(q, R.id.rightText);
        later();
        assertTrue(q.isFinishing());
        assertEquals("5.00", text(a, R.id.tv8));
        pickDate(a, 2);
        // Date index 2 brings a 2% discount on the amount after the coupon and with freight: 23.20
        // - 5.00 = 18.20. With 5.00 freight the base is 23.20, the discount 0.464 is rounded up to
        // 0.47, and the total is 22.73.
        BigDecimal base = new BigDecimal("18.20").add(freight);
        String discount = up2(base.multiply(new BigDecimal("0.02")));
        assertEquals(discount, text(a, R.id.tv11));
        assertEquals(base.subtract(new BigDecimal(discount)).toString(), text(a, R.id.fuZongMoney));
        pickTime(a, 11);
        // Index 11 is the last slot.
        assertEquals("22:00-24:00", text(a, R.id.tv7));
        type(a, R.id.edit1, "请放门口");
        // Placing the order opens SelectPayActivity with the new orderID. The server's realAmount
        // must equal the shown total, jinE5 and biliMoneyString carry realAmount and prepayAmount,
        // and the order screen closes.
        click(a, R.id.okID);
        Intent pay = nextStarted();
        assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject o = order(pay.getStringExtra("orderID"));
        assertEquals(text(a, R.id.fuZongMoney), o.get("realAmount").getAsString());
        assertEquals("5.00", o.get("couponValue").getAsString());
        assertEquals("请放门口", o.get("memberMessage").getAsString());
        assertEquals(o.get("realAmount").getAsString(), pay.getStringExtra("jinE5"));
        assertEquals(o.get("prepayAmount").getAsString(), pay.getStringExtra("biliMoneyString"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void breakdownThenPlaceAnOrderTheShopMustReview() {
        OrderOkActivity a = orderOkAtShop2();
        pickWay(a, 0);
        pickDate(a, 1);
        pickTime(a, 11);
        String freight = text(a, R.id.tv9), discount = text(a, R.id.tv11), total = text(a, R.id.fuZongMoney);
        // payMingXi opens the breakdown popup, whose fields mirror the screen: goods 68.00,
        // discount, 0.00, freight and total.
        click(a, R.id.payMingXi);
        View pop = popup().getContentView();
        assertEquals("68.00", text(pop, R.id.tv1));
        assertEquals(discount, text(pop, R.id.tv2));
        assertEquals("0.00", text(pop, R.id.tv3));
        assertEquals(freight, text(pop, R.id.tv4));
        assertEquals(total, text(pop, R.id.tv5));
        // For shop 2 the popup's button places the order itself; instead of a pay screen the order
        // list opens with the review toast.
        pop.findViewById(R.id.okID).performClick();
        await(a::isFinishing);
        assertEquals("下单成功，请等待商家审核", toast());
        assertEquals(MyOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The new order is first in the status "1" list and keeps the total shown before placing
        // it.
        JsonObject row = api("member/order/page", "mid", MID, "status", "1", "pageNo", "1", "pageSize", "10")
                .getAsJsonArray("dataList").get(0).getAsJsonObject();
        assertEquals(total, row.get("realAmount").getAsString());
    }

    @Test
    public void wayThreeIsOrderedWithoutDateAndTime() {
        OrderOkActivity a = orderOkAtShop2();
        // 寄车
        pickWay(a, 2);
        assertEquals(View.GONE, a.findViewById(R.id.peiSongView1).getVisibility());
        click(a, R.id.okID);
        await(a::isFinishing);
        assertEquals("下单成功，请等待商家审核", toast());
    }

    @Test
    public void orderNeedsWayDateAndAFreeTimeSlot() {
        login();
        OrderOkActivity a = orderOk();
        await(() -> !text(a, R.id.tv10).isEmpty());
        // The checks come in order: way first, then date, then time, each refused with its own
        // toast.
        click(a, R.id.okID);
        assertEquals("请先选择配送方式", toast());
        pickWay(a, 1);
        // Way 1 adds no freight, so the total stays at the 17.40 passed in.
        assertEquals("0.00", text(a, R.id.tv9));
        assertEquals("17.40", text(a, R.id.fuZongMoney));
        click(a, R.id.okID);
        assertEquals("请先选择送货日期", toast());
        // Opening the time popup before a date is refused.
        click(a, R.id.relView2);
        assertEquals("请先选择配送日期", toast());
        pickDate(a, 0);
        click(a, R.id.okID);
        assertEquals("请先选择期望到达时间", toast());
        // today the slots that have begun before the current two hours are refused
        int now = LocalTime.now().getHour() / 2;
        if (now > 0) {
            ShadowToast.reset();
            pickTime(a, now - 1);
            assertEquals("该时间段不可选择", toast());
            assertEquals("请选择", text(a, R.id.tv7));
        }
        pickTime(a, now);
        assertEquals(String.format("%02d:00-%02d:00", 2 * now, 2 * now + 2), text(a, R.id.tv7));
        // No order was placed, since okID was not pressed after the time pick.
        assertTrue(nextStarted() == null);
    }

    @Test
    public void orderWithoutAddressAddsOne() {
        login();
        // Deleting both addresses leaves the member none, so the screen offers addMyAddress
        // instead of an address.
        api("member/address/delete", "mid", MID, "id", "401");
        api("member/address/delete", "mid", MID, "id", "402");
        // the located position, which the new address takes
        SPTool.addSessionMap("sstringj", "126.6800");
        SPTool.addSessionMap("sstringw", "45.7100");
        OrderOkActivity a = orderOk();
        await(() -> !text(a, R.id.tv1).isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.addMyAddress).getVisibility());
        click(a, R.id.okID);
        assertEquals("收货地址不能为空", toast());
        click(a, R.id.addMyAddress);
        AddAddressActivity add = (AddAddressActivity) follow();
        type(add, R.id.edit1, "王五");
        type(add, R.id.edit2, "13700137000");
        type(add, R.id.edit3, "黑龙江省");
        type(add, R.id.edit4, "哈尔滨市");
        type(add, R.id.edit5, "南岗区");
        type(add, R.id.edit6, "红旗大街1号");
        click(add, R.id.okID);
        await(add::isFinishing);
        // Saving closes the form, and the order screen reloads with the new address and the
        // selector for changing it.
        await(() -> !text(a, R.id.tv5).isEmpty());
        assertEquals("黑龙江省哈尔滨市南岗区红旗大街1号", text(a, R.id.tv5));
        assertEquals(View.VISIBLE, a.findViewById(R.id.selectMyAddress).getVisibility());
        pickWay(a, 0);
        BigDecimal km = new BigDecimal(text(a, R.id.tv10).replace("KM", ""));
        // The new address lies over 5 km away, so freight is km x 2.00 rounded up with no floor:
        // 6.2 km gives 12.40.
        assertTrue(km.compareTo(new BigDecimal("5")) > 0);
        assertEquals(km.multiply(new BigDecimal("2.00")).setScale(2, RoundingMode.UP).toString(), text(a, R.id.tv9));
    }

    @Test
    public void addressFormChecksItsFields() {
        login();
        AddAddressActivity add = start(AddAddressActivity.class, "addressID", "");
        // Each step fills one more field and expects the toast for the next one missing: an empty
        // name, then the phone, an invalid phone "123", the region, and at last the detail.
        String[][] steps = {{"", "收货人不能为空"}, {"王五", "手机号码不能为空"}, {"123", "手机号码不正确"}, {"13700137000", "所在地区不能为空"},
                {"黑龙江省|哈尔滨市", "详细地址不能为空"}};
        // ids[i] is the field typed at step i, so the name is set twice and the phone twice, the
        // second time to a valid number.
        int[] ids = {R.id.edit1, R.id.edit1, R.id.edit2, R.id.edit2, R.id.edit3};
        for (int i = 0; i < steps.length; i++) {
            // split takes a regex, so the pipe is escaped; "黑龙江省|哈尔滨市" fills edit3 and then edit4.
            String[] v = steps[i][0].split("\\|");
            type(add, ids[i], v[0]);
            if (v.length > 1) {
                type(add, R.id.edit4, v[1]);
            }
            click(add, R.id.okID);
            assertEquals(steps[i][1], toast());
        }
        // Every step fails a check, so the form never closes.
        assertFalse(add.isFinishing());
    }

    @Test
    public void chooseAndEditAnAddress() {
        login();
        OrderOkActivity a = orderOk();
        await(() -> !text(a, R.id.tv10).isEmpty());
        pickWay(a, 0);
        click(a, R.id.selectMyAddress);
        MyAddressActivity list = (MyAddressActivity) follow();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waits for both address rows before the refresh check.
        row(rv, 2, 0);
        refreshWhileDown(rv);
        // the pencil opens the form filled in; saving reloads the list
        tap(row(rv, 2, 1), R.id.editImage);
        AddAddressActivity edit = (AddAddressActivity) follow();
        await(() -> !text(edit, R.id.edit6).isEmpty());
        assertEquals("友谊路200号", text(edit, R.id.edit6));
        type(edit, R.id.edit6, "友谊路300号");
        click(edit, R.id.okID);
        await(edit::isFinishing);
        // Saving reloads the list, whose row then ends with the new street.
        await(() -> text(row(rv, 2, 1), R.id.tv4).endsWith("友谊路300号"));
        // picking a row hands it to the order, which prices the freight anew
        tap(row(rv, 2, 1), R.id.llView);
        assertTrue(list.isFinishing());
        await(() -> text(a, R.id.tv5).endsWith("友谊路300号"));
        JsonObject d = api("member/address/detail", "mid", MID, "id", "402", "sid", SID);
        assertEquals(d.get("distance").getAsString() + "KM", text(a, R.id.tv10));
        BigDecimal freight = d.get("distance").getAsBigDecimal().multiply(new BigDecimal("2.00")).setScale(2, RoundingMode.UP).max(new BigDecimal("5.00"));
        assertEquals(freight.toString(), text(a, R.id.tv9));
        assertEquals(new BigDecimal("17.40").add(freight).toString(), text(a, R.id.fuZongMoney));
    }

    @Test
    public void couponChoiceIsChecked() {
        login();
        SelectYouHuiQuanActivity q = start(SelectYouHuiQuanActivity.class, "payMoney", "23.20");
        RecyclerView rv = q.findViewById(R.id.recyclerView);
        row(rv, 2, 0);
        // Confirming with no coupon chosen is refused.
        click(q, R.id.rightText);
        assertEquals("请先选择优惠券", toast());
        // 501: 10.00 from 50.00
        assertEquals("满50.00元使用", text(row(rv, 2, 1), R.id.tv2));
        // Coupon 501 needs 50.00, and 23.20 is less, so it is refused and the picker stays open.
        tap(row(rv, 2, 1), R.id.llView);
        click(q, R.id.rightText);
        assertEquals("该优惠券不可用", toast());
        assertFalse(q.isFinishing());
        // a page that failed to load comes with the next pull
        for (int i = 0; i < 9; i++) {
            addRow("coupons", "501", "id", "59" + i);
        }
        refreshWhileDown(rv);
        loadMoreAfterAFailure(q, rv, 11);
    }

    // ------------------------------------------------------------ payment

    private SelectPayActivity payOrder602() {
        // Reads the amounts of order 602 from the server and passes them under the same extras as
        // the order screen does, then waits for the balance in tv2.
        JsonObject o = order("602");
        SelectPayActivity p = start(SelectPayActivity.class, "jinE5", o.get("realAmount").getAsString(),
                "biliMoneyString", o.get("prepayAmount").getAsString(), "orderID", "602");
        await(() -> !text(p, R.id.tv2).isEmpty());
        return p;
    }

    private void enterPassword(String psw) {
        ((TextView) popup().getContentView().findViewById(R.id.inputView)).setText(psw);
        settle();
    }

    @Test
    public void payInFullFromTheBalance() {
        login();
        String real = order("602").get("realAmount").getAsString();
        SelectPayActivity p = payOrder602();
        assertEquals("5000.00", text(p, R.id.tv2));
        assertEquals(real, text(p, R.id.tv1));
        click(p, R.id.okID);
        // Paying from the balance first asks for the password in a popup.
        assertTrue(popup().isShowing());
        enterPassword("123456");
        await(p::isFinishing);
        assertEquals("支付成功", toast());
        Intent ok = nextStarted();
        assertEquals(PaySuccessActivity.class.getName(), ok.getComponent().getClassName());
        // payType "1" marks a full balance payment. The order moves to status 3 and the balance
        // drops by the full amount.
        assertEquals("1", ok.getStringExtra("payType"));
        assertEquals("3", order("602").get("orderStatus").getAsString());
        assertEquals(new BigDecimal("5000.00").subtract(new BigDecimal(real)).toString(),
                api("member/balance", "mid", MID).get("balance").getAsString());
        // Started with the same intent, the success screen offers the order view, which opens the
        // detail of order 602.
        PaySuccessActivity s = start(PaySuccessActivity.class, ok);
        assertEquals("查看订单", text(s, R.id.okID));
        click(s, R.id.okID);
        Intent detail = nextStarted();
        assertEquals(MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("602", detail.getStringExtra("orderID"));
    }

    @Test
    public void payThePrepaidAmountAfterAWrongPassword() {
        login();
        String pre = order("602").get("prepayAmount").getAsString();
        SelectPayActivity p = payOrder602();
        // llView2 switches to the prepaid part, and tv1 shows prepayAmount.
        click(p, R.id.llView2);
        assertEquals(pre, text(p, R.id.tv1));
        click(p, R.id.okID);
        enterPassword("654321");
        // A wrong password leaves the screen open and the order at status 2.
        await(() -> "支付密码错误".equals(toast()));
        assertFalse(p.isFinishing());
        assertEquals("2", order("602").get("orderStatus").getAsString());
        click(p, R.id.okID);
        enterPassword("123456");
        await(p::isFinishing);
        JsonObject o = order("602");
        // After the right password the order is at status 3 with paymentMode 2, and only the
        // prepaid part leaves the balance.
        assertEquals("3", o.get("orderStatus").getAsString());
        assertEquals("2", o.get("paymentMode").getAsString());
        assertEquals(new BigDecimal("5000.00").subtract(new BigDecimal(pre)).toString(),
                api("member/balance", "mid", MID).get("balance").getAsString());
    }

    @Test
    public void withoutPayPasswordOneIsSetFirst() {
        login();
        // member 2 has none
        SPTool.addSessionMap("uid", "2");
        SPTool.addSessionMap("user_phone", "13900139000");
        SelectPayActivity p = start(SelectPayActivity.class, "jinE5", "10.00", "biliMoneyString", "3.00", "orderID", "611");
        await(() -> !text(p, R.id.tv2).isEmpty());
        click(p, R.id.okID);
        Intent set = nextStarted();
        assertEquals(SettingPayActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("0", set.getStringExtra("where"));
        Activity s = start(SettingPayActivity.class, set);
        click(s, R.id.faCode);
        // Waits until the server reports a code sent to that phone, then types it with the new
        // password given twice.
        await(() -> server.lastCode("13900139000") != null);
        type(s, R.id.edit1, "111111");
        type(s, R.id.edit2, "111111");
        type(s, R.id.edit3, server.lastCode("13900139000"));
        click(s, R.id.okID);
        // The setting screen closes after its delay, and the server then reports a pay password
        // for member 2.
        later();
        assertTrue(s.isFinishing());
        assertEquals("1", api("member/balance", "mid", "2").get("hasPayPassword").getAsString());
    }

    @Test
    public void paySuccessOfAnotherChannelJustCloses() {
        login();
        PaySuccessActivity s = start(PaySuccessActivity.class, "orderID", "602", "payType", "2");
        // With payType "2" the button only closes the screen after the delay.
        assertEquals("确定", text(s, R.id.okID));
        click(s, R.id.okID);
        later();
        assertTrue(s.isFinishing());
    }

    @Test
    public void payThePartnerFee() {
        login();
        JsonObject j = api("member/join/apply", "mid", MID, "name", "张三", "mobile", PHONE, "city", "哈尔滨市", "address", "学府路1号", "remarks", "");
        // The application's reply supplies the id and fee; the full fee is 10000.00 and the
        // prepaid part 3000.00.
        RuZhuSelectPayActivity p = start(RuZhuSelectPayActivity.class, "id", j.get("id").getAsString(), "joinMoney", j.get("joinMoney").getAsString());
        await(() -> !text(p, R.id.tv2).isEmpty());
        assertEquals("10000.00", text(p, R.id.tv1));
        click(p, R.id.llView2);
        assertEquals("3000.00", text(p, R.id.tv1));
        // by Alipay the request asks for the prepaid part, and the order info bills it
        click(p, R.id.relView3);
        click(p, R.id.okID);
        await(() -> "支付失败".equals(toast()));
        String sent = ShadowLog.getLogsForTag("PayActivity").get(0).msg;
        JsonObject q = JsonParser.parseString(sent.substring(sent.indexOf("---") + 3)).getAsJsonObject();
        assertEquals("2", q.get("paymentMode").getAsString());
        // Posting that request's aid again shows the server bills 3000.00 in the order info.
        String info = api("member/join/pay", "mid", MID, "aid", q.get("aid").getAsString(), "payChannel", "1", "paymentMode", "2").get("body").getAsString();
        assertTrue(info.contains("total_amount=3000.00"));
        // relView1 switches to the balance: 5000.00 - 3000.00 leaves 2000.00, and the success
        // screen gets payType "2".
        click(p, R.id.relView1);
        click(p, R.id.okID);
        enterPassword("123456");
        await(p::isFinishing);
        Intent ok = nextStarted();
        assertEquals(PaySuccessActivity.class.getName(), ok.getComponent().getClassName());
        assertEquals("2", ok.getStringExtra("payType"));
        assertEquals("2000.00", api("member/balance", "mid", MID).get("balance").getAsString());
    }

    @Test
    public void partnerFeeIsAskedForBeforeTheBalanceHasLoaded() {
        login();
        JsonObject j = api("member/join/apply", "mid", MID, "name", "张三", "mobile", PHONE, "city", "哈尔滨市", "address", "学府路1号", "remarks", "");
        // The server is down only while the screen starts, so its first loads fail; the later
        // payment still takes 3000.00, leaving 2000.00.
        server.down(true);
        RuZhuSelectPayActivity p = start(RuZhuSelectPayActivity.class, "id", j.get("id").getAsString(), "joinMoney", j.get("joinMoney").getAsString());
        server.down(false);
        // the prepaid part, which the server works out
        click(p, R.id.llView2);
        click(p, R.id.okID);
        enterPassword("123456");
        await(p::isFinishing);
        assertEquals("2000.00", api("member/balance", "mid", MID).get("balance").getAsString());
    }

    @Test
    public void alipayGoesAsFarAsTheSdk() {
        login();
        SelectPayActivity p = payOrder602();
        // relView3 chooses Alipay; the failure leaves the screen open, starts nothing, and the
        // order stays at status 2.
        click(p, R.id.relView3);
        click(p, R.id.okID);
        // without the Alipay app or its server the SDK answers a failure, which the screen shows
        await(() -> "支付失败".equals(toast()));
        assertFalse(p.isFinishing());
        assertTrue(nextStarted() == null);
        assertEquals("2", order("602").get("orderStatus").getAsString());
    }

    @Test
    public void wechatGoesAsFarAsTheSdk() {
        login();
        SelectPayActivity p = payOrder602();
        // relView2 chooses WeChat; its readiness is seen only in the "checkArgs=true" log line
        // under "SelectPayActivity".
        click(p, R.id.relView2);
        click(p, R.id.okID);
        // the request built from the server's answer is complete; without the WeChat app nothing more happens
        await(() -> ShadowLog.getLogsForTag("SelectPayActivity").stream().anyMatch(l -> l.msg.equals("checkArgs=true")));
        assertFalse(p.isFinishing());
        assertTrue(nextStarted() == null);
        assertEquals("2", order("602").get("orderStatus").getAsString());
    }
}

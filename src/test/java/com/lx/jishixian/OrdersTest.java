/*
 * Drives the order screens under Robolectric against the server at server.root(), checking what
 * each screen shows against the order the server returns from member/order/detail. Each test opens
 * a screen, waits for its first server answer, taps a row or button, and then checks the next
 * started intent, a dialog, a toast or the order as the server now stores it. The helpers at the
 * end lay out a RecyclerView so that its rows exist, find a row by the end of its order number,
 * and hand the image picker's result back the way the system delivers activity results. Expected
 * amounts and texts are read from the server through api, so the test holds few fixed values.
 */
package com.lx.jishixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lx.jishixian.activity.KanShopPingJiaActivity;
import com.lx.jishixian.activity.MyOrderActivity;
import com.lx.jishixian.activity.MyOrderDetailActivity;
import com.lx.jishixian.activity.MyPingJiaOrderActivity;
import com.lx.jishixian.activity.QuShopPingJiaActivity;
import com.lx.jishixian.activity.SelectPayActivity;
import com.lx.jishixian.activity.ShouHouActivity;
import com.lx.jishixian.common.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The order list and its tabs, the order detail, reviews and after-sales. */
public class OrdersTest extends AppTestBase {

    // ---------------------------------------------------------------- order list

    @Test
    public void orderListShowsEveryOrderWithTheButtonsOfItsStatus() throws Exception {
        login();
        // Tab 0 is opened through the index extra, and orderList returns only once the adapter has
        // rows, so everything below sees loaded data.
        RecyclerView rv = orderList(startOrders(0), 0);
        // Tab 0 lists all ten orders, 601 to 610, that the other tests use one by one.
        assertEquals(10, rv.getAdapter().getItemCount());
        // The expected values come from the server's own copy of order 603, not from numbers fixed
        // in the test.
        JsonObject o = detail("603");
        // row() matches on the end of the number shown in tv1, so "603" finds the row whose number
        // ends in 603.
        View row603 = row(rv, "603");
        assertEquals(o.get("num").getAsString(), text(row603, R.id.tv1));
        assertEquals("待发货", text(row603, R.id.tv6));
        assertEquals("¥ " + o.get("realAmount").getAsString(), text(row603, R.id.tv5));
        assertEquals("共计" + o.get("goodsCount").getAsString() + "件商品", text(row603, R.id.tv4));
        assertEquals(o.getAsJsonObject("shop").get("shopName").getAsString(), text(row603, R.id.tv3));
        // assertButtons checks all five buttons: the ones listed must be VISIBLE and every other
        // one GONE, so each line here pins the full button set for that order's status.
        assertButtons(row603, R.id.buttonTv5);
        assertButtons(row(rv, "602"), R.id.buttonTv2);
        assertButtons(row(rv, "604"), R.id.buttonTv1, R.id.buttonTv5);
        assertButtons(row(rv, "605"), R.id.buttonTv1);
        assertButtons(row(rv, "606"), R.id.buttonTv4);
        assertButtons(row(rv, "607"), R.id.buttonTv3, R.id.buttonTv5);
        assertButtons(row(rv, "609"), R.id.buttonTv3);
        assertEquals("售后处理中", text(row(rv, "610"), R.id.tv6));
        // Order 610, which is in after-sales, shows no button bar at all.
        assertEquals(View.GONE, row(rv, "610").findViewById(R.id.relView1).getVisibility());
        refreshWhileDown(rv);
    }

    @Test
    public void aPrepaidOrderAwaitingShipmentShowsThePrepayment() throws Exception {
        login();
        // Order 602 is paid through the API before the list opens, so the list loads it already
        // paid (paymentMode 2).
        api("member/order/pay", "mid", MID, "oid", "602", "paymentMode", "2", "payPassword", "e14fcd72fc01736928c70c08a0328de5");
        RecyclerView rv = orderList(startOrders(0), 0);
        JsonObject o = detail("602");
        assertEquals("待发货", text(row(rv, "602"), R.id.tv6));
        // A paid order awaiting shipment shows prepayAmount in the amount field, not realAmount.
        assertEquals("¥ " + o.get("prepayAmount").getAsString(), text(row(rv, "602"), R.id.tv5));
        // This guards the check above: if the two amounts were equal, it would pass even if the
        // screen showed realAmount.
        assertFalse(o.get("prepayAmount").getAsString().equals(o.get("realAmount").getAsString()));
    }

    @Test
    public void theShortcutsOfMyScreenOpenTheirTab() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        // tabTv4 switches the main screen to the tab that holds the order shortcuts.
        click(main, R.id.tabTv4);
        click(main, R.id.orderView3);
        MyOrderActivity a = (MyOrderActivity) follow();
        // The tab selected on arrival must carry the same caption as the shortcut, which label()
        // reads from the shortcut's first child.
        assertEquals(label(main, R.id.orderView3), ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(3).getText().toString());
        RecyclerView rv = orderList(a, 3);
        // Tab 3 holds exactly the three orders checked below, one per status.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("待发货", text(row(rv, "603"), R.id.tv6));
        assertEquals("待取货", text(row(rv, "604"), R.id.tv6));
        assertEquals("待收货", text(row(rv, "605"), R.id.tv6));
        // The main screen is still running, so its second shortcut can be tapped without starting
        // it again.
        click(main, R.id.orderView5);
        a = (MyOrderActivity) follow();
        // This shortcut opens tab 5, which must carry the same caption as the shortcut.
        assertEquals(label(main, R.id.orderView5), ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(5).getText().toString());
        rv = orderList(a, 5);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("售后处理中", text(row(rv, "610"), R.id.tv6));
    }

    @Test
    public void confirmReceiptInTheList() throws Exception {
        login();
        RecyclerView rv = orderList(startOrders(0), 0);
        // buttonTv1 on order 605 asks for confirmation first; confirmDialog accepts it.
        row(rv, "605").findViewById(R.id.buttonTv1).performClick();
        confirmDialog();
        // row() is called again on each check, because the status only changes once the list has
        // reloaded.
        await(() -> "待评价".equals(text(row(rv, "605"), R.id.tv6)));
        // After receipt the row has the same single button as order 606.
        assertButtons(row(rv, "605"), R.id.buttonTv4);
    }

    @Test
    public void deleteAnOrderInTheList() throws Exception {
        login();
        RecyclerView rv = orderList(startOrders(0), 0);
        row(rv, "609").findViewById(R.id.buttonTv3).performClick();
        confirmDialog();
        // The list drops from ten rows to nine once the server has deleted the order.
        await(() -> rv.getAdapter().getItemCount() == 9);
        // row() returns null when no row's number ends in the id.
        assertEquals(null, row(rv, "609"));
    }

    /** The pay screen opens with order 602's amounts as the server computed them. */
    private void assertOpensPaymentOf602() throws Exception {
        Intent pay = nextStarted();
        JsonObject o = detail("602");
        assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("602", pay.getStringExtra("orderID"));
        // The pay screen gets the full amount in jinE5 and the prepayment in biliMoneyString, both
        // as the server computed them.
        assertEquals(o.get("realAmount").getAsString(), pay.getStringExtra("jinE5"));
        assertEquals(o.get("prepayAmount").getAsString(), pay.getStringExtra("biliMoneyString"));
    }

    @Test
    public void payNowFromTheList() throws Exception {
        login();
        MyOrderActivity a = startOrders(2);
        RecyclerView rv = orderList(a, 2);
        // buttonTv2 appears only on order 602, the one awaiting payment.
        row(rv, "602").findViewById(R.id.buttonTv2).performClick();
        assertOpensPaymentOf602();
        // The list closes itself once it has opened the pay screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void reviewFromTheListOpensTheReviewOfThatOrder() throws Exception {
        login();
        // Tab 4 holds the orders awaiting review, among them 606.
        RecyclerView rv = orderList(startOrders(4), 4);
        row(rv, "606").findViewById(R.id.buttonTv4).performClick();
        QuShopPingJiaActivity q = (QuShopPingJiaActivity) follow();
        // tv1 stays empty until the review screen has loaded its order, so its text is the signal
        // that loading is done.
        await(() -> !text(q, R.id.tv1).isEmpty());
        assertEquals(detail("606").get("num").getAsString(), text(q, R.id.tv1));
    }

    @Test
    public void afterSalesFromTheListOpensForThatOrder() throws Exception {
        login();
        RecyclerView rv = orderList(startOrders(0), 0);
        // On order 607, buttonTv5 is the after-sales button; the intent must carry that order's
        // id.
        row(rv, "607").findViewById(R.id.buttonTv5).performClick();
        Intent i = nextStarted();
        assertEquals(ShouHouActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("607", i.getStringExtra("orderID"));
    }

    @Test
    public void tappingARowOpensItsDetail() throws Exception {
        login();
        RecyclerView rv = orderList(startOrders(0), 0);
        // llView is the part of the row that opens the detail; the buttons have their own
        // handlers.
        row(rv, "608").findViewById(R.id.llView).performClick();
        MyOrderDetailActivity d = (MyOrderDetailActivity) follow();
        await(() -> !text(d, R.id.tv26).isEmpty());
        assertEquals(detail("608").get("num").getAsString(), text(d, R.id.tv26));
        // Order 608's status line tells the maintainer which fixture order is the rejected one.
        assertEquals("订单当前状态: 审核失败", text(d, R.id.tv1));
    }

    // ---------------------------------------------------------------- order detail

    @Test
    public void detailShowsEveryFieldOfTheOrder() throws Exception {
        login();
        // The detail screen takes the order id from the orderID extra.
        MyOrderDetailActivity d = start(MyOrderDetailActivity.class, "orderID", "605");
        // tv26 shows the order number and is empty until the detail has arrived, so every detail
        // test waits on it or on okID.
        await(() -> !text(d, R.id.tv26).isEmpty());
        JsonObject o = detail("605"), shop = o.getAsJsonObject("shop");
        assertEquals("订单当前状态: 待收货", text(d, R.id.tv1));
        assertEquals(shop.get("shopName").getAsString(), text(d, R.id.tv2));
        assertEquals("详细地址：" + shop.get("shopAddress").getAsString(), text(d, R.id.tv3));
        assertEquals(shop.get("shopMobile").getAsString(), text(d, R.id.tv4));
        assertEquals(o.get("address").getAsString(), text(d, R.id.tv6));
        // The delivery mode, empty message, payment method and full-payment lines are checked
        // against fixed text for order 605 rather than copied from a field.
        assertEquals("及时配送", text(d, R.id.tv7));
        assertEquals(o.get("deliverDate").getAsString(), text(d, R.id.tv8));
        assertEquals(o.get("deliverTime").getAsString(), text(d, R.id.tv9));
        assertEquals("¥: " + o.get("carriage").getAsString(), text(d, R.id.tv11));
        assertEquals(o.get("distance").getAsString() + "KM", text(d, R.id.tv12));
        assertEquals("该用户暂无留言", text(d, R.id.tv14));
        assertEquals(o.get("placeDate").getAsString(), text(d, R.id.tv15));
        assertEquals("余额", text(d, R.id.tv19));
        assertEquals("全款", text(d, R.id.tv20));
        assertEquals("¥: " + o.get("amount").getAsString(), text(d, R.id.tv27));
        assertEquals("¥ " + o.get("realAmount").getAsString(), text(d, R.id.tvMoney));
        // The goods list shows one row per entry of orderGoodsList.
        assertEquals(o.getAsJsonArray("orderGoodsList").size(),
                ((RecyclerView) d.findViewById(R.id.recyclerViewShop)).getAdapter().getItemCount());
        // For an order awaiting receipt, the main button is the confirm-receipt action.
        assertEquals("确认收货", text(d, R.id.okID));
    }

    @Test
    public void paymentBreakdownPopup() throws Exception {
        login();
        MyOrderDetailActivity d = start(MyOrderDetailActivity.class, "orderID", "603");
        await(() -> !text(d, R.id.tv26).isEmpty());
        click(d, R.id.payMingXi);
        // The breakdown opens as a PopupWindow, which Robolectric records on the application
        // shadow.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        JsonObject o = detail("603");
        View v = p.getContentView();
        // The popup lists goods amount, preorder discount, coupon, carriage and the final amount,
        // each from the server's order.
        assertEquals(o.get("goodsAmount").getAsString(), text(v, R.id.tv1));
        assertEquals(o.get("preorderDiscounts").getAsString(), text(v, R.id.tv2));
        assertEquals(o.get("couponValue").getAsString(), text(v, R.id.tv3));
        assertEquals(o.get("carriage").getAsString(), text(v, R.id.tv4));
        assertEquals("¥ " + o.get("realAmount").getAsString(), text(v, R.id.tv5));
    }

    @Test
    public void callTheShopFromTheDetail() throws Exception {
        login();
        // CALL_PHONE is granted before the screen starts, so the tap on the shop's number can lead
        // to the ACTION_CALL intent checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MyOrderDetailActivity d = start(MyOrderDetailActivity.class, "orderID", "603");
        await(() -> !text(d, R.id.tv4).isEmpty());
        click(d, R.id.tv4);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The intent dials the shop's mobile number as a tel: URI.
        assertEquals("tel:" + detail("603").getAsJsonObject("shop").get("shopMobile").getAsString(), call.getDataString());
    }

    @Test
    public void confirmReceiptInTheDetailThenReview() throws Exception {
        login();
        MyOrderDetailActivity d = start(MyOrderDetailActivity.class, "orderID", "604");
        // Order 604 is awaiting pickup; the test waits until okID carries the confirm-receipt
        // label before tapping it.
        await(() -> "确认收货".equals(text(d, R.id.okID)));
        click(d, R.id.okID);
        // After receipt the status line turns to awaiting review and the qitaText button appears,
        // which now opens the review for the same order.
        await(() -> "订单当前状态: 待评价".equals(text(d, R.id.tv1)));
        assertTrue(d.findViewById(R.id.qitaText).isShown());
        click(d, R.id.qitaText);
        Intent i = nextStarted();
        assertEquals(QuShopPingJiaActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("604", i.getStringExtra("orderID"));
    }

    @Test
    public void deleteInTheDetailClosesIt() throws Exception {
        login();
        MyOrderDetailActivity d = start(MyOrderDetailActivity.class, "orderID", "609");
        // A cancelled order offers deletion on okID and shows its cancel reason in tv22.
        await(() -> "删除订单".equals(text(d, R.id.okID)));
        assertEquals("订单当前状态: 已取消", text(d, R.id.tv1));
        assertEquals(detail("609").get("cancelReason").getAsString(), text(d, R.id.tv22));
        click(d, R.id.okID);
        // Deletion is judged at the server: the test polls the detail endpoint until its result
        // field turns to "1".
        await(() -> api("member/order/detail", "mid", MID, "oid", "609").get("result").getAsString().equals("1"));
        // The main looper is moved on 600 ms before the finish check, leaving time for anything
        // the screen has posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(d.isFinishing());
    }

    @Test
    public void payInTheDetail() throws Exception {
        login();
        MyOrderDetailActivity d = start(MyOrderDetailActivity.class, "orderID", "602");
        // For an unpaid order okID reads as the pay button, and tapping it hands over to the same
        // pay screen as the list button.
        await(() -> "去付款".equals(text(d, R.id.okID)));
        click(d, R.id.okID);
        assertOpensPaymentOf602();
        assertTrue(d.isFinishing());
    }

    @Test
    public void viewTheAfterSalesOfAnOrder() throws Exception {
        login();
        MyOrderDetailActivity d = start(MyOrderDetailActivity.class, "orderID", "610");
        // For order 610, which is in after-sales, okID opens the after-sales screen for that
        // order.
        await(() -> "查看售后".equals(text(d, R.id.okID)));
        click(d, R.id.okID);
        Intent i = nextStarted();
        assertEquals(ShouHouActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("610", i.getStringExtra("orderID"));
    }

    @Test
    public void orderAgainFromACompletedOrder() throws Exception {
        login();
        MyOrderDetailActivity d = start(MyOrderDetailActivity.class, "orderID", "607");
        // A completed order offers reordering on qitaText, which sends the user back to the main
        // screen with pagerName "1" and closes the detail.
        await(() -> "再来一单".equals(text(d, R.id.qitaText)));
        assertTrue(d.findViewById(R.id.qitaText).isShown());
        click(d, R.id.qitaText);
        Intent i = nextStarted();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("pagerName"));
        assertTrue(d.isFinishing());
    }

    @Test
    public void ordersAwaitingTheShopOnlySayWhy() throws Exception {
        login();
        // Order 601 awaits the shop's review and 603 awaits shipment; on both okID shows a toast
        // and starts nothing.
        MyOrderDetailActivity d1 = start(MyOrderDetailActivity.class, "orderID", "601");
        await(() -> "等待审核中".equals(text(d1, R.id.okID)));
        click(d1, R.id.okID);
        assertEquals("卖家正在积极审核中", toast());
        MyOrderDetailActivity d3 = start(MyOrderDetailActivity.class, "orderID", "603");
        await(() -> "待发货".equals(text(d3, R.id.okID)));
        click(d3, R.id.okID);
        assertEquals("卖家正在积极发货", toast());
        // Neither tap started an activity.
        assertEquals(null, nextStarted());
    }

    // ---------------------------------------------------------------- review

    @Test
    public void reviewWithStarsTextAndPictures() throws Exception {
        login();
        QuShopPingJiaActivity q = start(QuShopPingJiaActivity.class, "orderID", "606");
        await(() -> !text(q, R.id.tv1).isEmpty());
        View bar = q.findViewById(R.id.simpleRatingBar);
        // A single down touch at the bar's midpoint (x is half its width, y is 5) sets the rating
        // that is read back as 3 below.
        float x = bar.getWidth() * 0.5f;
        bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 5, 0));
        type(q, R.id.edit1, "很新鲜");
        // Two pictures are uploaded before sending; the grid then has three cells, the extra one
        // for adding.
        pickPictures(q, 2);
        click(q, R.id.okID);
        await(() -> "评价成功".equals(toast()));
        // The main looper is moved on 600 ms before the finish check, as after the delete in the
        // detail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(q.isFinishing());

        // The saved review is read back through the screen that shows an existing review.
        KanShopPingJiaActivity k = start(KanShopPingJiaActivity.class, "orderID", "606");
        await(() -> "很新鲜".equals(text(k, R.id.tv4)));
        assertEquals(3f, ((RatingBar) k.findViewById(R.id.ratingBar)).getRating(), 0f);
        // llImages holds one child per uploaded picture.
        assertEquals(2, ((LinearLayout) k.findViewById(R.id.llImages)).getChildCount());
    }

    @Test
    public void reviewNeedsNeitherTextNorPictures() throws Exception {
        login();
        QuShopPingJiaActivity q = start(QuShopPingJiaActivity.class, "orderID", "606");
        await(() -> !text(q, R.id.tv1).isEmpty());
        // A picture that cannot be read only shows a toast; nothing is added to the grid.
        pickBrokenPicture(q);
        // a picture taken away is not sent
        pickPictures(q, 1);
        // The one uploaded picture is removed again before sending, so the review goes out with no
        // text and no picture.
        deletePicture(q, 0);
        click(q, R.id.okID);
        await(() -> "评价成功".equals(toast()));
        KanShopPingJiaActivity k = start(KanShopPingJiaActivity.class, "orderID", "606");
        // tv3 is filled in only once the review has loaded, when it grows longer than its fixed
        // prefix.
        await(() -> text(k, R.id.tv3).length() > "评价时间：".length());
        // The rating bar was never touched, so the review is saved with the rating the screen
        // starts at, 5.
        assertEquals(5f, ((RatingBar) k.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals(0, ((LinearLayout) k.findViewById(R.id.llImages)).getChildCount());
    }

    // ---------------------------------------------------------------- after-sales

    @Test
    public void applyForAfterSalesWithAReasonAndAPicture() throws Exception {
        login();
        // Order 603 is awaiting shipment when after-sales is requested for it.
        ShouHouActivity s = start(ShouHouActivity.class, "orderID", "603");
        type(s, R.id.edit1, "少了一件");
        pickPictures(s, 1);
        click(s, R.id.okID);
        // The test waits for the toast that confirms the request, then moves the looper on 600 ms
        // for the screen to close.
        await(() -> "售后申请已提交".equals(toast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(s.isFinishing());
        JsonObject o = detail("603");
        // The server now holds the order at status "10" with the reason and one picture, and the
        // detail shows it as being in after-sales.
        assertEquals("10", o.get("orderStatus").getAsString());
        assertEquals("少了一件", o.get("appealContent").getAsString());
        assertEquals(1, o.getAsJsonArray("appealImages").size());
        MyOrderDetailActivity d = start(MyOrderDetailActivity.class, "orderID", "603");
        await(() -> "订单当前状态: 售后处理中".equals(text(d, R.id.tv1)));
    }

    @Test
    public void afterSalesNeedsAReasonAndAPicture() throws Exception {
        login();
        ShouHouActivity s = start(ShouHouActivity.class, "orderID", "603");
        // The reason is checked before the picture, so an empty form gets the reason toast first.
        click(s, R.id.okID);
        assertEquals("请输入您申诉的内容", toast());
        type(s, R.id.edit1, "少了一件");
        click(s, R.id.okID);
        assertEquals("请上传凭证图片", toast());
        // A picture that cannot be read counts as no picture.
        pickBrokenPicture(s);
        click(s, R.id.okID);
        assertEquals("请上传凭证图片", toast());
        // a picture taken away is not sent
        pickPictures(s, 1);
        deletePicture(s, 0);
        click(s, R.id.okID);
        assertEquals("请上传凭证图片", toast());
        assertFalse(s.isFinishing());
        // Nothing was sent: the screen stays open and the order keeps status "3".
        assertEquals("3", detail("603").get("orderStatus").getAsString());
    }

    // ---------------------------------------------------------------- my reviews

    @Test
    public void myReviewsListTheReviewedOrdersAndOpenOne() throws Exception {
        login();
        MyPingJiaOrderActivity a = start(MyPingJiaOrderActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The list fills in after the server answers, and order 607 is its only reviewed order.
        await(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        View r = layoutRow(rv, 0);
        assertEquals("订单编号：" + detail("607").get("num").getAsString(), text(r, R.id.tv1));
        // The row is laid out again after the refresh, because the earlier row view may have been
        // replaced.
        refreshWhileDown(rv);
        r = layoutRow(rv, 0);
        r.findViewById(R.id.llView).performClick();
        KanShopPingJiaActivity k = (KanShopPingJiaActivity) follow();
        await(() -> !text(k, R.id.tv4).isEmpty());
        // The text and five stars come from order 607's stored review.
        assertEquals("很新鲜，配送很快", text(k, R.id.tv4));
        assertEquals(5f, ((RatingBar) k.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    // ---------------------------------------------------------------- helpers

    private MyOrderActivity startOrders(int index) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
        // The index extra picks the tab the order screen opens on.
        i.putExtra("index", index);
        return start(MyOrderActivity.class, i);
    }

    /** The list of the tab shown, once the server has answered. */
    private RecyclerView orderList(MyOrderActivity a, int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the fragment of the tab that was opened.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        // A tab that has not been created yet has no fragment, and the test stops here with the
        // tab's number.
        assertNotNull("tab " + tab + " not shown", f);
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
        // A tab with no orders would never pass this wait, so the tests only open tabs that have
        // rows.
        await(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    private View layoutRow(RecyclerView rv, int i) {
        // The list is laid out 1080 px wide and 20000 px tall, so that all of its rows are bound
        // and have view holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        // A position that was not laid out has no holder and gives null.
        return h == null ? null : h.itemView;
    }

    /** The row of the order whose number ends with the id, or null. */
    private View row(RecyclerView rv, String oid) {
        // Every row is laid out in turn and the first whose order number ends in the id wins.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = layoutRow(rv, i);
            if (r != null && text(r, R.id.tv1).endsWith(oid)) {
                return r;
            }
        }
        return null;
    }

    private void assertButtons(View row, int... shown) {
        // All five list buttons are checked, not just the ones listed, so a stray visible button
        // also fails.
        int[] all = {R.id.buttonTv1, R.id.buttonTv2, R.id.buttonTv3, R.id.buttonTv4, R.id.buttonTv5};
        for (int id : all) {
            boolean want = false;
            for (int s : shown) {
                // want becomes true if the id appears anywhere in shown; listing it twice changes
                // nothing.
                want |= s == id;
            }
            // The failure message is the button's resource name, which says which button was
            // wrong.
            assertEquals(row.getResources().getResourceEntryName(id), want ? View.VISIBLE : View.GONE, row.findViewById(id).getVisibility());
        }
    }

    private void confirmDialog() {
        // The latest AlertDialog is the one opened by the row tap just before; its positive button
        // accepts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Returns n pictures from the picker and waits for their upload. */
    private void pickPictures(Activity a, int n) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // The pictures are written to the cache dir as photo0.jpg, photo1.jpg and so on,
            // overwriting files from an earlier call.
            File f = new File(a.getCacheDir(), "photo" + i + ".jpg");
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // Each picture gets a slightly different colour (the base colour plus i), so the files
            // differ.
            b.eraseColor(0xFF00AA00 + i);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // The file is compressed as JPEG at quality 90, so the picture is a real readable
                // image.
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getPath());
        }
        answerPicker(a, paths);
        // The latest dialog after the result arrives is taken as the upload's loading dialog; its
        // closing marks the end of the upload.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        // The grid holds n pictures plus one cell for adding more, so two pictures give three
        // cells.
        assertEquals(n + 1, ((GridView) a.findViewById(R.id.gvBannerImage)).getAdapter().getCount());
    }

    /** Returns a picture that can no longer be read from the picker: the screen says so and uploads nothing. */
    private void pickBrokenPicture(Activity a) {
        // gone.jpg is never written, so the path leads to no file.
        answerPicker(a, new ArrayList<>(Arrays.asList(new File(a.getCacheDir(), "gone.jpg").getPath())));
        // The screen reports the picture it could not compress as a toast.
        assertEquals("图片压缩失败", toast());
    }

    /** Grants the permissions, taps the add cell and returns the paths from the picker as the system would. */
    private void answerPicker(Activity a, ArrayList<String> paths) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView gv = a.findViewById(R.id.gvBannerImage);
        // The add cell is always the last one; getView builds it anew with no recycled view, and
        // tapping its image starts the picker.
        gv.getAdapter().getView(gv.getAdapter().getCount() - 1, null, gv).findViewById(R.id.image).performClick();
        // Robolectric records the started-for-result intent, which is checked to be the multi
        // image selector.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // receiveResult delivers RESULT_OK with the paths under EXTRA_RESULT, the way the picker
        // returns them.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
    }

    private void deletePicture(Activity a, int i) {
        GridView gv = a.findViewById(R.id.gvBannerImage);
        // Tapping delImage on cell i removes that picture from the grid.
        gv.getAdapter().getView(i, null, gv).findViewById(R.id.delImage).performClick();
    }

    private static String label(Activity a, int id) {
        // The caption of a shortcut is the TextView that is its first child.
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(0)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The order as the server holds it. */
    private JsonObject detail(String oid) throws Exception {
        // The order is the detail object of the detail endpoint's answer.
        return api("member/order/detail", "mid", MID, "oid", oid).getAsJsonObject("detail");
    }

    /**
     * params are name, value pairs; an odd count makes the last name throw on params[i + 1].
     */
    private JsonObject api(String path, String... params) {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            b.add(params[i], params[i + 1]);
        }
        // Every call is a form POST to api/service/ under the server's root.
        Request r = new Request.Builder().url(server.root() + "api/service/" + path).post(b.build()).build();
        try (Response res = new OkHttpClient().newCall(r).execute()) {
            // The response is closed by the try block once its body has been parsed as a JSON
            // object.
            return JsonParser.parseString(res.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            // An IOException becomes an AssertionError, so a failed call fails the test without a
            // checked exception.
            throw new AssertionError(e);
        }
    }
}

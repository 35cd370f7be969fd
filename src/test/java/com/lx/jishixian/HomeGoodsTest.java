/*
 * Robolectric tests drive the home tabs, the category, goods detail, seckill, announcement, search
 * and message screens, and the shop and city pickers. They check what those screens show, which
 * screen each tap starts, the toasts raised, the session values written through SPTool, and the
 * cart, which is fetched directly from the test server over HTTP. The helpers lay lists out at a
 * fixed large size so that their rows exist, drain the queue of started intents keeping only the
 * last one, and read private fields of library views by reflection. Tests that need EventBus posts
 * register this instance, so onEvent gathers each MessageEvent into events. Cart actions only
 * succeed after login().
 */
package com.lx.jishixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.jishixian.activity.CuiSelect2Activity;
import com.lx.jishixian.activity.CuiSelectCityActivity;
import com.lx.jishixian.activity.CuiSelectCityMyAllActivity;
import com.lx.jishixian.activity.FenLeiShopActivity;
import com.lx.jishixian.activity.FuJinShopActivity;
import com.lx.jishixian.activity.LoginActivity;
import com.lx.jishixian.activity.MessageActivity;
import com.lx.jishixian.activity.MiaoShaActivity;
import com.lx.jishixian.activity.NoticeDetailActivity;
import com.lx.jishixian.activity.SearchActivity;
import com.lx.jishixian.activity.SelectShiChangActivity;
import com.lx.jishixian.activity.ShopDetailActivity;
import com.lx.jishixian.activity.ShopDetailVActivity;
import com.lx.jishixian.activity.ShopJiaListPreActivity;
import com.lx.jishixian.activity.ZiXunActivity;
import com.lx.jishixian.common.JiShiXianSP;
import com.lx.jishixian.common.MainActivity;
import com.lx.jishixian.common.MessageEvent;
import com.lx.jishixian.fragment.MiaoShaFragment;
import com.lx.jishixian.utils.SPTool;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The home tab, categories, goods and picking a shop. */
public class HomeGoodsTest extends AppTestBase {

    // ---- helpers

    /** Lays the list out large enough for all its rows and returns row i. */
    private View row(RecyclerView rv, int i) {
        // Polls until the adapter holds more than i rows, so callers can ask for a row before the
        // list's data has arrived.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        // An exact 20000 px height makes RecyclerView bind every row that fits in that height, so
        // rows below a phone-sized screen still get holders; a row beyond it would fail the
        // assertion below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1440, 20000);
        // This returns null for a position that was not laid out, which the assertion turns into a
        // readable failure.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i + " not laid out", h);
        return h.itemView;
    }

    private String rowText(RecyclerView rv, int i, int id) {
        // The view found by id is cast to TextView, so passing the id of another kind of view
        // throws ClassCastException.
        return ((TextView) row(rv, i).findViewById(id)).getText().toString();
    }

    private void clickRow(RecyclerView rv, int i, int id) {
        View v = row(rv, i);
        (id == 0 ? v : v.findViewById(id)).performClick();
        settle();
    }

    private int count(RecyclerView rv) {
        // A missing adapter counts as zero rows, so awaits can poll a list before its adapter is
        // set.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The screen the app opened last; earlier ones are dropped. */
    private Intent opened() {
        Intent last = null;
        // Draining the whole queue means a tap that starts several screens is judged by the last
        // one, and stale intents never leak into the next assertion.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            last = i;
        }
        assertNotNull("no screen was opened", last);
        return last;
    }

    private void assertOpened(Class<?> cls, String... extras) {
        Intent i = opened();
        // Only the class name of the component is compared, not the package.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // Extras come in key/value pairs; for example ("shopID", "4", "secKill", "0") checks both
        // string extras, with the key as the failure message. An odd-length list throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int k = 0; k < extras.length; k += 2) {
            assertEquals(extras[k], extras[k + 1], i.getStringExtra(extras[k]));
        }
    }

    private void awaitToast(String text) {
        // Waits until toast() equals the text exactly; tests that expect the same toast twice call
        // ShadowToast.reset() in between so the second wait cannot pass on the first toast.
        await(() -> text.equals(toast()));
    }

    private RecyclerView rv(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Calls the server stand-in directly, to check the state the screens left behind. */
    private JSONObject api(String path, String... params) throws Exception {
        FormBody.Builder b = new FormBody.Builder();
        // Parameters are key/value pairs, added in order as form fields of the POST body.
        for (int i = 0; i < params.length; i += 2) {
            b.add(params[i], params[i + 1]);
        }
        // Every path is resolved under the member API of the test server's root URL.
        Request r = new Request.Builder().url(server.root() + "api/service/member/" + path).post(b.build()).build();
        // A new client makes a blocking call, and the whole body is parsed as one JSON object; a
        // non-JSON reply throws JSONException.
        return new JSONObject(new OkHttpClient().newCall(r).execute().body().string());
    }

    private List<String> cartGoods() throws Exception {
        // Asks for one page of up to 100 entries for the logged-in member MID and the shop SID,
        // which is enough to hold every entry these tests add.
        JSONArray l = api("cart/page", "mid", MID, "sid", SID, "pageNo", "1", "pageSize", "100").getJSONArray("dataList");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < l.length(); i++) {
            JSONObject c = l.getJSONObject(i);
            // Each entry becomes name + "x" + count, so one egg added once reads "土鸡蛋x1", the form
            // the cart assertions compare against.
            names.add(c.getString("name") + "x" + c.getString("count"));
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private View bannerPage(Activity a, int id, int i) {
        try {
            // Banner keeps its page views in a private "pages" list, which is read here so that a
            // single page can be clicked.
            Field f = com.youth.banner.Banner.class.getDeclaredField("pages");
            f.setAccessible(true);
            return ((List<View>) f.get(a.findViewById(id))).get(i);
        } catch (ReflectiveOperationException e) {
            // A reflection failure is wrapped in AssertionError, so the test fails with the cause
            // attached.
            throw new AssertionError(e);
        }
    }

    private MainActivity home() {
        MainActivity a = start(MainActivity.class);
        // Both the shop remark and the recommended grid must have arrived, so the tests that start
        // here see a fully loaded home page.
        await(() -> text(a, R.id.shopRe).length() > 0 && count(rv(a, R.id.recyclerView3)) > 0);
        return a;
    }

    /**
     * This list is only filled in tests that register this instance on the default EventBus.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent e) {
        events.add(e);
    }

    private MessageEvent event(int type) {
        // Returns the first event of the given type in arrival order, or null if none was posted.
        for (MessageEvent e : events) {
            if (e.getMessageType() == type) {
                return e;
            }
        }
        return null;
    }

    // ---- Home1Fragment

    @Test
    public void homeShowsTheCurrentShop() {
        // These session values are set before the screen starts, so the home page shows them in
        // its header.
        SPTool.addSessionMap("ShopName", "鲜果南岗店");
        SPTool.addSessionMap("scity", "哈尔滨市");
        MainActivity a = home();
        assertEquals("鲜果南岗店", text(a, R.id.cuiTv2));
        assertEquals("哈尔滨市", text(a, R.id.cuiTv1));
        // The remark is the shop's note from the server with a fixed prefix.
        assertEquals("商家备注: 满50元免配送费活动进行中", text(a, R.id.shopRe));
        assertEquals(View.VISIBLE, a.findViewById(R.id.banner).getVisibility());
        // navigation grid: the shop's three categories
        assertEquals(3, count(rv(a, R.id.recyclerView1)));
        assertEquals("时令水果", rowText(rv(a, R.id.recyclerView1), 1, R.id.title));
        // category rows with their goods
        RecyclerView cats = rv(a, R.id.recyclerView2);
        assertEquals(3, count(cats));
        // Each category row holds its own nested goods list; here the first category's first good
        // is read.
        RecyclerView goods = row(cats, 0).findViewById(R.id.recyclerView);
        assertEquals("大白菜", rowText(goods, 0, R.id.tv1));
        // seckill block: the running session and its two goods
        assertEquals("秒杀进行中 ", text(a, R.id.tvTime));
        assertEquals(View.VISIBLE, a.findViewById(R.id.shopImage2).getVisibility());
        // recommended grid: hot goods by sales
        RecyclerView hot = rv(a, R.id.recyclerView3);
        assertEquals(5, count(hot));
        assertEquals("土鸡蛋", rowText(hot, 0, R.id.tv1));
        // a limited hot item shows its limit alone, a hot item with no limit is marked 热销
        assertEquals("限购3份", rowText(hot, 0, R.id.type2TV));
        // Row 0 is a limited item, so the limit label carries the text and the 热销 label stays
        // hidden; row 2 has no limit and shows 热销.
        assertEquals(View.GONE, row(hot, 0).findViewById(R.id.xianGouWenZi).getVisibility());
        assertEquals("大白菜", rowText(hot, 2, R.id.tv1));
        assertEquals("热销", rowText(hot, 2, R.id.xianGouWenZi));
        assertEquals(View.VISIBLE, row(hot, 2).findViewById(R.id.xianGouWenZi).getVisibility());
    }

    @Test
    public void aHomeAnswerAfterTheScreenClosedIsDropped() {
        MainActivity a = home();
        // The first tab's fragment is tagged "home0"; the second tab uses "home1".
        Fragment home = a.getSupportFragmentManager().findFragmentByTag("home0");
        ((SmartRefreshLayout) home.getView().findViewById(R.id.smartRefreshLayout)).autoRefresh();
        // idle() lets the refresh request go out; the screen is then finished and destroyed before
        // settle() delivers the answer, and the test passes only if that late answer does not
        // crash.
        idle();
        a.finish();
        destroyFinished();
        settle();
        assertTrue(a.isDestroyed());
    }

    @Test
    public void homeLinksOpenTheirScreens() {
        MainActivity a = home();
        clickRow(rv(a, R.id.recyclerView1), 0, R.id.View);
        assertOpened(FenLeiShopActivity.class, "keyWord", "新鲜蔬菜", "cid", "101");
        // Banner pages are read by list index, and pages 1 and 2 of the top banner lead to
        // different kinds of screen.
        bannerPage(a, R.id.banner, 1).performClick();
        assertOpened(FenLeiShopActivity.class, "keyWord", "精品商品", "cid", "102");
        bannerPage(a, R.id.banner, 2).performClick();
        assertOpened(ShopDetailActivity.class, "shopID", "4", "secKill", "0");
        bannerPage(a, R.id.banner2, 1).performClick();
        assertOpened(FenLeiShopActivity.class, "keyWord", "时令水果", "cid", "102");
        a.findViewById(R.id.verticalTextview).performClick();
        assertOpened(ZiXunActivity.class);
        click(a, R.id.relView1);
        Intent ms = opened();
        assertEquals(MiaoShaActivity.class.getName(), ms.getComponent().getClassName());
        // The seckill screen gets an id, but its value is not fixed by this test.
        assertNotNull(ms.getStringExtra("myMiaoShaID"));
        click(a, R.id.shopImage1);
        assertOpened(ShopDetailActivity.class, "shopID", "4", "secKill", "1");
        click(a, R.id.llSearchView);
        assertOpened(SearchActivity.class);
        click(a, R.id.moreTV);
        assertOpened(CuiSelect2Activity.class);
        click(a, R.id.llView1);
        assertOpened(ShopJiaListPreActivity.class);
        clickRow(rv(a, R.id.recyclerView3), 0, R.id.llView);
        assertOpened(ShopDetailActivity.class, "shopID", "7", "secKill", "0");
    }

    @Test
    public void recommendedGridLoadsMore() throws Exception {
        // Eight more goods with sales 0 to 7 join the default hot goods; the first page shows 10
        // of them and loading more brings the total to 13.
        for (int i = 0; i < 8; i++) {
            addRow("goods", "1", "id", "90" + i, "name", "热销" + i, "sales", String.valueOf(i));
        }
        MainActivity a = home();
        RecyclerView hot = rv(a, R.id.recyclerView3);
        assertEquals(10, count(hot));
        // pull up at the end of the page
        loadMore(a);
        await(() -> count(hot) == 13);
        // 热销0 has sales 0, so in the sales order it comes last at index 12.
        assertEquals("热销0", rowText(hot, 12, R.id.tv1));
    }

    @Test
    public void unreadMessagesShowTheDot() {
        login();
        MainActivity a = home();
        ImageView badge = a.findViewById(R.id.messageImage);
        // The badge drawable is built from newmessage1 once unread messages have loaded, so the
        // test polls until it is.
        await(() -> shadowOf(badge.getDrawable()).getCreatedFromResId() == R.drawable.newmessage1);
        click(a, R.id.messageImage);
        assertOpened(MessageActivity.class);
    }

    @Test
    public void addToCartFromTheHomeLists() throws Exception {
        login();
        MainActivity a = home();
        clickRow(rv(a, R.id.recyclerView3), 0, R.id.addShopCar);
        awaitToast("加入购物车成功");
        // Row 1 of the categories holds 香蕉 at goods index 1.
        RecyclerView goods = row(rv(a, R.id.recyclerView2), 1).findViewById(R.id.recyclerView);
        // The reset makes the next wait need a fresh toast, not the one from the first add.
        ShadowToast.reset();
        clickRow(goods, 1, R.id.addShopCar);
        awaitToast("加入购物车成功");
        // Each cartGoods() call is a separate HTTP fetch; the message shows the cart on failure.
        assertTrue(cartGoods().toString(), cartGoods().contains("土鸡蛋x1") && cartGoods().contains("香蕉x1"));
    }

    @Test
    public void addToCartNeedsLoginAndStock() throws Exception {
        MainActivity a = home();
        // With no login the add is refused with a toast and the login screen is started.
        clickRow(rv(a, R.id.recyclerView3), 0, R.id.addShopCar);
        assertEquals("请先登录", toast());
        assertOpened(LoginActivity.class);
        login();
        RecyclerView goods = row(rv(a, R.id.recyclerView2), 0).findViewById(R.id.recyclerView);
        // Goods 2 of the first category has no stock, so the add is refused and the cart stays
        // empty.
        clickRow(goods, 2, R.id.addShopCar);
        assertEquals("商品暂无库存", toast());
        assertTrue(cartGoods().isEmpty());
    }

    @Test
    public void pickingAnotherShopReloadsHome() throws Exception {
        for (int i = 0; i < 8; i++) {
            addRow("goods", "1", "id", "90" + i, "name", "热销" + i, "sales", String.valueOf(i));
        }
        MainActivity a = home();
        // Loading a second page first means the reload must replace all 13 rows, not add to them.
        loadMore(a);
        await(() -> count(rv(a, R.id.recyclerView3)) == 13);
        CuiSelect2Activity p = start(CuiSelect2Activity.class);
        // Row 1 of the picker is shop 2; the whole row is clicked.
        clickRow(rv(p, R.id.recyclerView), 1, 0);
        assertEquals("2", SPTool.getSessionValue("sid"));
        assertEquals("鲜果批发道里店", SPTool.getSessionValue("ShopName"));
        assertEquals("哈尔滨市", SPTool.getSessionValue("scity"));
        // The pick also records that a shop was chosen.
        assertEquals("true", SPTool.getSessionValue("isselectshop"));
        assertOpened(MainActivity.class);
        // The picker closes itself after starting the home screen.
        assertTrue(p.isFinishing());
        await(() -> text(a, R.id.shopRe).equals("商家备注: 批发订单需商家审核"));
        assertEquals("鲜果批发道里店", text(a, R.id.cuiTv2));
        // Shop 2 has no running seckill, so the seckill block is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.quMiaoSha).getVisibility());
        assertFalse(a.findViewById(R.id.relView1).isShown());
        // the ticker holds this load's two announcements, not the earlier load's too
        Field titles = VerticalTextview.class.getDeclaredField("textList");
        titles.setAccessible(true);
        assertEquals(2, ((List<?>) titles.get(a.findViewById(R.id.verticalTextview))).size());
        await(() -> count(rv(a, R.id.recyclerView3)) == 2);
        assertEquals("五常大米", rowText(rv(a, R.id.recyclerView3), 0, R.id.tv1));
        // and back to the first shop, which has a seckill running
        clickRow(rv(start(CuiSelect2Activity.class), R.id.recyclerView), 0, 0);
        await(() -> text(a, R.id.shopRe).equals("商家备注: 满50元免配送费活动进行中"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.quMiaoSha).getVisibility());
    }

    // ---- Home2Fragment

    @Test
    public void categoriesTabShowsGoodsAndAddsToCart() throws Exception {
        MainActivity a = home();
        // The tab switch shows the categories fragment tagged "home1".
        click(a, R.id.tabTv2);
        View tab = a.getSupportFragmentManager().findFragmentByTag("home1").getView();
        RecyclerView cats = tab.findViewById(R.id.recyclerView1), goods = tab.findViewById(R.id.recyclerView2);
        await(() -> count(cats) == 3 && count(goods) == 3);
        assertEquals("大白菜", rowText(goods, 0, R.id.tv1));
        // Tapping the third category's name replaces the goods list with its two goods.
        clickRow(cats, 2, R.id.name1);
        await(() -> count(goods) == 2 && rowText(goods, 0, R.id.tv1).equals("土鸡蛋"));
        login();
        clickRow(goods, 0, R.id.addShopCar);
        awaitToast("加入购物车成功");
        assertEquals("[土鸡蛋x1]", cartGoods().toString());
        clickRow(goods, 1, R.id.llView);
        assertOpened(ShopDetailActivity.class, "shopID", "8", "secKill", "0");
        tab.findViewById(R.id.llView).performClick();
        assertOpened(SearchActivity.class);
    }

    // ---- goods

    @Test
    public void categoryGoodsSortBySalesAndPrice() {
        FenLeiShopActivity a = start(FenLeiShopActivity.class, "keyWord", "新鲜蔬菜", "cid", "101");
        RecyclerView l = rv(a, R.id.recyclerView);
        await(() -> count(l) == 3);
        // llView1 sorts by sales; a second tap on it reverses the order.
        click(a, R.id.llView1);
        await(() -> rowText(l, 0, R.id.tv1).equals("大白菜") && rowText(l, 2, R.id.tv1).equals("黄瓜"));
        click(a, R.id.llView1);
        await(() -> rowText(l, 0, R.id.tv1).equals("黄瓜"));
        // llView2 sorts by price, and its second tap reverses that order too; the expected names
        // follow the server's goods data.
        click(a, R.id.llView2);
        await(() -> rowText(l, 0, R.id.tv1).equals("西红柿") && rowText(l, 2, R.id.tv1).equals("大白菜"));
        click(a, R.id.llView2);
        await(() -> rowText(l, 0, R.id.tv1).equals("大白菜") && rowText(l, 2, R.id.tv1).equals("西红柿"));
        login();
        clickRow(l, 0, R.id.addShopCar);
        awaitToast("加入购物车成功");
        clickRow(l, 1, R.id.addShopCar);
        // After sorting, row 1 is out of stock, so the add is refused.
        assertEquals("商品暂无库存", toast());
    }

    @Test
    public void categoryGoodsRefreshAndPageAgainAfterAFailure() {
        // Nine added goods plus the category's three make 12, so the first page shows 10 and
        // paging should reach 12.
        for (int i = 0; i < 9; i++) {
            addRow("goods", "1", "id", "90" + i, "name", "蔬菜" + i);
        }
        FenLeiShopActivity a = start(FenLeiShopActivity.class, "keyWord", "新鲜蔬菜", "cid", "101");
        RecyclerView l = rv(a, R.id.recyclerView);
        await(() -> count(l) == 10);
        // The refresh is tried with the server down; paging is then checked after a failed first
        // attempt.
        refreshWhileDown(l);
        loadMoreAfterAFailure(a, l, 12);
    }

    @Test
    public void goodsDetailCollectCartAndShare() throws Exception {
        login();
        ShopDetailActivity a = start(ShopDetailActivity.class, "shopID", "4", "secKill", "0");
        await(() -> text(a, R.id.tv2).equals("红富士苹果"));
        assertEquals("8.80", text(a, R.id.tv6));
        // The amount label reads the goods' stock with the unit 份.
        assertEquals("5份", text(a, R.id.tv3));
        assertEquals(View.GONE, a.findViewById(R.id.miaoView2).getVisibility());
        ImageView star = a.findViewById(R.id.shouCangImage);
        // shoucang1 is the collected star; the goods starts collected, so the tap removes it.
        assertEquals(R.drawable.shoucang1, shadowOf(star.getDrawable()).getCreatedFromResId());
        click(a, R.id.dibuView2);
        awaitToast("已取消收藏");
        await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.shoucang0);
        click(a, R.id.addShopCar);
        awaitToast("加入购物车成功");
        assertEquals("[红富士苹果x1]", cartGoods().toString());
        click(a, R.id.imageShare);
        Intent share = opened();
        // Sharing starts a chooser that wraps the send intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the member's code, so a link can be traced to that member.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?code=" + MID));
        // The cart button returns to the home screen on page "2", sets JiShiXianSP.isToShopCar and
        // closes the detail screen.
        click(a, R.id.dibuView1);
        assertOpened(MainActivity.class, "pagerName", "2");
        assertTrue(JiShiXianSP.isToShopCar);
        assertTrue(a.isFinishing());
    }

    @Test
    public void goodsDetailRefusesGoodsOutOfStock() {
        ShopDetailActivity a = start(ShopDetailActivity.class, "shopID", "3", "secKill", "0");
        await(() -> text(a, R.id.tv2).equals("黄瓜"));
        login();
        click(a, R.id.addShopCar);
        // The detail screen uses a longer out-of-stock message than the lists.
        assertEquals("商品暂无库存,商家正在积极备货", toast());
    }

    @Test
    public void goodsDetailsAddToCartBeforeTheirDetailHasLoaded() throws Exception {
        login();
        // With the server down, both detail screens start without their details; once it is back,
        // the test expects the add to succeed from the shopID extra alone.
        server.down(true);
        ShopDetailActivity a = start(ShopDetailActivity.class, "shopID", "1", "secKill", "0");
        ShopDetailVActivity v = start(ShopDetailVActivity.class, "shopID", "2", "secKill", "0");
        server.down(false);
        click(a, R.id.addShopCar);
        awaitToast("加入购物车成功");
        ShadowToast.reset();
        click(v, R.id.addShopCar);
        awaitToast("加入购物车成功");
        // Two different goods were added, so the cart holds two entries.
        assertEquals(2, cartGoods().size());
    }

    @Test
    public void goodsDetailTwinCollectsAndAdds() throws Exception {
        login();
        ShopDetailVActivity a = start(ShopDetailVActivity.class, "shopID", "1", "secKill", "0");
        await(() -> text(a, R.id.tv2).equals("大白菜"));
        click(a, R.id.dibuView2);
        awaitToast("收藏成功");
        click(a, R.id.addShopCar);
        awaitToast("加入购物车成功");
        assertEquals("[大白菜x1]", cartGoods().toString());
        click(a, R.id.dibuView1);
        assertOpened(MainActivity.class, "pagerName", "2");
    }

    private View session(FragmentActivity a, String sessionId) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The pager's fragments are matched by their "moRenID" argument, and only once their
            // view exists, so callers poll until the page has been created.
            if (f instanceof MiaoShaFragment && sessionId.equals(f.getArguments().getString("moRenID")) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private RecyclerView sessionGoods(FragmentActivity a, String sessionId) {
        View v = session(a, sessionId);
        return v == null ? null : v.findViewById(R.id.recyclerView);
    }

    @Test
    public void seckillSessionsAndTheirGoods() throws Exception {
        // a session that has not begun (today 24:00) and one that is over (00:00-00:00)
        addRow("sessions", "201", "id", "291", "beginTime", "00:00", "endTime", "00:00");
        // 291 ends at 00:00, so it is over; 292 and 293 begin at 24:00 today, so neither has
        // begun.
        addRow("sessions", "201", "id", "292", "beginTime", "24:00", "endTime", "24:00");
        addRow("sessions", "201", "id", "293", "beginTime", "24:00", "endTime", "24:00");
        // 291 and 292 each get one goods; 293 gets none.
        addRow("secGoods", "301", "id", "391", "sessionId", "291");
        addRow("secGoods", "301", "id", "392", "sessionId", "292");
        login();
        MiaoShaActivity a = start(MiaoShaActivity.class, "myMiaoShaID", "201");
        RecyclerView tabs = rv(a, R.id.recyclerView1);
        // Six tabs are the three existing sessions plus the three added above; the pager starts on
        // the running one.
        await(() -> count(tabs) == 6);
        ViewPager pager = a.findViewById(R.id.viewPager);
        int running = pager.getCurrentItem();
        assertEquals("抢购", rowText(tabs, running, R.id.tv2));
        assertEquals("已结束", rowText(tabs, 3, R.id.tv2));
        View decor = a.getWindow().getDecorView();
        // Laying out the whole window makes the ViewPager create its current page's fragment view,
        // which session() needs; this is repeated after each page change.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // The test expects the tab at index k to be session 201 + k, and the running session's
        // first goods to be 301 + 2k; for example, k = 1 gives session "202" and goods "303".
        String runningId = String.valueOf(201 + running);
        await(() -> sessionGoods(a, runningId) != null && count(sessionGoods(a, runningId)) == 2);
        // a running session's goods open as seckill goods
        clickRow(sessionGoods(a, runningId), 0, R.id.llView);
        Intent detail = opened();
        assertEquals("1", detail.getStringExtra("secKill"));
        assertEquals(String.valueOf(301 + 2 * running), detail.getStringExtra("miaoShaShopChangCiID"));
        // The captured intent is started directly, to check the detail in seckill mode.
        ShopDetailActivity d = start(ShopDetailActivity.class, detail);
        await(() -> text(d, R.id.tv6).equals("5.90"));
        // In seckill mode the detail shows the seckill price and stock, and shows the seckill
        // panel.
        assertEquals("20份", text(d, R.id.tv4));
        assertEquals(View.VISIBLE, d.findViewById(R.id.miaoView2).getVisibility());
        click(d, R.id.addShopCar);
        awaitToast("加入购物车成功");
        // a tab tap moves the pager; a session not begun refuses its goods
        clickRow(tabs, 4, R.id.llView);
        assertEquals(4, pager.getCurrentItem());
        assertEquals("未开始", rowText(tabs, 4, R.id.tv2));
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        await(() -> sessionGoods(a, "292") != null && count(sessionGoods(a, "292")) == 1);
        clickRow(sessionGoods(a, "292"), 0, R.id.llView);
        assertEquals("活动暂未开始", toast());
        // No screen was started for goods of a session that has not begun.
        assertNull(nextStarted());
        // an ended session's goods open as plain goods
        clickRow(tabs, 3, R.id.llView);
        decor.layout(0, 0, 1080, 1920);
        await(() -> sessionGoods(a, "291") != null && count(sessionGoods(a, "291")) == 1);
        clickRow(sessionGoods(a, "291"), 0, R.id.llView);
        // The ended session's goods opens as plain goods, yet still carries its seckill goods id.
        assertOpened(ShopDetailActivity.class, "secKill", "0", "miaoShaShopChangCiID", "391");
        // a session with no goods says so
        clickRow(tabs, 5, R.id.llView);
        decor.layout(0, 0, 1080, 1920);
        // The session with no goods shows the no-data panel, while 292 with one goods keeps it
        // hidden.
        await(() -> session(a, "293") != null && session(a, "293").findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, session(a, "292").findViewById(R.id.noDataLinView).getVisibility());
    }

    @Test
    public void seckillWithoutSessionsShowsNoData() {
        // Shop 2 has no seckill sessions, so the screen shows no data and hides the count view.
        SPTool.addSessionMap("sid", "2");
        MiaoShaActivity a = start(MiaoShaActivity.class, "myMiaoShaID", "");
        await(() -> a.findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.youSize).getVisibility());
    }

    @Test
    public void announcementsOpenTheirPage() {
        ZiXunActivity a = start(ZiXunActivity.class);
        RecyclerView l = rv(a, R.id.recyclerView);
        await(() -> count(l) == 2);
        assertEquals("新人注册即送15元优惠券", rowText(l, 0, R.id.tv1));
        clickRow(l, 0, R.id.llView);
        Intent i = opened();
        assertEquals(NoticeDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("新人注册即送15元优惠券", i.getStringExtra("title"));
        // The page URL is built on the test server's root.
        assertTrue(i.getStringExtra("titleUrl").startsWith(server.root()));
        refreshWhileDown(l);
    }

    @Test
    public void searchFindsGoodsOfTheShop() {
        SearchActivity a = start(SearchActivity.class);
        // An empty keyword is refused with a toast.
        click(a, R.id.btnSearch);
        assertEquals("请输入商品名称", toast());
        type(a, R.id.etKeywords, "苹果");
        click(a, R.id.btnSearch);
        RecyclerView l = rv(a, R.id.recyclerView);
        await(() -> count(l) == 1);
        assertEquals("红富士苹果", rowText(l, 0, R.id.tv1));
        clickRow(l, 0, R.id.llView);
        assertOpened(ShopDetailActivity.class, "shopID", "4");
        type(a, R.id.etKeywords, "榴莲");
        click(a, R.id.btnSearch);
        // A keyword that matches nothing empties the list and shows the no-data panel.
        await(() -> count(l) == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.noDataLinView).getVisibility());
    }

    @Test
    public void messagesListAndOpen() {
        login();
        MessageActivity a = start(MessageActivity.class);
        RecyclerView l = rv(a, R.id.recyclerView);
        await(() -> count(l) == 2);
        assertEquals("订单提醒", rowText(l, 0, R.id.tv1));
        clickRow(l, 1, R.id.llView);
        assertOpened(NoticeDetailActivity.class, "title", "平台公告");
    }

    // ---- picking a shop

    @Test
    public void shopListPickers() {
        // Registering lets the test read the type 1 event the pick posts.
        EventBus.getDefault().register(this);
        ShopJiaListPreActivity p = start(ShopJiaListPreActivity.class);
        // Picking shop 2 stores its id and its longitude and latitude as strings, and the posted
        // event carries the latitude as keyWord4.
        clickRow(rv(p, R.id.recyclerView), 1, 0);
        assertEquals("2", SPTool.getSessionValue("sid"));
        assertEquals("126.6170", SPTool.getSessionValue("sStringJShop"));
        assertEquals("45.7720", SPTool.getSessionValue("sStringWShop"));
        assertEquals("45.7720", event(1).getKeyWord4());
        assertOpened(MainActivity.class);
        FuJinShopActivity f = start(FuJinShopActivity.class, "where", "1");
        clickRow(rv(f, R.id.recyclerView), 0, 0);
        assertEquals("1", SPTool.getSessionValue("sid"));
        assertEquals("鲜果南岗店", SPTool.getSessionValue("ShopName"));
        assertOpened(MainActivity.class);
        // rightText closes the nearby-shops list.
        click(f, R.id.rightText);
        assertTrue(f.isFinishing());
        CuiSelect2Activity c = start(CuiSelect2Activity.class);
        click(c, R.id.rightText);
        assertOpened(SelectShiChangActivity.class);
    }

    private com.amap.api.maps2d.AMap map(Activity a) {
        return ((com.amap.api.maps2d.MapView) a.findViewById(R.id.mapView)).getMap();
    }

    @Test
    public void mapShowsNearbyShopsOnceLocationIsAllowed() {
        SelectShiChangActivity a = start(SelectShiChangActivity.class);
        String[] p = {android.Manifest.permission.ACCESS_COARSE_LOCATION};
        // The permission callback is called directly with request code 1003; a denial raises
        // exactly one toast and leaves the cards without an adapter.
        a.onRequestPermissionsResult(1003, p, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝，无法使用该功能！", toast());
        assertEquals(1, ShadowToast.shownToastCount());
        ViewPager cards = a.findViewById(R.id.viewPager);
        assertNull(cards.getAdapter());
        a.onRequestPermissionsResult(1003, p, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        View decor = a.getWindow().getDecorView();
        // The window is laid out so that the pager has card views; child 0 is the first shop's
        // card.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        settle();
        assertEquals("鲜果南岗店", ((TextView) cards.getChildAt(0).findViewById(R.id.serviceName)).getText().toString());
        // swiping to the next card centres the map on that shop
        cards.setCurrentItem(1);
        settle();
        // 45.7720 is the latitude stored for shop 2, so the camera followed the second card.
        assertEquals(45.7720, map(a).getCameraPosition().target.latitude, 1e-4);
    }

    @Test
    public void mapSearchesShopsByNameAndChangesCity() {
        // Location is granted up front, so the screen can search without the permission callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        EventBus.getDefault().register(this);
        SPTool.addSessionMap("scity", "哈尔滨市");
        SelectShiChangActivity a = start(SelectShiChangActivity.class);
        // The city label appends " >>>" to the session city.
        assertEquals("哈尔滨市 >>>", text(a, R.id.cityTv));
        click(a, R.id.btnSearch);
        assertEquals("店铺名称不能为空", toast());
        type(a, R.id.etKeywords, "不存在的店");
        click(a, R.id.btnSearch);
        awaitToast("暂无商铺");
        type(a, R.id.etKeywords, "道里");
        click(a, R.id.btnSearch);
        RecyclerView l = rv(a, R.id.recyclerViewShop);
        await(() -> count(l) == 1);
        assertEquals("鲜果批发道里店", rowText(l, 0, R.id.tv1));
        // change the city
        click(a, R.id.selectCity);
        assertOpened(CuiSelectCityMyAllActivity.class);
        CuiSelectCityMyAllActivity c = start(CuiSelectCityMyAllActivity.class);
        // Row 1 is 长春市; picking it closes the city list, relabels the map screen, moves the camera
        // and stores the city.
        clickRow(rv(c, R.id.recyclerView), 1, R.id.text);
        assertTrue(c.isFinishing());
        assertEquals("长春市 >>>", text(a, R.id.cityTv));
        assertEquals(43.8171, map(a).getCameraPosition().target.latitude, 1e-4);
        assertEquals("长春市", SPTool.getSessionValue("scity"));
        // pick the found shop
        clickRow(l, 0, 0);
        assertEquals("2", SPTool.getSessionValue("sid"));
        assertEquals("哈尔滨市", SPTool.getSessionValue("scity"));
        assertEquals("2", event(1).getKeyWord1());
        assertTrue(a.isFinishing());
        // The finished screen's view still takes the click in the test.
        click(a, R.id.rightText);
        assertOpened(FuJinShopActivity.class, "where", "1");
    }

    @Test
    public void cityPickerSetsTheCity() throws Exception {
        MainActivity h = home();
        EventBus.getDefault().register(this);
        // sCityAll is the city the picker shows as the located one.
        SPTool.addSessionMap("sCityAll", "哈尔滨市");
        click(h, R.id.cuiTv1);
        // follow() hands back the screen the click opened, cast to the city picker.
        CuiSelectCityActivity a = (CuiSelectCityActivity) follow();
        assertEquals("哈尔滨市", text(a, R.id.tv_city_location));
        RecyclerView l = rv(a, R.id.recyclerView);
        // A second home and picker are started to check that the city list comes out the same size
        // each time.
        home();
        CuiSelectCityActivity again = start(CuiSelectCityActivity.class);
        assertEquals(count(l), count(rv(again, R.id.recyclerView)));
        // The list holds one row for each entry of the allcity.json asset.
        assertEquals(new com.google.gson.JsonParser().parse(new java.io.InputStreamReader(a.getAssets().open("allcity.json"))).getAsJsonArray().size(), count(l));
        String name = rowText(l, 0, R.id.tvName);
        clickRow(l, 0, R.id.tvName);
        assertEquals(name, SPTool.getSessionValue("scity"));
        // Choosing a city stores it, posts it as keyWord1 of a type 11 event, updates the home
        // label and closes the picker.
        assertEquals(name, event(11).getKeyWord1());
        assertEquals(name, text(h, R.id.cuiTv1));
        assertTrue(a.isFinishing());
        CuiSelectCityActivity b = start(CuiSelectCityActivity.class);
        // Tapping the located city stores sCityAll as the current city.
        click(b, R.id.tv_city_location);
        assertEquals("哈尔滨市", SPTool.getSessionValue("scity"));
    }
}

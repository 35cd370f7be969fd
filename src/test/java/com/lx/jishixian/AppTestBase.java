package com.lx.jishixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.jishixian.utils.SPTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Runs the app's screens against the shop-server stand-in, started once and reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The seeded member and shop. */
    protected static final String MID = "1", PHONE = "13800138000", SID = "1";
    protected static ShopServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("jishixian.server", server.root());
        } else {
            server.reset();
        }
        SPTool.init(RuntimeEnvironment.getApplication());
        SPTool.addSessionMap("sid", SID);
        SPTool.addSessionMap("isselectshop", true);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the screen itself
            }
        }
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Destroys the started screens that have finished, as the system does after finish(). */
    protected void destroyFinished() {
        for (ActivityController<?> c : started) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    protected void login() {
        SPTool.addSessionMap("uid", MID);
        SPTool.addSessionMap("ISLOGIN", true);
        SPTool.addSessionMap("user_phone", PHONE);
    }

    protected <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(cls, intent);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        idle();
        return c.get();
    }

    /** Starts the screen that the app last asked to open, as the system would. */
    protected Activity follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen was opened", next != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, while the server answers (at most 10 s). */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets every request in flight come back and be handled. */
    protected void settle() {
        for (int i = 0; i < 15; i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
        settle();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Adds a row to a table of the stand-in: a copy of row copyId with the given fields changed. */
    @SuppressWarnings("unchecked")
    protected void addRow(String table, String copyId, String... fields) {
        List<Object> rows;
        try {
            Field f = server.getClass().getDeclaredField("db");
            f.setAccessible(true);
            rows = ((Map<String, List<Object>>) f.get(server)).get(table);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        synchronized (server) {
            for (Object o : new ArrayList<>(rows)) {
                HashMap<String, Object> r = (HashMap<String, Object>) o;
                if (copyId.equals(r.get("id"))) {
                    HashMap<String, Object> c = (HashMap<String, Object>) r.clone();
                    for (int i = 0; i < fields.length; i += 2) {
                        c.put(fields[i], fields[i + 1]);
                    }
                    rows.add(c);
                    return;
                }
            }
        }
        throw new AssertionError("no row " + copyId);
    }

    /** Pulls the screen's list up at its end, as a finger would. */
    protected void loadMore(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ViewGroup srl = a.findViewById(R.id.smartRefreshLayout);
        srl.getChildAt(0).scrollBy(0, 100000);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 800}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 500, e[1], 0));
        }
        settle();
    }

    /** Pulls up while the server is down, then again once it is back: the page that failed comes then. */
    protected void loadMoreAfterAFailure(Activity a, RecyclerView rv, int total) {
        int shown = rv.getAdapter().getItemCount();
        server.down(true);
        loadMore(a);
        server.down(false);
        assertEquals(shown, rv.getAdapter().getItemCount());
        loadMore(a);
        await(() -> rv.getAdapter().getItemCount() == total);
    }

    /**
     * Pulls the list down to refresh while the server is down: where its rows change, the
     * RecyclerView is told, as it must be before it lays them out or scrolls. Once the server is
     * back a refresh fills the list.
     */
    protected void refreshWhileDown(RecyclerView rv) {
        int shown = rv.getAdapter().getItemCount();
        assertTrue("the list is empty", shown > 0);
        boolean[] told = {false};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        SmartRefreshLayout srl = (SmartRefreshLayout) rv.getParent();
        server.down(true);
        srl.autoRefresh();
        settle();
        server.down(false);
        assertTrue("the rows changed and the RecyclerView was not told", told[0] || rv.getAdapter().getItemCount() == shown);
        srl.autoRefresh();
        await(() -> rv.getAdapter().getItemCount() > 0);
    }
}

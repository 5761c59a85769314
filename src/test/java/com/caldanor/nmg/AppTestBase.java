package com.caldanor.nmg;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.server.NmgServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric (MyApplication and the manifest as the app joins them) against
 * the backend replacement NmgServer on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String PHONE = "13800000001";

    protected NmgServer server;
    /** Every EventMessage posted on EventBus during the test. */
    protected final List<com.caldanor.core.event.EventMessage> events = new ArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws ReflectiveOperationException {
        // FileProvider keeps its roots in a static cache, which would hold an earlier test's files dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = new NmgServer();
        System.setProperty(ServiceManager.BASE_URL_PROPERTY, server.start());
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).close();
        }
        EventBus.getDefault().unregister(this);
        server.stop();
        System.clearProperty(ServiceManager.BASE_URL_PROPERTY);
    }

    @Subscribe
    public void onEvent(com.caldanor.core.event.EventMessage message) {
        events.add(message);
    }

    protected boolean posted(int code) {
        for (com.caldanor.core.event.EventMessage m : events) {
            if (m.getCode() == code) {
                return true;
            }
        }
        return false;
    }

    /** Saves a login the way the app does after signing in, with a token the server knows. */
    protected String signIn() {
        String token = server.login(PHONE);
        SpUtil.put("isrealogin", true);
        SpUtil.put("h_token", token);
        SpUtil.put("userphone", PHONE);
        return token;
    }

    /** Lets the server answer (RxJava's io thread) and the main looper run, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the server has received a request on that path. */
    protected NmgServer.Request awaitRequest(String path) {
        waitFor(() -> server.lastRequest(path) != null);
        settle();
        return server.lastRequest(path);
    }

    /** Gives pending network answers a moment and runs the main looper. */
    protected void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        } else {
            intent.setClass(RuntimeEnvironment.getApplication(), type);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        settle();
        return controller.get();
    }

    /** The activity the given one started last. */
    protected Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }
}

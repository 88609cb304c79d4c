package com.cyberen.gemdriver;

import android.app.Application;
import android.os.Looper;

import com.cyberen.gemdriver.service.ApiClient;
import com.cyberen.gemdriver.util.PrefUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ComponentController;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in server on 127.0.0.1 that the app's settings point at,
 * and clears the app-wide state the previous test may have left (buses, started screens).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected Application app;
    private final List<ComponentController<?, ?>> controllers = new ArrayList<>();
    private final List<HttpServer> failingServers = new ArrayList<>();

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        System.setProperty(ApiClient.API_PROPERTY, server.url());
        System.setProperty("gemdriver.directions", server.url());
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void stopServer() {
        // Runs what the test left queued, e.g. ButterKnife's click debouncer re-enabling clicks
        // for every later test.
        shadowOf(Looper.getMainLooper()).idle();
        for (ComponentController<?, ?> controller : controllers) {
            try {
                if (controller instanceof org.robolectric.android.controller.ActivityController) {
                    ((org.robolectric.android.controller.ActivityController<?>) controller).pause().stop().destroy();
                }
            } catch (RuntimeException ignored) {
                // already destroyed by the test itself
            }
        }
        server.stop();
        failingServers.forEach(s -> s.stop(0));
    }

    /**
     * A server on 127.0.0.1 that gives every request the same 200 reply and counts the requests;
     * an empty reply fails in the app as a lost connection does. Returns its base URL.
     */
    protected String failingServer(String reply, AtomicInteger requests) throws IOException {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        failingServers.add(failing);
        return "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
    }

    /** Lets the main looper run for two seconds, so that requests sent again have all come back. */
    protected void idleTwoSeconds() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Keeps the controller so the screen is destroyed (and leaves the buses) after the test. */
    protected <T extends ComponentController<?, ?>> T track(T controller) {
        controllers.add(controller);
        return controller;
    }

    /** Stores what a login stores for the seed driver, so a test can start behind the login. */
    protected void signIn(String username) {
        PrefUtils.saveToPrefs(app, Config.PREF_TAXIID, String.valueOf(server.driver(username).get("taxi_id")));
        PrefUtils.saveToPrefs(app, Config.PREF_USERID, String.valueOf(server.driver(username).get("user_id")));
    }

    /** Lets the main looper run until the condition holds: server answers arrive on other threads. */
    protected void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }
}

/*
 * Base for the Robolectric tests. It points the app at ApiServer and keeps the server in a field
 * so tests can read the requests it recorded. waitFor lets asynchronous replies, which are posted
 * back to the main looper, be handled before a test checks their effect.
 */
package com.example.paidkyb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import apiserver.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test against the stand-in API server, started once on the port the app's setting names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected ApiServer server;

    @Before
    public void startServer() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // Uri.getPort returns -1 when the URL has no explicit port, so server_url must name one.
        server = ApiServer.start(Uri.parse(url).getPort());
    }

    /** Lets the main looper run what the request threads post until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // 500 rounds with a 10 ms sleep give each condition roughly five seconds, plus idling
        // time, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling first runs pending main-thread work, so a condition already met by posted
            // results passes without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }
}

/*
 * Checks that AuthorInfoServant's request reaches a local loopback HTTP server and that its
 * answer, or a connection failure, comes back to the ResponseListener on the main looper. Each
 * test sets a HostsSetting rule that points every host at a loopback port, calls getAuthorInfoData
 * with a listener from listener(), and then runs waitForResult. The server handler and the
 * listener callbacks record what they saw into shared fields, which the test thread reads.
 * stopServer resets the static HostsSetting and shuts the server down after each test.
 */
package com.calbedor.plugin.uchuang.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.calbedor.net.HostsSetting;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.uchuang.bean.NewsPlatformDataResult;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The network replacement (stubs/) takes a first-commit servant to a local HTTP server and back to its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class NetworkTest {
    private HttpServer mServer;
    /**
     * The HTTP server's handler thread writes this field and the test thread reads it, so it is
     * atomic.
     */
    private final AtomicReference<String> mAskedHost = new AtomicReference<>();
    private final AtomicReference<String> mAskedUri = new AtomicReference<>();
    private final AtomicReference<NewsPlatformDataResult> mResult = new AtomicReference<>();
    private volatile boolean mReceived;
    private final AtomicReference<AHError> mError = new AtomicReference<>();
    /**
     * Starts true and each callback ANDs into it, so one callback off the main looper leaves it
     * false; it also stays true when no callback runs, which is why the tests assert mReceived or
     * mError as well.
     */
    private volatile boolean mOnMain = true;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free loopback port, and a backlog of 0 means the system
        // default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", ex -> {
            mAskedHost.set(ex.getRequestHeaders().getFirst(HostsSetting.HEADER_ORIGINAL_HOST));
            mAskedUri.set(ex.getRequestURI().toString());
            // The userId query value is echoed into the JSON message, so userId=42 gives the
            // message "author 42".
            String user = Uri.parse(ex.getRequestURI().toString()).getQueryParameter("userId");
            byte[] body = ("{\"returncode\":0,\"message\":\"author " + user + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        // HostsSetting.set is static, so the rule a test set is replaced with null here rather
        // than kept for the next test.
        HostsSetting.set(null);
        mServer.stop(0);
    }

    @Test
    public void authorInfoReachesListenerOnMainThread() throws Exception {
        // The test expects the "*=" rule to send the servant's request to this server while the
        // original host arrives in the header checked below.
        HostsSetting.set("*=127.0.0.1:" + mServer.getAddress().getPort());
        new AuthorInfoServant().getAuthorInfoData("42", 1, listener());
        waitForResult();

        assertNull(mError.get());
        assertTrue(mReceived);
        assertNotNull(mResult.get());
        assertTrue(mOnMain);
        assertEquals(Uri.parse(UrlConstant.AUTHOR_INFO_DETAIL_URL).getHost(), mAskedHost.get());
        // The path must come straight from UrlConstant and be followed by a query string.
        assertTrue(mAskedUri.get(), mAskedUri.get().startsWith(Uri.parse(UrlConstant.AUTHOR_INFO_DETAIL_URL).getPath() + "?"));
        assertTrue(mAskedUri.get(), mAskedUri.get().contains("userId=42"));
    }

    @Test
    public void unreachableHostReachesOnFailure() throws Exception {
        int deadPort;
        // Binding port 0 and closing the socket at once gives a port with no listener, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            deadPort = s.getLocalPort();
        }
        HostsSetting.set("*=127.0.0.1:" + deadPort);
        new AuthorInfoServant().getAuthorInfoData("42", 1, listener());
        waitForResult();

        assertFalse(mReceived);
        assertNotNull(mError.get());
        assertTrue(mOnMain);
        assertEquals(EErrorType.NET_NATIVE_NETWORK_ERROR, mError.get().errorType);
    }

    private ResponseListener<NewsPlatformDataResult> listener() {
        return new ResponseListener<NewsPlatformDataResult>() {
            @Override
            public void onReceiveData(NewsPlatformDataResult data, EDataFrom from, Object tag) {
                // The thread is checked before the result is stored, so the check is recorded
                // before mReceived ends the wait.
                mOnMain &= Looper.myLooper() == Looper.getMainLooper();
                mResult.set(data);
                mReceived = true;
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                mOnMain &= Looper.myLooper() == Looper.getMainLooper();
                mError.set(error);
            }
        };
    }

    private void waitForResult() throws InterruptedException {
        // The wait gives up after 15000 ms, so a lost callback makes the asserts fail rather than
        // the test hang.
        long end = System.currentTimeMillis() + 15000;
        while (!mReceived && mError.get() == null && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper, so callbacks posted there are delivered;
            // the sleep gives the network thread time between passes.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}

/*
 * Keeps one CbappServer in a static field and routes the app's HTTP to it as a proxy.
 * unreachable() points the proxy at a closed port for the length of an action, to drive the app's
 * failure paths, and then restores the real port.
 */
package com.cb.target.testutil;

import com.cb.target.server.CbappServer;
import com.squareup.okhttp.ConnectionPool;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * Starts the replacement backend (stubs/server) once per Robolectric sandbox (a graphics mode has its own) on a
 * free loopback port and points the JVM's HTTP proxy at the caller's, so every HTTP request of the app (OkHttp,
 * Glide, downloads) reaches it.
 */
public final class TestBackend {

    private static CbappServer server;

    private TestBackend() {
    }

    public static synchronized CbappServer start() {
        if (server == null) {
            try {
                // Port 0 lets the OS choose a free port. The server is created only once, but the
                // proxy properties are set again on every call.
                server = CbappServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Runs the action while the server can't be reached (the proxy points at a closed port), until done holds. */
    public static void unreachable(Runnable action, BooleanSupplier done) {
        ConnectionPool pool = ConnectionPool.getDefault();
        // a request still in flight (another tab's first load) would hand its live connection back to the pool
        RetrofitWait.until(() -> pool.getIdleConnectionCount() == pool.getConnectionCount());
        String backend = System.getProperty("http.proxyPort");
        // The socket is closed when the try ends, so its port has no listener and connections to
        // it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool.evictAll(); // nor through a connection made before
        try {
            action.run();
            // The finally restores the real port even when the action or the wait throws, so later
            // tests still reach the backend.
            RetrofitWait.until(done);
        } finally {
            System.setProperty("http.proxyPort", backend);
        }
    }
}

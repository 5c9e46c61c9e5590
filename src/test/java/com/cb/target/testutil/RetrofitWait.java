/*
 * Polls a condition on the main looper until it holds or a deadline passes, so tests can wait for
 * network callbacks without fixed sleeps.
 */
package com.cb.target.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits for a Retrofit answer: Retrofit runs the call on its own executor and posts the callback to
 * the main looper, so the main looper is idled until the condition holds or the time is up.
 */
public final class RetrofitWait {

    public static final long DEFAULT_MILLIS = 10_000;

    private RetrofitWait() {
    }

    public static void until(BooleanSupplier condition) {
        until(condition, DEFAULT_MILLIS);
    }

    public static void until(BooleanSupplier condition, long millis) {
        // The deadline is in nanoTime units: 10_000 ms becomes 10_000_000_000 ns, which fits in a
        // long.
        long end = System.nanoTime() + millis * 1_000_000L;
        while (true) {
            // The looper is idled before each check so callbacks posted since the last round run
            // first, and the condition gets one more check after the deadline has passed.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met within " + millis + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing so the runner still sees it.
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted while waiting", e);
            }
        }
    }
}

package uk.co.selvano.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until work from a background thread (an AsyncTask, a server's answer) has
 * come back to it.
 */
public final class Wait {

    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms and gives up after 10 s.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Runs whatever background threads have posted to the main looper since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a timeout fails the test instead of passing silently.
        assertTrue("timed out", condition.getAsBoolean());
    }
}

/*
 * Follows the real start path under Robolectric: the application class, the splash hand-off, and
 * the first status text MainActivity shows.
 */
package uk.co.selvano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.selvano.android.stripe.StripeTerminalApplication;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainActivity() {
        // Checked first because MainActivity starts the Terminal SDK against whatever application
        // context this is.
        assertTrue(RuntimeEnvironment.getApplication() instanceof StripeTerminalApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the very intent the splash started, so any extras it carried
        // reach onCreate.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView status = main.findViewById(R.id.statusTv);
        assertEquals("Ready for payments", status.getText().toString());
    }
}

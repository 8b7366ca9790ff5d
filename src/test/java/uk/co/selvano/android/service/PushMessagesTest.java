/*
 * Tests how MyFirebaseMessagingService acts on data messages. A "vpos_payment" message makes the
 * running MainActivity start ScanCardActivity with the amount. A "force_logout" message clears the
 * stored user only when its value matches that user. Other or missing keys start nothing, and a
 * new token ends up in MainActivity.app_token. Each message is followed by draining the main
 * looper, so work the service queued there finishes before the checks.
 */
package uk.co.selvano.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.selvano.android.MainActivity;
import uk.co.selvano.android.scan2pay.ScanCardActivity;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    private MyFirebaseMessagingService service;
    private MainActivity main;
    private SharedPreferences settings;

    @Before
    public void start() {
        settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * Builds a message with "key" (left out when null), "value" and a fixed "order_id", calls
     * onMessageReceived directly, then drains the main looper.
     */
    private void receive(String key, String value) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        if (key != null) {
            message.addData("key", key);
        }
        service.onMessageReceived(message.addData("value", value).addData("order_id", "ord-9").build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paymentRequestStartsCardScanWithTheAmount() {
        receive("vpos_payment", "12.50");

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12.50", next.getStringExtra("amount"));
    }

    @Test
    public void forceLogoutRemovesOnlyTheSignedInUser() {
        settings.edit().putString("user_id", "42").apply();
        receive("force_logout", "7");
        // A value of "7" does not match user "42", so the id stays. The value "42" matches, and
        // afterwards the id reads "0", the default passed to getString.
        assertEquals("42", settings.getString("user_id", "0"));

        receive("force_logout", "42");
        assertEquals("0", settings.getString("user_id", "0"));
    }

    @Test
    public void otherOrMissingKeysSendNothing() {
        receive("promo", "12.50");
        receive(null, "12.50");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void newTokenBecomesTheAppToken() {
        service.onNewToken("fcm-token-1");
        // The token is read when MainActivity is built, so a fresh activity is created after
        // onNewToken before checking the static app_token.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("fcm-token-1", MainActivity.app_token);
    }
}

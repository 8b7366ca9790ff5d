/*
 * Drives the payment screens under Robolectric against a local PaymentsServer. Each test gets a
 * new server whose base URL is stored as the "payments_url" preference before any screen is built.
 * signIn writes the "user_id" preference; with none stored, ProcessPaymentActivity runs its
 * simulated test path instead of asking the server. Screens waiting on the network are polled with
 * Wait.until, while timed steps are advanced on the main looper's clock.
 */
package uk.co.selvano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubs.payments.PaymentsServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {

    private PaymentsServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test keeps one test's charges out of the next; stopServer closes it
        // again.
        server = new PaymentsServer();
        // Written before any activity is built, so every screen in the test sees this server's
        // URL.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("payments_url", server.baseUrl()).apply();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Stores "user_id" in the default preferences, the same key MainActivity.logout clears.
     */
    private static void signIn(String userId) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", userId).apply();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void securityCodeKeypadMasksDigitsAndGoesOnWithThree() {
        Intent start = new Intent().putExtra("amount", "12.50").putExtra("card", "4111111111111111").putExtra("exp_date", "12/29");
        CardSecurityCodeActivity activity = Robolectric.buildActivity(CardSecurityCodeActivity.class, start).setup().get();
        // Four digits are pressed but three masks show, so the keypad keeps at most three digits
        // and shows each as an asterisk.
        for (int id : new int[]{R.id.one, R.id.two, R.id.three, R.id.four}) {
            activity.findViewById(id).performClick();
        }
        assertEquals("***", text(activity, R.id.cvv));
        // Backspace removes one digit and clear empties the field, so the entry starts from
        // nothing before 7, 0, 9.
        activity.findViewById(R.id.backspace).performClick();
        assertEquals("**", text(activity, R.id.cvv));
        activity.findViewById(R.id.clear).performClick();
        assertEquals("", text(activity, R.id.cvv));
        for (int id : new int[]{R.id.seven, R.id.zero, R.id.nine}) {
            activity.findViewById(id).performClick();
        }
        activity.findViewById(R.id.enter).performClick();

        // Enter with three digits starts ProcessPaymentActivity, passing amount, card and expiry
        // through unchanged and adding the digits as "cvc"; the keypad screen then finishes.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProcessPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12.50", next.getStringExtra("amount"));
        assertEquals("4111111111111111", next.getStringExtra("card"));
        assertEquals("12/29", next.getStringExtra("exp_date"));
        assertEquals("709", next.getStringExtra("cvc"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void securityCodeWithFewerThanThreeDigitsAlerts() {
        // No extras are needed here; one digit then enter is refused with an alert, and the screen
        // stays open with nothing started.
        CardSecurityCodeActivity activity = Robolectric.buildActivity(CardSecurityCodeActivity.class).setup().get();
        activity.findViewById(R.id.five).performClick();
        activity.findViewById(R.id.enter).performClick();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter 3 digit CVV number", shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * Returns once the close button is visible, which these tests treat as the end of processing;
     * Wait.until gives the server's answer up to ten seconds to come back.
     */
    private ProcessPaymentActivity pay(String card) throws InterruptedException {
        Intent start = new Intent().putExtra("amount", "12.50").putExtra("card", card)
                .putExtra("exp_date", "12/29").putExtra("cvc", "123");
        ProcessPaymentActivity activity = Robolectric.buildActivity(ProcessPaymentActivity.class, start).setup().get();
        Wait.until(() -> activity.findViewById(R.id.closeBtn).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void acceptedChargeOffersTheServersReceipt() throws Exception {
        // Signed in as 42, so the charge goes to the server rather than the test-account
        // simulation.
        signIn("42");
        ProcessPaymentActivity activity = pay("4111111111111111");

        assertEquals("Transaction Successful.", text(activity, R.id.progressText));
        View receipt = activity.findViewById(R.id.receiptBtn);
        assertEquals(View.VISIBLE, receipt.getVisibility());
        receipt.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiptActivity.class.getName(), next.getComponent().getClassName());
        // The receipt id 1001 comes from the server's answer to the accepted charge, not from
        // anything the test sent.
        assertEquals("1001", next.getStringExtra("receipt_id"));
    }

    @Test
    public void declinedOrUnreadableChargesFail() throws Exception {
        signIn("42");
        // The server declines the card number ending in 2, and a declined charge offers no
        // receipt.
        ProcessPaymentActivity declined = pay("4111111111111112");
        assertEquals("Transaction Failed.", text(declined, R.id.progressText));
        assertEquals(View.GONE, declined.findViewById(R.id.receiptBtn).getVisibility());

        // A page that is not the charge endpoint answers with no JSON.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("payments_url", server.baseUrl().replace("/api/", "/")).apply();
        // The same accepted card, but an answer that cannot be read also ends as a failure.
        ProcessPaymentActivity unreadable = pay("4111111111111111");
        assertEquals("Transaction Failed.", text(unreadable, R.id.progressText));
        assertEquals(View.GONE, unreadable.findViewById(R.id.receiptBtn).getVisibility());
    }

    @Test
    public void testAccountSimulatesAndHoldsBackUntilDone() {
        // Nobody is signed in, so the charge is simulated; only an expiry is given.
        ProcessPaymentActivity activity = Robolectric.buildActivity(ProcessPaymentActivity.class,
                new Intent().putExtra("exp_date", "12/29")).setup().get();
        activity.onBackPressed();
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Moves the main looper's clock on by two seconds so the delayed simulated result is
        // posted; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("Test Transaction Successful.\nNo charge was made.", text(activity, R.id.progressText));
        assertEquals(View.GONE, activity.findViewById(R.id.receiptBtn).getVisibility());
        // Once a result shows, Back is no longer held and closes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusScreenOffersReceiptOnlyOnSuccess() {
        signIn("42");
        // PaymentStatusActivity shows the outcome given in the "status" extra, with "trx_id" as
        // the transaction.
        PaymentStatusActivity failed = Robolectric.buildActivity(PaymentStatusActivity.class,
                new Intent().putExtra("status", "failed").putExtra("trx_id", "7")).setup().get();
        assertEquals("Transaction Failed.", text(failed, R.id.progressText));
        assertEquals(View.GONE, failed.findViewById(R.id.receiptBtn).getVisibility());

        PaymentStatusActivity success = Robolectric.buildActivity(PaymentStatusActivity.class,
                new Intent().putExtra("status", "success").putExtra("trx_id", "7")).setup().get();
        assertEquals("Transaction Successful.", text(success, R.id.progressText));
        success.findViewById(R.id.receiptBtn).performClick();
        // On success the receipt button passes trx_id on as receipt_id.
        assertEquals("7", shadowOf(success).getNextStartedActivity().getStringExtra("receipt_id"));
    }

    @Test
    public void receiptIsSharedAsJpegAndDeletedOnLeaving() {
        // As on a device, Downloads lies inside external storage (Robolectric keeps them apart).
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // Storage permissions are granted up front so saving the image is not held back by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ReceiptActivity activity = Robolectric.buildActivity(ReceiptActivity.class,
                new Intent().putExtra("receipt_id", "42")).setup().get();
        android.webkit.WebView page = activity.findViewById(R.id.webView);
        // Robolectric's WebView loads no page, so after the queued work runs the test calls the
        // client's onPageFinished itself with the last URL; the share button is checked only after
        // that.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        View share = activity.findViewById(R.id.share);
        assertTrue(share.isEnabled());
        share.performClick();

        // The file name is built from the receipt id 42 given in the intent.
        File saved = new File(downloads, "Receipt_SPR42.jpg");
        assertTrue(saved.length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose stream is a content Uri under the app's
        // provider authority rather than a file path.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("uk.co.selvano.android.provider", stream.getAuthority());

        // Leaving with Back deletes the saved image before the screen finishes.
        activity.onBackPressed();
        assertFalse(saved.exists());
        assertTrue(activity.isFinishing());
    }
}

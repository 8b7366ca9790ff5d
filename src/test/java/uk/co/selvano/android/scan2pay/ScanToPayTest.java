/*
 * Exercises the scan-to-pay flow under Robolectric: ScanCardActivity reading a contactless card
 * tapped through VirtualEmvCard, RadarActivity handing a session back to MainActivity, the offline
 * dialog, and the screen's answers to missing or disabled NFC, a card with no payment application
 * and a card pulled away mid-read. Card data moves between screens through static Common fields,
 * which the tests read or set directly, so each test depends on that shared state as well as on
 * intents. Tags arrive as new intents to an already resumed screen, and the card is read later, so
 * the tests wait or drain queued work before checking anything.
 */
package uk.co.selvano.android.scan2pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import stubs.nfc.VirtualEmvCard;
import uk.co.selvano.android.CardSecurityCodeActivity;
import uk.co.selvano.android.Common;
import uk.co.selvano.android.MainActivity;
import uk.co.selvano.android.R;
import uk.co.selvano.android.Wait;

@RunWith(RobolectricTestRunner.class)
public class ScanToPayTest {

    /**
     * Reports the NFC feature as present, switches the default adapter on or off, then builds
     * ScanCardActivity with an "amount" of "12.50"; setup() runs it through resume, so it is ready
     * for foreground dispatch when a tag arrives.
     */
    private static ActivityController<ScanCardActivity> scanScreen(boolean nfcOn) {
        // Without this feature flag, as in withoutNfcHardwareTheScreenSaysSo, the screen shows "No
        // NFC" instead of waiting for a tap.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(nfcOn);
        return Robolectric.buildActivity(ScanCardActivity.class, new Intent().putExtra("amount", "12.50")).setup();
    }

    /**
     * The system hands a tag tapped on the reader to the resumed screen (foreground dispatch).
     */
    private static void tap(ActivityController<ScanCardActivity> screen, Tag tag) throws InterruptedException {
        // newIntent hands the tag to the resumed activity, but the card is read after this call
        // returns. The wait therefore ends on either outcome: the screen finishing (a card was
        // read) or an alert appearing (the read failed).
        screen.newIntent(tagIntent(tag));
        Wait.until(() -> screen.get().isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    private static Intent tagIntent(Tag tag) {
        // The tag carries only ISO_DEP, and ShadowIsoDepCard sends each IsoDep transceive to the
        // VirtualEmvCard that produced the tag.
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    /**
     * Only the latest android.app.AlertDialog is seen, so each failure test checks the last alert
     * the screen raised.
     */
    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void tappedCardIsStoredAndThePortalOpens() throws Exception {
        ActivityController<ScanCardActivity> screen = scanScreen(true);
        // VirtualEmvCard puts the expiry into track 2 as year then month after the "D" separator.
        // "12/29" therefore comes back as month "12" and year "29", which the assertions below
        // expect.
        tap(screen, new VirtualEmvCard("4111111111111111", "12/29").tap());

        // A successful read leaves its results in static Common fields, not in the intent it
        // starts.
        assertEquals("4111111111111111", Common.s2p_card);
        assertEquals("12", Common.s2p_exp_month);
        assertEquals("29", Common.s2p_year);
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(RadarActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void portalSessionGoesOnToTheSecurityCode() {
        // MainActivity has to exist and receive the vpos_payment broadcast first, because it later
        // starts the security-code screen with the amount and card from that session.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("MainActivityAction")
                .putExtra("action", "vpos_payment").putExtra("amount", "12.50").putExtra("order_id", "ord-9"));
        shadowOf(Looper.getMainLooper()).idle();
        // Discards the activity the broadcast started, so the later getNextStartedActivity returns
        // only the one started after the session.
        shadowOf(main).getNextStartedActivity();
        // Sets the card fields to the values a completed scan would leave behind.
        Common.s2p_card = "4111111111111111";
        Common.s2p_exp_month = "12";
        Common.s2p_year = "29";

        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class).setup().get();
        // The page reaches the app through the JavaScript interface registered as "Android".
        // Calling continueWithRS on that interface does what the page's script would do.
        WebView page = radar.findViewById(R.id.webView);
        ((RadarActivity.WebAppInterface) shadowOf(page).getJavascriptInterface("Android")).continueWithRS("rs-77");
        // Drains the main looper, so whatever continueWithRS left queued runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("rs-77", Common.radarSessionId);
        assertTrue(radar.isFinishing());
        // The security-code screen is started from MainActivity, while RadarActivity only
        // finishes.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CardSecurityCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12.50", next.getStringExtra("amount"));
        assertEquals("4111111111111111", next.getStringExtra("card"));
        // exp_date is rebuilt as month/year from Common, so "12" and "29" give "12/29".
        assertEquals("12/29", next.getStringExtra("exp_date"));
    }

    @Test
    public void offlinePortalDialogClosesTheScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network leads RadarActivity to show an "Internet Error" alert during
        // setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Error", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(radar.isFinishing());
    }

    @Test
    public void withoutNfcHardwareTheScreenSaysSo() {
        // Neither the NFC feature flag nor an amount extra is set here.
        Robolectric.buildActivity(ScanCardActivity.class).setup();
        assertEquals("No NFC", alertMessage());
    }

    @Test
    public void nfcTurnedOffAsksToTurnItOn() {
        // Here NFC is present but switched off. The prompt is an appcompat AlertDialog, not
        // android.app.AlertDialog, so it is found through ShadowDialog.getLatestDialog rather than
        // ShadowAlertDialog.
        scanScreen(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog instanceof androidx.appcompat.app.AlertDialog);
    }

    @Test
    public void cardWithoutPaymentApplicationIsUnknown() throws Exception {
        ActivityController<ScanCardActivity> screen = scanScreen(true);
        // This card answers every SELECT with file-not-found. The screen reports that as an
        // unknown EMV card and starts nothing.
        tap(screen, VirtualEmvCard.withoutPaymentApplication().tap());

        assertEquals(screen.get().getString(R.string.snack_unknownEmv), alertMessage());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void cardPulledAwayMidReadAsksToHoldIt() throws Exception {
        ActivityController<ScanCardActivity> screen = scanScreen(true);
        // removeAfter(2) lets two commands through. On the third command commandsLeft is already
        // 0, so the card drops out of the field and throws TagLostException, and the screen asks
        // the user to hold the card still.
        tap(screen, new VirtualEmvCard("4111111111111111", "12/29").removeAfter(2).tap());

        assertEquals(screen.get().getString(R.string.snack_doNotMoveCard), alertMessage());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void cardTappedAgainWhileTheMovedCardIsReadLeavesTheScreenReadyForAnotherTap() {
        // Both reads are held back and run in tap order, so the moved card's read ends after the
        // card was tapped again.
        List<Runnable> reads = new ArrayList<>();
        // Reads are queued instead of run, so both tags are delivered before either read starts.
        ShadowPausedAsyncTask.overrideExecutor(reads::add);
        ActivityController<ScanCardActivity> screen = scanScreen(true);
        screen.newIntent(tagIntent(new VirtualEmvCard("4111111111111111", "12/29").removeAfter(2).tap()));
        screen.newIntent(tagIntent(new VirtualEmvCard("4111111111111111", "12/29").tap()));
        // Runs the queued reads in tap order: the moved card's read loses its tag at the third
        // command, then the second card's read runs.
        reads.forEach(Runnable::run);
        // Drains the main looper, so work the reads posted back to the main thread runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.get().isFinishing());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        TextView title = screen.get().findViewById(R.id.titleTv);
        assertEquals(screen.get().getString(R.string.tap_msg), title.getText().toString());
    }
}

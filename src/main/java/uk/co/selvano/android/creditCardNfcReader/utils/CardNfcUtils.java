package uk.co.selvano.android.creditCardNfcReader.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;

/**
 * Foreground dispatch of IsoDep tags to the activity while it is resumed, so a card tapped on the
 * reader arrives as a new intent of that activity.
 */
public class CardNfcUtils {

    private final Activity mActivity;
    private final NfcAdapter mNfcAdapter;
    private final PendingIntent mPendingIntent;

    private static final IntentFilter[] INTENT_FILTERS = {
            new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
    /**
     * Only tags that offer IsoDep are dispatched.
     */
    private static final String[][] TECH_LISTS = {{IsoDep.class.getName()}};

    /**
     * SINGLE_TOP delivers the tag to the resumed instance through onNewIntent instead of starting
     * a second copy.
     */
    public CardNfcUtils(Activity activity) {
        mActivity = activity;
        mNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        // Mutable, so the system can add the tag to the intent.
        mPendingIntent = PendingIntent.getActivity(activity, 0,
                new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_MUTABLE);
    }

    public void enableDispatch() {
        // Android allows foreground dispatch only while the activity is resumed. Call this from
        // onResume and disableDispatch from onPause.
        mNfcAdapter.enableForegroundDispatch(mActivity, mPendingIntent, INTENT_FILTERS, TECH_LISTS);
    }

    public void disableDispatch() {
        mNfcAdapter.disableForegroundDispatch(mActivity);
    }
}

package uk.co.selvano.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.stripe.stripeterminal.Terminal;
import com.stripe.stripeterminal.external.callable.TerminalListener;
import com.stripe.stripeterminal.external.models.LocaleConfig;
import com.stripe.stripeterminal.external.models.TerminalException;
import com.stripe.stripeterminal.log.LogLevel;

import uk.co.selvano.android.scan2pay.ScanCardActivity;
import uk.co.selvano.android.stripe.TokenProvider;

/**
 * The screen the app rests on. It acts on the "MainActivityAction" broadcasts that the push
 * service and the scan-to-pay page send.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The FCM token stored by MyFirebaseMessagingService; RadarActivity sends it to the portal.
     */
    public static String app_token = "";

    /**
     * The amount of the payment under way, from the "vpos_payment" that started the card scan.
     */
    String amount = "";

    /**
     * Unknown or missing actions are ignored. The literal is compared first, so a null "action"
     * extra cannot throw.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            if ("vpos_payment".equals(action)) {
                // The amount is null when the broadcast carries no "amount" extra.
                startPayment(intent.getStringExtra("amount"));
            } else if ("force_logout".equals(action)) {
                logout(intent.getStringExtra("user_id"));
            } else if ("scanToPay".equals(action)) {
                // Uses the amount kept from the last "vpos_payment", so a "scanToPay" without one
                // sends an empty amount.
                askSecurityCode();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so broadcasts still arrive while this
        // screen is paused or stopped behind another one.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("MainActivityAction"));
        initTerminal();
    }

    /**
     * The Terminal SDK asks the app's TokenProvider for a connection token whenever it needs one.
     * A failure is logged so the screen still opens.
     */
    private void initTerminal() {
        // Terminal is process-wide, so a recreated activity, such as after a rotation, must not
        // initialise it again.
        if (Terminal.isInitialized()) {
            return;
        }
        try {
            // The SDK outlives this activity, so it gets the application context rather than the
            // activity.
            Terminal.init(getApplicationContext(), LogLevel.VERBOSE, new TokenProvider(), new TerminalListener() {},
                    null, LocaleConfig.CardLanguagePreferenceIfAvailable.INSTANCE);
        } catch (TerminalException e) {
            Log.e("Terminal", "Terminal.init failed", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a token stored while another screen was open is picked
        // up. It is "" when none is stored.
        app_token = getSharedPreferences("options", Context.MODE_PRIVATE).getString("fcm_token", "");
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    void startPayment(String amount) {
        this.amount = amount;
        Intent i = new Intent(this, ScanCardActivity.class);
        i.putExtra("amount", amount);
        startActivity(i);
    }

    /**
     * Only the signed-in user is logged out; the app then runs as the test account "0".
     */
    void logout(String user_id) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A null user_id, or one that differs from the signed-in user, leaves the stored user
        // untouched.
        if (user_id != null && user_id.equals(sharedPreferences.getString("user_id", null))) {
            sharedPreferences.edit().remove("user_id").apply();
        }
    }

    void askSecurityCode() {
        Intent i = new Intent(this, CardSecurityCodeActivity.class);
        i.putExtra("amount", amount);
        i.putExtra("card", Common.s2p_card);
        // Joins month and year, for example "12" and "29" become "12/29". With no scan the value
        // is just "/".
        i.putExtra("exp_date", Common.s2p_exp_month + "/" + Common.s2p_year);
        startActivity(i);
    }
}

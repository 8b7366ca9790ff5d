/*
 * Reads a contactless payment card over NFC and, once a read succeeds, hands the card number and
 * expiry to RadarActivity. onCreate gets the default NFC adapter and shows the amount with a pound
 * sign. It then sends its own launch intent through onNewIntent. Each onNewIntent builds a
 * CardNfcAsyncTask, which reports back through the CardNfcInterface callbacks. onResume and
 * onPause turn card dispatch on and off while the screen is in front, and ask for NFC to be
 * switched on when it is off. mIsScanNow runs from startNfcReadCard to finishNfcReadCard so that
 * onResume does not overwrite the title in the middle of a read.
 */
package uk.co.selvano.android.scan2pay

import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import uk.co.selvano.android.Common
import uk.co.selvano.android.R
import uk.co.selvano.android.Utils
import uk.co.selvano.android.creditCardNfcReader.CardNfcAsyncTask
import uk.co.selvano.android.creditCardNfcReader.utils.CardNfcUtils

class ScanCardActivity : AppCompatActivity(), CardNfcAsyncTask.CardNfcInterface, View.OnClickListener {

    private lateinit var titleTv: TextView
    /**
     * True only between onCreate and the first onResume. It tells the task whether the intent it
     * gets is the launch intent rather than a later tap.
     */
    private var mIntentFromCreate: Boolean = false
    private var mNfcAdapter: NfcAdapter? = null
    private var mCardNfcUtils: CardNfcUtils? = null
    private var mCardNfcAsyncTask: CardNfcAsyncTask? = null
    private var mTurnNfcDialog: AlertDialog? = null

    // Messages to user
    private var mDoNotMoveCardMessage: String? = null
    private var mUnknownEmvCardMessage: String? = null
    private var mCardWithLockedNfcMessage: String? = null

    private var mIsScanNow = false  // Whether a card read is in progress

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nfc_scan)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A missing extra displays as "£0.00". Any given value is shown exactly as passed, without
        // formatting.
        val amount = intent.getStringExtra("amount") ?: "0.00"
        val amountTv: TextView = findViewById(R.id.amount)
        titleTv = findViewById(R.id.titleTv)
        amountTv.text = "\u00a3${amount}"

        findViewById<ImageButton>(R.id.close).setOnClickListener(this)

        // NFC Adapter
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)

        // Returning here skips all NFC setup, so mCardNfcUtils stays null and the dispatch calls
        // in onResume and onPause do nothing; only the amount and the close button work.
        if (mNfcAdapter == null) {
            showAlert("No NFC")
            return
        }

        // NFC utils
        mCardNfcUtils = CardNfcUtils(this)

        // Hold-card prompt
        showHoldCardPrompt()

        // NFC Messages
        initNfcMessages()

        mIntentFromCreate = true
        // The launch intent goes down the same path as later card taps, marked by
        // mIntentFromCreate.
        onNewIntent(intent)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // Cleared here so that intents arriving while the screen is resumed are treated as new
        // taps.
        mIntentFromCreate = false

        // Coming back from the settings screen fires onResume again, which checks once more and
        // enables dispatch if NFC is now on.
        if (mNfcAdapter != null && !mNfcAdapter!!.isEnabled) {
            showTurnOnNfcDialog()
        }
        else if (null != mNfcAdapter) {
            if (!mIsScanNow) {
                titleTv.text = resources.getText(R.string.tap_msg)
            }
            // enable nfc card dispatch
            mCardNfcUtils?.enableDispatch()
        }
    }

    override fun onPause() {
        super.onPause()
        // disable nfc card dispatch
        if (null != mNfcAdapter) {
            // Foreground dispatch must be switched off before the activity leaves the foreground;
            // this pairs with enableDispatch in onResume.
            mCardNfcUtils?.disableDispatch()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // check nfc adapter
        if (null == mNfcAdapter || !mNfcAdapter!!.isEnabled) {
            return
        }

        // Kept so that cardIsReadyToRead can read the card fields. It is cleared in
        // finishNfcReadCard.
        mCardNfcAsyncTask = CardNfcAsyncTask.Builder(this, intent, mIntentFromCreate).build()
    }

    //region CardNfcInterface
    override fun startNfcReadCard() {
        mIsScanNow = true
        titleTv.text = "Hold Card"
    }

    override fun cardIsReadyToRead() {
        titleTv.text = "Done"
        // A missing task or field falls back to an empty string, which the expiry check below
        // reports as an unknown card.
        val cardNumber = mCardNfcAsyncTask?.cardNumber ?: ""
        val cardExpireDate = mCardNfcAsyncTask?.cardExpireDate ?: ""
        val cardType = mCardNfcAsyncTask?.cardType
        parseCardType(cardType ?: "")
        // The expiry is expected as "month/year", e.g. "12/27" gives month "12" and year "27"; an
        // empty or slash-less value (such as no read result at hand) counts as an unknown card.
        val parts = cardExpireDate.split("/")
        if (parts.size < 2) {
            unknownEmvCard()
            return
        }

        // The values are stored before RadarActivity starts, and finish removes this screen so
        // Back does not return to it.
        Common.s2p_card = cardNumber
        Common.s2p_exp_month = parts[0]
        Common.s2p_year = parts[1]
        startActivity(Intent(this, RadarActivity::class.java))
        finish()
    }

    override fun doNotMoveCardSoFast() {
        titleTv.text = resources.getText(R.string.tap_msg)
        // The message fields are set in initNfcMessages during onCreate before any task exists, so
        // these non-null assertions hold once callbacks arrive.
        showAlert(mDoNotMoveCardMessage!!)
    }

    override fun unknownEmvCard() {
        titleTv.text = resources.getText(R.string.tap_msg)
        showAlert(mUnknownEmvCardMessage!!)
    }

    override fun cardWithLockedNfc() {
        titleTv.text = resources.getText(R.string.tap_msg)
        showAlert(mCardWithLockedNfcMessage!!)
    }

    override fun finishNfcReadCard() {
        // The next tap builds a new task through onNewIntent.
        mCardNfcAsyncTask = null
        mIsScanNow = false
    }
    //endregion

    /**
     * Show the hold-card prompt in the title
     */
    private fun showHoldCardPrompt() {
        titleTv.text = "Hold Card"
    }

    /**
     * Init NFC messages on card
     */
    private fun initNfcMessages() {
        mDoNotMoveCardMessage = getString(R.string.snack_doNotMoveCard)
        mCardWithLockedNfcMessage = getString(R.string.snack_lockedNfcCard)
        mUnknownEmvCardMessage = getString(R.string.snack_unknownEmv)
    }

    /**
     * Show info note to the user
     */
    private fun showAlert(message: String) {
        Utils.alert(this, "", message);
    }

    /**
     * Card type is not used yet
     */
    private fun parseCardType(cardType: String) {
    }

    /**
     * prepare card number to user prettier
     */
    private fun getPrettyCardNumber(card: String): String {
        // Needs at least 16 characters and ignores anything beyond them. For example,
        // "1234567812345678" becomes "1234 - 5678 - 1234 - 5678", while shorter input throws
        // StringIndexOutOfBoundsException.
        return StringBuilder()
            .append(card.substring(0, 4))
            .append(" - ")
            .append(card.substring(4, 8))
            .append(" - ")
            .append(card.substring(8, 12))
            .append(" - ")
            .append(card.substring(12, 16))
            .toString()
    }

    /**
     * Show Alert dialog to redirect to settings and turn nfc on
     */
    private fun showTurnOnNfcDialog() {
        // The dialog is built once and reused, so repeated resumes with NFC off show the same
        // instance.
        if (mTurnNfcDialog == null) {
            // The positive button opens the system NFC settings, and the negative button goes
            // through onBackPressed, which closes the screen.
            mTurnNfcDialog = AlertDialog.Builder(this)
                .setTitle(getString(R.string.ad_nfcTurnOn_title))
                .setMessage(getString(R.string.ad_nfcTurnOn_message))
                .setPositiveButton(getString(R.string.ad_nfcTurnOn_pos)) { dialog, which ->
                    val intent = Intent(Settings.ACTION_NFC_SETTINGS)
                    startActivity(intent)
                }
                .setNegativeButton(getString(R.string.ad_nfcTurnOn_neg)) { dialog, which -> onBackPressed() }
                .create()
        }
        mTurnNfcDialog!!.show()
    }

    private fun goToRepo() {
    }
}

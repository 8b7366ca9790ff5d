/*
 * Hosts a web page with JavaScript turned on and lets that page call back into the app through an
 * object it sees as "Android". The page address carries MainActivity.app_token as a query
 * parameter. When the page calls continueWithRS, the session id is stored in Common, and a local
 * broadcast asks listeners for "MainActivityAction" to run "scanToPay". This screen then closes.
 */
package uk.co.selvano.android.scan2pay

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import uk.co.selvano.android.Common
import uk.co.selvano.android.MainActivity
import uk.co.selvano.android.R
import uk.co.selvano.android.Utils
import uk.co.selvano.android.lib.CustomWebChromeClient
import uk.co.selvano.android.lib.MyWebViewClient

class RadarActivity : AppCompatActivity() {

    lateinit var webView : WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radar)
        webView = findViewById(R.id.webView)

        webView.settings.javaScriptEnabled = true
        // The interface is registered before loadUrl because WebView exposes added objects only to
        // pages loaded afterwards.
        webView.addJavascriptInterface(WebAppInterface(this), "Android")

        webView.webChromeClient = CustomWebChromeClient()
        webView.webViewClient = MyWebViewClient()
        webView.loadUrl("https://my.payportal.example/scan2pay/prepare.php?os=android&token=${MainActivity.app_token}")

        // The page load has already started, so this check only layers a dialog on top. OK
        // finishes the activity, but since the dialog is cancelable, dismissing it any other way
        // leaves the screen open.
        if(!Utils.isNetworkAvailable(this)) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Internet Error")
            builder.setMessage(getString(R.string.netErr))
                .setCancelable(true)
                .setNegativeButton(
                    "OK"
                ) { dialog, id -> finish() }
            val alert = builder.create()
            alert.show()
        }
    }

    /**
     * WebView calls these annotated methods from its own background thread, not the main thread.
     */
    inner class WebAppInterface(private val mContext: Context) {

        @JavascriptInterface
        fun continueWithRS(rsID: String) {
            // The id is saved before the broadcast so that a receiver handling "scanToPay" can
            // already read it from Common.
            Common.setRadarSessionId(rsID)
            val i = Intent("MainActivityAction")
            i.putExtra("action", "scanToPay")
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(i)
            finish()
        }

        @JavascriptInterface
        fun finishActivity() {
            finish()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
        // The home item still goes on to default handling after finish, and its result is what
        // gets returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}

package uk.co.selvano.android.lib;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Passes the page's console messages to the log, where the page's script can be followed.
 */
public class CustomWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("WebView", consoleMessage.message() + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        // Returning true marks the message as handled, so WebView does not log it a second time.
        return true;
    }
}

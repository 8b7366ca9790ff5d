package uk.co.selvano.android.lib;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the WebView instead of handing them to a browser.
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true stops the default handling. The load above keeps the page in this view.
        return true;
    }
}

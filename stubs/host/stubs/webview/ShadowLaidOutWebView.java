// Stand-in for the part of the WebView renderer that sizes the view: under Robolectric a WebView
// measures and lays out as nothing (0x0), so a snapshot of it has no pixels. This shadow measures
// and lays it out as a plain View, so its snapshot has the size it has on screen; the page itself
// still renders nothing. Registered in robolectric.properties.
package stubs.webview;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(WebView.class)
public class ShadowLaidOutWebView extends ShadowWebView {

    @RealObject
    private WebView realWebView;

    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Here wrap_content takes all the space offered; a real WebView sizes to its page.
        reflector(ViewReflector.class, realWebView).onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewReflector.class, realWebView).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    interface ViewReflector {
        @Direct
        void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}

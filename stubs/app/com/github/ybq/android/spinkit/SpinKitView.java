// Stand-in for the SpinKit spinner library, which no registry here serves: a plain indeterminate
// ProgressBar under the library's class name, so the layouts and ProcessPaymentActivity use it as is.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        // The style and colour attributes are ignored here, unlike in the library, which draws the
        // chosen spinner.
        super(context, attrs);
        setIndeterminate(true);
    }
}

/* Stand-in for BackgroundLibrary's BLTextView (com.noober.background): an AppCompat TextView that
   layouts can name. The library's bl_ background attributes are not used by this project's
   layouts and are ignored; backgrounds set with android:background work as usual. */
package com.noober.background.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class BLTextView extends AppCompatTextView {

    public BLTextView(Context context) {
        super(context);
    }

    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

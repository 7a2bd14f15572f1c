/*
 * Stand-in for BluePlayerView, the view of the BluePlayer ads SDK (com.gms.ads.vsdk), which puts it under
 * androidx.media3.ui although media3 has no such class; no registry here serves it. A plain FrameLayout that
 * the layouts can name; no ad is drawn into it.
 */
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BluePlayerView extends FrameLayout {
    public BluePlayerView(Context context) {
        super(context);
    }

    public BluePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BluePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

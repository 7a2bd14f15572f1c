package com.alletec.player.customviews;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is clipped to a rectangle with rounded corners (the card art of the home rows).
 */
public class SkyRoundCornerLayout extends FrameLayout {
    private static final float DEFAULT_RADIUS_DP = 8f;

    private float cornerRadius;

    public SkyRoundCornerLayout(Context context) {
        this(context, null);
    }

    public SkyRoundCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkyRoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = DEFAULT_RADIUS_DP * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        setClipToOutline(true);
    }
}

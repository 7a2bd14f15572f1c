package com.alletec.player.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * The live TV screen's player card: a CardView that the screen makes focusable, and that shows its focus
 * (selected and slightly raised) when {@link #updateFocus} is called.
 */
public class FocusableCardView extends CardView {
    private static final float FOCUSED_SCALE = 1.05f;
    private static final long FOCUS_ANIMATION_MS = 150L;

    public FocusableCardView(Context context) {
        super(context);
    }

    public FocusableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateFocus(boolean hasFocus) {
        setSelected(hasFocus);
        float scale = hasFocus ? FOCUSED_SCALE : 1f;
        animate().scaleX(scale).scaleY(scale).setDuration(FOCUS_ANIMATION_MS).start();
    }
}

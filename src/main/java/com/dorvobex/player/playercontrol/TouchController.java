package com.dorvobex.player.playercontrol;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The player's swipe gestures on the given view: a horizontal swipe seeks (the view's width spans SEEK_SPAN_MS),
 * a vertical swipe on the left half sets the brightness and on the right half the volume (the view's height spans
 * the whole range, up raises it). Taps go to the callback. Each swipe keeps the direction it started in.
 */
public class TouchController {
    /** How far (ms) a swipe across the whole width seeks. */
    public static final long SEEK_SPAN_MS = 120_000L;

    enum Mode { NONE, SEEK, BRIGHTNESS, VOLUME }

    private final IVideoTouchCallback callback;
    private final View view;
    private final int touchSlop;
    private final GestureDetector tapDetector;

    private Mode mode = Mode.NONE;
    private float downX;
    private float downY;
    private ProgressInfo startProgress;
    private AdjustInfo startSetting;

    @SuppressLint("ClickableViewAccessibility")
    public TouchController(IVideoTouchCallback callback, View view) {
        this.callback = callback;
        this.view = view;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                callback.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                callback.onDoubleTap();
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> onTouch(event));
    }

    boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mode = Mode.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event.getX() - downX, event.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == Mode.SEEK) {
                    callback.onAfterDropSeek();
                }
                mode = Mode.NONE;
                break;
            default:
                break;
        }
        if (mode == Mode.NONE) {
            tapDetector.onTouchEvent(event);
        }
        return true;
    }

    private void onMove(float dx, float dy) {
        if (mode == Mode.NONE) {
            if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                return;
            }
            startSwipe(Math.abs(dx) > Math.abs(dy));
            if (mode == Mode.NONE) {
                return;
            }
        }
        switch (mode) {
            case SEEK: {
                long span = view.getWidth() > 0 ? (long) (dx / view.getWidth() * SEEK_SPAN_MS) : 0L;
                long position = clamp(startProgress.current + span, startProgress.min, startProgress.max);
                callback.onDroppingSeek(position, startProgress.max);
                break;
            }
            case BRIGHTNESS:
                callback.changeBrightnessImpl(adjusted(dy));
                break;
            case VOLUME:
                callback.changeSystemVolumeImpl(adjusted(dy));
                break;
            default:
                break;
        }
    }

    private void startSwipe(boolean horizontal) {
        if (horizontal) {
            startProgress = callback.getProgressInfo();
            if (startProgress == null || startProgress.max <= startProgress.min) {
                return;
            }
            mode = Mode.SEEK;
            callback.onBeforeDropSeek();
        } else if (downX < view.getWidth() / 2f) {
            startSetting = callback.getBrightnessInfo();
            mode = Mode.BRIGHTNESS;
        } else {
            startSetting = callback.getVolumeInfo();
            mode = Mode.VOLUME;
        }
    }

    /** The setting moved by a vertical swipe of dy (negative is up). */
    private float adjusted(float dy) {
        float height = view.getHeight() > 0 ? view.getHeight() : 1f;
        float range = startSetting.max - startSetting.min;
        float value = startSetting.current - dy / height * range;
        return Math.min(startSetting.max, Math.max(startSetting.min, value));
    }

    private static long clamp(long value, long min, long max) {
        return Math.min(max, Math.max(min, value));
    }
}

package com.alletec.player.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from {@code startAngle} in proportion to {@code progress / progressMax}; the ad
 * countdown of the player screens.
 */
public class CircularProgressBar extends View {
    private static final long DEFAULT_ANIMATION_DURATION = 1000L;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;

    private float progress;
    private float progressMax = 100f;
    private float startAngle = 270f;
    private boolean roundBorder;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 4f * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.DKGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.WHITE);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, progressMax));
        invalidate();
    }

    public void updateProgress(int progress) {
        setProgress(progress);
    }

    public float getProgressMax() {
        return progressMax;
    }

    public void setProgressMax(float progressMax) {
        this.progressMax = progressMax > 0f ? progressMax : 100f;
        setProgress(progress);
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle % 360f;
        invalidate();
    }

    public boolean isRoundBorder() {
        return roundBorder;
    }

    public void setRoundBorder(boolean roundBorder) {
        this.roundBorder = roundBorder;
        progressPaint.setStrokeCap(roundBorder ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    /** Moves the ring from its current value to {@code target} over {@code duration} ms. */
    public void setProgressWithAnimation(float target, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
        animator.start();
    }

    public void animateProgress(float target, long duration) {
        setProgressWithAnimation(target, duration);
    }

    public void animateProgress(int target) {
        setProgressWithAnimation(target, DEFAULT_ANIMATION_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = progressPaint.getStrokeWidth() / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, backgroundPaint);
        canvas.drawArc(bounds, startAngle, 360f * progress / progressMax, false, progressPaint);
    }
}

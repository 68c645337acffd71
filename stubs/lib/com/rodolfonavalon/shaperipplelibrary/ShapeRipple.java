// Stand-in for ShapeRipple (com.rodolfonavalon.shaperipplelibrary, not on Maven Central): circles growing from the centre and fading out.
package com.rodolfonavalon.shaperipplelibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Unlike ShapeRipple, draws only circles in the theme's accent colour over a fixed period, with no
 * setter for shape, colour or duration, and reads none of that library's XML attributes.
 */
public class ShapeRipple extends View {

    private static final long DURATION_MS = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rippleColor;
    private int rippleCount = 3;
    private ValueAnimator animator;
    private float progress;

    public ShapeRipple(Context context) {
        this(context, null);
    }

    public ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        rippleColor = a.getColor(0, Color.WHITE);
        a.recycle();
        paint.setStyle(Paint.Style.FILL);
    }

    /** How many ripples grow at once, evenly spread over one period. */
    public void setRippleCount(int count) {
        rippleCount = Math.max(1, count);
        invalidate();
    }

    public boolean isRippling() {
        return animator != null;
    }

    public void startRipple() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopRipple() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRipple();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < rippleCount; i++) {
            // each ripple is a phase of the same growth, spread evenly over one period
            float phase = (progress + (float) i / rippleCount) % 1f;
            paint.setColor(rippleColor);
            paint.setAlpha(Math.round(255 * (1f - phase) * Color.alpha(rippleColor) / 255f));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * phase, paint);
        }
    }
}

// Stand-in for ExpandableLayout (net.cachapa.expandablelayout, not on Maven Central): a FrameLayout that folds its height away.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Starts collapsed; its measured height is the children's height times the expansion (0 to 1). */
public class ExpandableLayout extends FrameLayout {

    private static final long DURATION_MS = 300;

    private float expansion = 0f;
    private boolean expanded = false;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        // Layout attributes reach only FrameLayout here, so the library's el_expanded, el_duration
        // and orientation settings are ignored: this stub always starts collapsed, animates for a
        // fixed 300 ms and folds only height.
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        setExpanded(!expanded, animate);
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void setExpanded(boolean expand, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        expanded = expand;
        float target = expand ? 1f : 0f;
        if (animate && isAttachedToWindow() && expansion != target) {
            animator = ValueAnimator.ofFloat(expansion, target);
            animator.setDuration(DURATION_MS);
            animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
            animator.start();
        } else {
            setExpansion(target);
        }
    }

    public float getExpansion() {
        return expansion;
    }

    private void setExpansion(float value) {
        expansion = value;
        setVisibility(value == 0f ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), Math.round(height * expansion));
    }
}

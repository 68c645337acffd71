// Stand-in for PowerRefreshLayout (com.lovejjfg.powerrefresh, not on Maven Central): pulling the content down at its top reveals a header.
package com.lovejjfg.powerrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/** The header sits above the content, hidden until a pull; stopRefresh hides it again. */
public class PowerRefreshLayout extends LinearLayout {

    private final int touchSlop;
    private View header;
    private boolean refreshing;
    private float downY;

    public PowerRefreshLayout(Context context) {
        this(context, null);
    }

    public PowerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addHeader(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Hides the header; success tells whether the refresh it started went well. */
    public void stopRefresh(boolean success) {
        setRefreshing(false);
    }

    public void setRefreshing(boolean refresh) {
        refreshing = refresh;
        if (header != null) {
            header.setVisibility(refresh ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && header != null && ev.getY() - downY > touchSlop && !contentCanScrollUp()) {
                    setRefreshing(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // the pull that revealed the header ends here
        return refreshing || super.onTouchEvent(event);
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}

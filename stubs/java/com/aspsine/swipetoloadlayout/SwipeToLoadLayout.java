// Stand-in for SwipeToLoadLayout: header (id swipe_refresh_header) above target (id swipe_target), pull down to refresh.
package com.aspsine.swipetoloadlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Only the refresh header is handled in this stub; the library's load-more footer (id
 * swipe_load_more_footer, setLoadingMore, OnLoadMoreListener, setLoadMoreEnabled) and
 * setRefreshEnabled are absent.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_NONE = 0;
    private static final int STATUS_SWIPING = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_RETURNING = 3;

    private final int touchSlop;
    private View headerView;
    private View targetView;
    private OnRefreshListener refreshListener;
    private int status = STATUS_NONE;
    private int offset;
    private float lastY;
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (status == STATUS_REFRESHING) {
                return;
            }
            if (status == STATUS_NONE) {
                trigger().onPrepare();
            }
            startRefresh();
        } else if (status == STATUS_REFRESHING) {
            trigger().onComplete();
            returnToStart(true);
        }
    }

    private SwipeTrigger trigger() {
        return (SwipeTrigger) headerView;
    }

    private void startRefresh() {
        status = STATUS_REFRESHING;
        animateOffsetTo(headerView.getMeasuredHeight(), false);
        ((SwipeRefreshTrigger) headerView).onRefresh();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void returnToStart(boolean complete) {
        status = STATUS_RETURNING;
        animateOffsetTo(0, complete);
    }

    private void animateOffsetTo(int to, boolean complete) {
        if (animator != null) {
            animator.cancel();
        }
        // Every move lasts a fixed 200 ms in this stub, while the library has a separate duration
        // setter for each kind of scroll.
        animator = ValueAnimator.ofInt(offset, to).setDuration(200);
        animator.addUpdateListener(a -> {
            setOffset((int) a.getAnimatedValue());
            trigger().onMove(offset, complete, true);
            if (a.getAnimatedFraction() == 1f && status == STATUS_RETURNING) {
                status = STATUS_NONE;
                trigger().onReset();
            }
        });
        animator.start();
    }

    private void setOffset(int newOffset) {
        headerView.offsetTopAndBottom(newOffset - offset);
        targetView.offsetTopAndBottom(newOffset - offset);
        offset = newOffset;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child.getId() == R.id.swipe_refresh_header) {
            headerView = child;
        } else if (child.getId() == R.id.swipe_target) {
            targetView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        targetView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Refreshing before the first measure: hold the header's height once it is known.
        if (status == STATUS_REFRESHING && !animator.isRunning()) {
            offset = headerView.getMeasuredHeight();
        }
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        targetView.layout(left, top, left + targetView.getMeasuredWidth(), top + targetView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return status == STATUS_SWIPING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return true;
    }

    private void handleTouch(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (status == STATUS_NONE && y - lastY > touchSlop && !targetView.canScrollVertically(-1)) {
                    status = STATUS_SWIPING;
                    lastY = y;
                    trigger().onPrepare();
                }
                if (status == STATUS_SWIPING) {
                    setOffset(Math.max(0, offset + (int) ((y - lastY) / 2)));
                    lastY = y;
                    trigger().onMove(offset, false, false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (status != STATUS_SWIPING) {
                    break;
                }
                if (offset >= headerView.getMeasuredHeight()) {
                    trigger().onRelease();
                    startRefresh();
                } else {
                    returnToStart(false);
                }
                break;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}

// Stand-in for SmartRefreshLayout 1.x: wraps one content view; pull down at the top refreshes, pull up at the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * No header or footer view is drawn and only the first child slides, whereas the library shows a
 * header and footer in that gap.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_BUSY = 2;

    private final int touchSlop;
    private final int triggerDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = STATE_NONE;
    private float downY;
    private float offset;
    private boolean pullDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh(int delayed) {
        // Ends any busy state, a load more as well, unlike the library, whose finishRefresh acts
        // only on a running refresh.
        postDelayed(this::finish, delayed);
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(this::finish, delayed);
    }

    private void finish() {
        state = STATE_NONE;
        getChildAt(0).animate().translationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return state == STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return true;
    }

    private void handleTouch(MotionEvent ev) {
        View content = getChildAt(0);
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - downY;
                // Pull-down starts only once an OnRefreshListener is set, while the library
                // enables refresh by default.
                if (state == STATE_NONE
                        && (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)
                        || dy < -touchSlop && loadMoreListener != null && !content.canScrollVertically(1))) {
                    state = STATE_DRAGGING;
                    pullDown = dy > 0;
                    downY = y;
                    dy = 0;
                }
                if (state == STATE_DRAGGING) {
                    offset = pullDown ? Math.max(0, dy / 2) : Math.min(0, dy / 2);
                    content.setTranslationY(offset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state != STATE_DRAGGING) {
                    break;
                }
                if (pullDown && offset >= triggerDistance) {
                    state = STATE_BUSY;
                    content.animate().translationY(triggerDistance);
                    refreshListener.onRefresh(this);
                } else if (!pullDown && offset <= -triggerDistance) {
                    state = STATE_BUSY;
                    content.animate().translationY(-triggerDistance);
                    loadMoreListener.onLoadMore(this);
                } else {
                    finish();
                }
                offset = 0;
                break;
        }
    }
}

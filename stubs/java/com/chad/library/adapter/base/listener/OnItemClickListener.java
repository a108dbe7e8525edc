// Stand-in for BaseRecyclerViewAdapterHelper 2.x listener.OnItemClickListener: a tap on an item row.
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Only single taps on data rows reach onSimpleItemClick here; the library's class extends
 * SimpleClickListener, which also handles long clicks and child-view clicks and sets the pressed
 * state on rows.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;
    private long lastTime = -1;
    private int lastAction = -1;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        recyclerView = rv;
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    if (child != null) {
                        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
                        int position = recyclerView.getChildAdapterPosition(child);
                        // Only data rows: not the empty view, footers or the load-more row.
                        if (position != RecyclerView.NO_POSITION && position < adapter.getData().size()) {
                            onSimpleItemClick(adapter, child, position);
                        }
                    }
                    return false;
                }
            });
        }
        // RecyclerView passes an event here again from onTouchEvent once the touched row is gone: feed each once.
        if (e.getEventTime() != lastTime || e.getActionMasked() != lastAction) {
            lastTime = e.getEventTime();
            lastAction = e.getActionMasked();
            gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

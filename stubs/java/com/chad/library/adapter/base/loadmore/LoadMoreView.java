// Stand-in for BaseRecyclerViewAdapterHelper 2.x LoadMoreView: the load-more footer's layout and state views.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** Shows the one view matching the status; none at the end when endGone. */
    public void convert(BaseViewHolder holder, int status, boolean endGone) {
        boolean loading = status == STATUS_DEFAULT || status == STATUS_LOADING;
        holder.getView(getLoadingViewId()).setVisibility(loading ? View.VISIBLE : View.GONE);
        holder.getView(getLoadFailViewId()).setVisibility(status == STATUS_FAIL ? View.VISIBLE : View.GONE);
        holder.getView(getLoadEndViewId()).setVisibility(status == STATUS_END && !endGone ? View.VISIBLE : View.GONE);
    }
}

/*
 * Gives the quick adapter's load-more footer its layout and the ids of its loading, failed and
 * no-more views, which the base LoadMoreView switches between.
 */
package com.frame.baselibrary.wight.refresh;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.frame.baselibrary.R;

/**
 * The list footer: loading, failed and no more.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.base_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.base_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.base_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.base_load_more_end;
    }
}

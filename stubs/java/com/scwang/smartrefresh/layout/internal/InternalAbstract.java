// Stand-in for SmartRefreshLayout 1.x InternalAbstract: a RelativeLayout base for headers, optionally wrapping a view.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

public abstract class InternalAbstract extends RelativeLayout implements RefreshInternal {

    protected InternalAbstract(View wrappedView) {
        this(wrappedView, null);
    }

    /**
     * wrappedInternal is ignored; the library's InternalAbstract keeps it and forwards calls to
     * it.
     */
    protected InternalAbstract(View wrappedView, RefreshInternal wrappedInternal) {
        super(wrappedView.getContext());
        addView(wrappedView);
    }

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

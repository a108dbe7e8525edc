/*
 * SmartRefreshLayout header that adds no behaviour of its own, since every RefreshHeader method
 * comes from InternalAbstract. Its constructors are protected, so only subclasses or same-package
 * code can create it.
 */
package com.frame.baselibrary.wight.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class CustomHeader extends InternalAbstract implements RefreshHeader {

    protected CustomHeader(View view) {
        super(view);
    }

    protected CustomHeader(View wrappedView, RefreshInternal wrapped) {
        super(wrappedView, wrapped);
    }

    protected CustomHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

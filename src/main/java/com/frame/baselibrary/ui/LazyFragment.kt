/*
 * Runs initView and initData in the first onResume in which the fragment is not hidden. The root
 * view is cached across view recreation. Clearing isLoaded in onDestroyView makes initialization
 * run again on the same cached view after it is rebuilt.
 */
package com.frame.baselibrary.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Top-level log tag used by LazyFragment's lazyInit message.
 */
const val TAG="LazyXFragment"

abstract class LazyFragment: Fragment() {
    private var mRootView:View? = null
    private var isLoaded=false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (mRootView==null) {
            if (getLayoutId()>0) {
                mRootView=inflater.inflate(getLayoutId(), null)
            }
        } else {
            (mRootView!!.parent as? ViewGroup)?.removeView(mRootView)
        }
        return mRootView
    }

    override fun onResume() {
        super.onResume()
        // A fragment that is hidden when resumed is skipped here, and this class tries again only
        // at a later onResume.
        if (!isLoaded&&!isHidden) {
            lazyInit()
            Log.d(TAG,"lazyInit:!!!!!!!")
            isLoaded=true
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The next onResume will initialize the same cached root view again.
        isLoaded=false
    }

    private fun lazyInit() {
        initView(mRootView)
        initData()
    }

    protected abstract fun getLayoutId(): Int
    protected abstract fun initView(rootView: View?)
    protected abstract fun initData()
}

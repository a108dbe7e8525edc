/*
 * Delays the subclass's initView and initData until the fragment is really shown. It uses
 * onActivityCreated for fragments added directly and setUserVisibleHint for ViewPager pages. The
 * root view is inflated once and kept when the view is recreated. The isLazyLoad flag makes
 * initialization run once per instance; later visible callbacks go to onRestart.
 */
package com.frame.baselibrary.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.frame.baselibrary.BaseApplication

/***
 * 提供懒加载相关功能，子类无需关注View是如何被加载的。
 */
abstract class BaseLazyFragment : Fragment() {
    /**
     * Uses the runtime class name, so each subclass logs under its own name.
     */
    protected val TAG:String by lazy { this.javaClass.name }
    private var isLazyLoad = false
    private var mRootView: View? = null
    // 当前Fragment是否对用户可见
    var isFragmentVisible = false
    // setUserVisibleHint是否已被调用过
    private var isReplaceFragment = false

    /**
     * 懒加载是否已执行
     */
    protected fun isLazyLoad(): Boolean {
        return isLazyLoad
    }

    protected fun setLazyLoad(lazyLoad: Boolean) {
        isLazyLoad = lazyLoad
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (mRootView == null) {
            if (getLayoutId() > 0) {
                // With no parent, the root's layout_ attributes are ignored; if getLayoutId is
                // zero or negative, no view is created and null is returned.
                mRootView = inflater.inflate(getLayoutId(), null)
            }
        } else {
            (mRootView!!.parent as? ViewGroup)?.removeView(mRootView)
        }
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no visibility hint yet, the fragment loads at once; inside a ViewPager it waits
        // until its page is visible.
        if (isReplaceFragment) {
            if (isFragmentVisible) {
                // 当前执行界面是可见的。执行懒加载。
                initLazyLoad()
            }
        } else {
            initLazyLoad()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 对于ViewPager+Fragment来说，可见性在这里回调，所以需要在这个地方执行对应的逻辑
        isReplaceFragment = true
        isFragmentVisible = isVisibleToUser
        // A hint that arrives before the view exists is only recorded, and onActivityCreated later
        // loads the page using isFragmentVisible.
        if (isVisibleToUser && view != null) {
            if (!isLazyLoad) {
                initLazyLoad()
            } else {
                // Becoming visible again after loading, for example when swiping back, calls
                // onRestart instead of initializing again.
                onRestart()
            }
        }
    }

    protected open fun onRestart() {
    }

    protected fun initLazyLoad() {
        if (!isLazyLoad) {
            isLazyLoad = true
            initFragment()
        }
    }

    /**
     * fragment 初始化代码触发，因为是懒加载，所以会比正常的初始代码触发点更加靠后。
     */
    protected fun initFragment() {
        initView(mRootView)
        initData()
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    /**
     * Scoped to this fragment, so it is not shared with the host activity or with sibling
     * fragments.
     */
    fun <T : ViewModel> getViewModel(cls: Class<T>): T = ViewModelProvider(
        this
        , ViewModelProvider.AndroidViewModelFactory(BaseApplication.application)
    ).get(cls)

    protected abstract fun getLayoutId(): Int
    protected abstract fun initView(view: View?)
    protected abstract fun initData()
}

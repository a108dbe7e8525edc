/*
 * Shows several widgets in a lazily loaded fragment. initData animates two horizontal bars and a
 * circular bar to 60, and sets a product bar to 50 with a listener that logs progress. initView
 * makes pull-to-refresh and load-more close after a delay without loading anything. It also makes
 * the text open an image preview and the two buttons navigate through ARouter to the login and
 * share routes. Image paths return through onActivityResult.
 */
package com.renvatia.book.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.login.interceptor.LoginNavigationCallBack
import com.frame.baselibrary.RoutePath
import com.frame.baselibrary.ui.ImagePreviewActivity
import com.frame.baselibrary.ui.LazyFragment
import com.frame.baselibrary.util.ImageSelector
import com.frame.baselibrary.util.JsonUtil
import com.frame.baselibrary.util.Utils
import com.frame.baselibrary.wight.CircleProgressBar
import com.frame.baselibrary.wight.HorizontalProgressBar
import com.frame.baselibrary.wight.HorizontalProgressBar1
import com.frame.baselibrary.wight.ProductProgressBar
import com.renvatia.book.BuildConfig
import com.renvatia.book.R
import com.renvatia.book.utils.PhoneListUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class OneFragment : LazyFragment() {
    /**
     * Holds the paths from the last successful image selection; null until one arrives.
     */
    private var stringList: List<String>? = null

    override fun initData() {
        Log.e("fragment", "OneFragment")
        // Each view is looked up by id, so the fragment's view must exist; the result of setting
        // progress is chained straight into starting the animation.
        requireView().findViewById<HorizontalProgressBar>(R.id.progress).setProgressWithAnimation(60f).startProgressAnimation()
        requireView().findViewById<HorizontalProgressBar1>(R.id.progress1).setProgressWithAnimation(60f).startProgressAnimation()
        requireView().findViewById<CircleProgressBar>(R.id.circleProgressBar).setAnimation(60f)
        requireView().findViewById<ProductProgressBar>(R.id.productProgressBar).setProgress(50f).setProgressListener(ProductProgressBar.ProgressListener { currentProgress ->
            Log.e("allen", "currentProgressListener: $currentProgress")
        })

    }

    override fun initView(view: View?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Closes the refresh indicator after a 2000 ms delay; no data is reloaded, and
            // load-more below behaves the same way.
            it.finishRefresh(2000)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            it.finishLoadMore(2000)
        }
      // Opens the preview at index 0; the phone list is logged as JSON only in a LOG_DEBUG build.
      requireView().findViewById<TextView>(R.id.tvFragmentOne).setOnClickListener{
          ImagePreviewActivity.start(this@OneFragment, Utils.getImageList("B1315676638146462717201910211435552470031.jpg"), 0, true, 2)
          if (BuildConfig.LOG_DEBUG) Log.e("toJson", JsonUtil.toJson(PhoneListUtils.getDataList(this.context)))
      }
        requireView().findViewById<Button>(R.id.login).setOnClickListener {
            ARouter.getInstance().build(RoutePath.LOGIN_PATH).navigation()
        }
        requireView().findViewById<Button>(R.id.share).setOnClickListener {

            // Unlike the login button, this navigation passes the host activity and a
            // LoginNavigationCallBack, so that callback receives the route's outcome.
            ARouter.getInstance().build(RoutePath.SHARE_PATH)
                    .withString("share_content", "分享数据到微博")
                    .navigation(activity, LoginNavigationCallBack())

        }
    }

    override fun getLayoutId() = R.layout.fragment_one

    /**
     * 创建Fragment
     */
    companion object {
        @JvmStatic
        fun newInstance() = OneFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }


     /**
      * Any other request code, or a cancelled result, leaves the previously stored list in place.
      */
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
            stringList = ImageSelector.obtainPathResult(data)

    }
}

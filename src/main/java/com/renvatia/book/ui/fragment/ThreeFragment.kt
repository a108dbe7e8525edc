package com.renvatia.book.ui.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.aspsine.swipetoloadlayout.OnRefreshListener
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.frame.baselibrary.ui.BaseLazyFragment
import com.frame.baselibrary.wight.PopTop
import com.renvatia.book.R
import kotlin.jvm.JvmStatic

/**
 * Lazily loaded page for fragment_nav_jd. Pull-to-refresh only shows the indicator for 3 s, and
 * tapping rlFlash plays the animation.
 */
class ThreeFragment : BaseLazyFragment(), OnRefreshListener {

    //Animation执行的顺序
    private var animatorSet = AnimatorSet()

    //下拉刷新
    override fun initView(view: View?) {
        requireView().findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).setOnRefreshListener(this)
        requireView().findViewById<TextView>(R.id.tv_jd).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        createPopupWindow()
                    }
                }
        )
    }

    override fun onRefresh() {
        // No data is loaded here. The indicator is cleared after 3000 ms, on the layout found now,
        // as the fragment's view may be gone by then.
        val swipeToLoadLayout = requireView().findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
        swipeToLoadLayout.postDelayed(
                {
                    swipeToLoadLayout.isRefreshing = false
                },3000)
    }

    // open pop window
    private fun createPopupWindow() {

        // The popup is anchored on tv_jd. Both of its callbacks do nothing here.
        PopTop.Builder(context)
                .setView(requireView().findViewById<TextView>(R.id.tv_jd))
                .setPopTopOnClick(object : PopTop.PopTopOnClick {
                    override fun EditOnclick() {
                    }

                    override fun DelOnclick() {
                    }
                })
                .show()
    }

    //Animation执行的顺序
    private fun startPlaySequentiallyAnim() {
        // Each tap stops the previous run and builds a new set, so animators and listeners don't
        // pile up on one set.
        animatorSet.cancel()
        animatorSet = AnimatorSet()
        val rlFlash = requireView().findViewById<RelativeLayout>(R.id.rlFlash)
        val animator1 = ObjectAnimator.ofFloat(rlFlash, "TranslationY", 0f, 200f)
        val animator2 = ObjectAnimator.ofFloat(rlFlash, "TranslationX", 0f, 200f)
        val animator3 = ObjectAnimator.ofFloat(rlFlash, "rotation", 0f, 60f, 0f)
        // X and Y translation run together, then the rotation. setDuration applies 2000 ms to each
        // child, so a run lasts 4000 ms.
        animatorSet.play(animator1).with(animator2).before(animator3)
        animatorSet.duration = 2000
        animatorSet.start()

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // Rotation already returns to 0 through its last keyframe. Only the translations are
            // put back here, on the view that was animated, as the fragment's view may be gone.
            override fun onAnimationEnd(animation: Animator) {
                rlFlash.translationX = 0f //将X位移置于0
                rlFlash.translationY = 0f //将Y位移置于0
                Log.e("111", Thread.currentThread().name)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    private fun singleAnim() {
        // scale around the bottom edge
        requireView().findViewById<RelativeLayout>(R.id.rlFlash).pivotY = requireView().findViewById<RelativeLayout>(R.id.rlFlash).height.toFloat()
        // Animates vertical scale 1.0 → 0.8 → 1.0 over 1000 ms.
        val scaleY = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.rlFlash), "scaleY", 1.0f, 0.8f, 1.0f)
        scaleY.duration = 1000
        scaleY.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nav_jd
    }

    override fun initData() {
        Log.e("fragment","ThreeFragment")

        // Posted so the refresh state is set once the view's queued work runs, not during this
        // setup call.
        requireView().findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).post{
            requireView().findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isRefreshing = true
        }
        requireView().findViewById<RelativeLayout>(R.id.rlFlash).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        startPlaySequentiallyAnim()
                    }
                })
    }

    companion object {
        @JvmStatic
        fun newInstance(): ThreeFragment {
            // The arguments bundle is empty.
            val fragment: ThreeFragment = ThreeFragment()
            val bundle: Bundle = Bundle()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}

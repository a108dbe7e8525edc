/*
 * Shows a loading dialog with a fixed style and layout on top of BaseDialog, and keeps its Lottie
 * animation in step with the fragment lifecycle by resuming it in onResume and pausing it in
 * onPause.
 */
package com.frame.baselibrary.wight.dialog

import android.os.Bundle
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.frame.baselibrary.R

class LoadingDialog : BaseDialog() {
    override fun getDialogStyle() = R.style.CommLightDialog

    override fun getDialogLayout() = R.layout.base_loading_dialog

    override fun bindView(view: View, savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        // The view is looked up again on each callback and assumed to exist once the fragment has
        // resumed.
        val progressBar = view!!.findViewById<LottieAnimationView>(R.id.progressBar)
        progressBar.resumeAnimation()
    }

    override fun onPause() {
        super.onPause()
        val progressBar = view!!.findViewById<LottieAnimationView>(R.id.progressBar)
        progressBar.pauseAnimation()
    }

    override fun getDialogTag() = "LoadingDialog"
}

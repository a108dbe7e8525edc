/*
 * Share screen that shows any text passed as "share_content". On creation it reports success or
 * failure depending on whether the shared account service says a user is logged in. It can also
 * open the login route, or be started through the static helper.
 */
package com.example.share

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.frame.baselibrary.RoutePath
import com.ixranor.ServiceFactory
import com.frame.baselibrary.ui.BaseActivity
import com.frame.baselibrary.util.ToastUtils

import android.content.Context
import kotlin.jvm.JvmStatic

@Route(path = RoutePath.SHARE_PATH)
open class ShareMainActivity : BaseActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_share)
        if (intent != null) {
            val shareContent = intent.getStringExtra("share_content")

            // A missing or empty extra leaves the layout's text unchanged.
            if (!TextUtils.isEmpty(shareContent)) {
                val share_content = findViewById<TextView>(R.id.share_content)
                share_content.text = shareContent
            }
        }
        share()
    }

    private fun share() {
        // The factory getter substitutes an empty service when none was registered, so the null
        // branch is never reached. Without a registered service, this reports failure.
        val mAccountService = ServiceFactory.instance.mAccountService
        if (mAccountService != null) {
            if (mAccountService.isLogin()) {
                ToastUtils.showShort("分享成功")
            } else {
                ToastUtils.showShort("分享失败：用户未登录")
            }
        }
    }

    /**
     * No "path" extra is given, so login finishes without forwarding.
     */
    fun shareLogin(view: View) {
        ARouter.getInstance().build(RoutePath.LOGIN_PATH)
                .navigation()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ShareMainActivity::class.java))
        }
    }
}

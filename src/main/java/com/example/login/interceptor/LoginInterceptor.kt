/*
 * An ARouter interceptor that stops navigation to the share route while no user is logged in and
 * lets every other route through. Login state comes from the account service in ServiceFactory on
 * each navigation.
 */
package com.example.login.interceptor

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.frame.baselibrary.RoutePath
import com.ixranor.ServiceFactory

@Interceptor(priority = 1)
class LoginInterceptor : IInterceptor {
    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        // The !! throws if ServiceFactory holds no account service. Because && short-circuits,
        // routes other than SHARE_PATH never reach that lookup.
        if (postcard.path == RoutePath.SHARE_PATH && !ServiceFactory.instance.mAccountService!!.isLogin()) {
            callback.onInterrupt(RuntimeException("用户未登录"))
        } else {
            callback.onContinue(postcard)
        }
    }

    override fun init(context: Context) {
    }
}

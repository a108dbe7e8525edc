/*
 * Redirects any interrupted navigation to the login screen. It passes along the blocked route's
 * extras and its path, so login can continue to that route afterwards.
 */
package com.example.login.interceptor

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.frame.baselibrary.RoutePath

class LoginNavigationCallBack : NavigationCallback {
    override fun onFound(postcard: Postcard?) {
    }

    override fun onLost(postcard: Postcard?) {
    }

    override fun onArrival(postcard: Postcard?) {

    }

    override fun onInterrupt(postcard: Postcard?) {
        // A null postcard leaves path null, so login only closes.
        val path = postcard?.path;
        val bundle = postcard?.extras
        ARouter.getInstance().build(RoutePath.LOGIN_PATH).with(bundle).withString("path",path).navigation()
    }
}

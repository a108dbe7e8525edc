/*
 * Keeps every instance registered with AppManager from onCreate until onDestroy, so the manager's
 * list follows the activities that are currently alive. It also supplies a loading dialog that is
 * built on first use and a ViewModel lookup scoped to this activity. It adds a one-shot ping
 * reachability check and a helper that lets the content's first child fit the system windows.
 */
package com.frame.baselibrary.ui

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.frame.baselibrary.util.AppManager
import com.frame.baselibrary.util.ShellUtils
import com.frame.baselibrary.wight.dialog.LoadingDialog

open class BaseActivity: FragmentActivity() {

    /**
     * Built only on first access and reused afterwards, so activities that never show loading
     * never create it.
     */
    val loadingDialog:LoadingDialog by lazy { LoadingDialog() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getAppManager().addActivity(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getAppManager().removeActivity(this)
    }

    /**
     * Scoped to this activity, so repeated calls with the same class return one instance; the
     * application-based factory allows AndroidViewModel subclasses.
     */
    fun <T : ViewModel> getViewModel(cls:Class<T>)=ViewModelProvider(
        this
        , ViewModelProvider.AndroidViewModelFactory(application)
    ).get(cls)

    /**
     * Pings the host once through the shell; falls back to 223.5.5.5 when none is given.
     */
    fun isAvailableByPing(ip: String?): Boolean {
        val address = if (ip == null || ip.isEmpty()) "223.5.5.5" else ip
        // only plain host names and IP addresses are passed to the shell
        if (!address.matches(Regex("[A-Za-z0-9.:-]+"))) {
            return false
        }
        val result = ShellUtils.execCmd(String.format("ping -c 1 %s", address), false)
        // Reachability is decided by the exit code alone; the messages below are only logged.
        val ret = result.result == 0
        if (result.successMsg != null) {
            Log.d(
                "NetUtil",
                "isAvailableByPing() called" + result.successMsg
            )
        }
        if (result.errorMsg != null) {
            Log.d(
                "NetUtil",
                "isAvailableByPing() called" + result.errorMsg
            )
        }
        return ret
    }

    /**
     * Makes the first child of the content view fit the system windows.
     *
     * @param activity
     * @param color    top布局颜色 (unused)
     */
    protected fun initStatus(activity: Activity, color: Int) {
        val mContentView = activity.findViewById<View>(android.R.id.content)
        // Does nothing if content is not a ViewGroup or has no child yet, so call it after
        // setContentView.
        if (mContentView is ViewGroup) {
            if (mContentView.childCount > 0) {
                val mChildView = mContentView.getChildAt(0)
                mChildView.fitsSystemWindows = true
            }
        }
    }
}

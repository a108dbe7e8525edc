/*
 * One shared AppManager, created on the first getAppManager call, records activities in a stack
 * through add and remove calls.
 */
package com.frame.baselibrary.util

import android.app.Activity
import java.util.Stack

/**
 * The stack of activities that currently exist, kept by BaseActivity.
 */
class AppManager private constructor() {
    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        // Stack.remove drops the first matching entry and does nothing if the activity is not in
        // the stack.
        activityStack.remove(activity)
    }

    companion object {
        private val instance by lazy { AppManager() }

        @JvmStatic
        fun getAppManager(): AppManager = instance
    }
}

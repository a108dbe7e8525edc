/*
 * Stores the login token, and the current user as Gson JSON, in a private "login" preferences
 * file; each write is applied in the background.
 */
package com.renvatia.book.local

import android.content.Context
import com.frame.baselibrary.BaseApplication
import com.google.gson.Gson
import com.renvatia.book.ui.user.bean.UserBean

object LoginManager {
    /**
     * Looked up on each call; the system hands back the same preferences object for the same name.
     */
    private fun sp() = BaseApplication.application.getSharedPreferences("login", Context.MODE_PRIVATE)

    fun setToken(token: String) {
        sp().edit().putString("token", token).apply()
    }

    fun setLoginUser(user: UserBean) {
        sp().edit().putString("login_user", Gson().toJson(user)).apply()
    }
}

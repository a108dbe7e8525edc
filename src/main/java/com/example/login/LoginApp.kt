/*
 * Registers the login module's AccountService as the shared factory's account service when the
 * module's app setup runs.
 */
package com.example.login

import android.app.Application

import com.ixranor.ServiceFactory
import com.frame.baselibrary.BaseApplication

class LoginApp : BaseApplication() {
    override fun initModuleApp(application: Application) {
        ServiceFactory.instance.mAccountService = AccountService()
    }

    override fun initModuleData(application: Application) {

    }
}

/*
 * Holds fully qualified class names of module applications, here only LoginApp.
 */
package com.ixranor

class AppConfig {
    companion object {
        private val LoginApp = "com.example.login.LoginApp"

        var moduleApps = arrayOf(LoginApp)
    }
}

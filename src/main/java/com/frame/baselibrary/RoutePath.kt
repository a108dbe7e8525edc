/*
 * Route strings shared by the @Route annotations and the ARouter navigation calls.
 */
package com.frame.baselibrary

object RoutePath {
    const val LOGIN_PATH = "/test/login"
    const val SHARE_PATH = "/share/share"
}

package com.frame.baselibrary

object RoutePath {
    /**
     * Also written as a literal in the interceptor and share screen.
     */
    const val LOGIN_PATH = "/test/login"
    const val SHARE_PATH = "/share/share"
}

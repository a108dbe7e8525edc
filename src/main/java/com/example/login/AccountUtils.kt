/*
 * Holds the current user for the whole process; null means no one is logged in.
 */
package com.example.login

object AccountUtils {
    var userInfo: UserInfo? = null
}

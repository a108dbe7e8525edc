/*
 * Contract modules implement to expose login state and an account id, which may be null.
 */
package com.ixranor.service

interface IAccountService {

    fun isLogin(): Boolean

    fun getAccountId(): String?
}

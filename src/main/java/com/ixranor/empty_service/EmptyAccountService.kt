/*
 * Fallback account service: never logged in, empty account id; the factory supplies it when none
 * was set.
 */
package com.ixranor.empty_service

import com.ixranor.service.IAccountService

class EmptyAccountService : IAccountService {

    override fun isLogin(): Boolean {
        return false
    }

    override fun getAccountId(): String {
        return ""
    }
}

/*
 * Reports login state and the account id from AccountUtils.userInfo; a null user means logged out.
 */
package com.example.login

import com.ixranor.service.IAccountService

class AccountService : IAccountService {

    override fun isLogin(): Boolean {
        return AccountUtils.userInfo != null
    }

    override fun getAccountId(): String? {
        return AccountUtils.userInfo?.accountId
    }
}

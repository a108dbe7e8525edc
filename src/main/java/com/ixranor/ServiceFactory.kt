/*
 * Single shared holder of the account service, created through a holder object. Reading
 * mAccountService never yields null, because the getter installs an empty fallback on first read.
 */
package com.ixranor

import com.ixranor.empty_service.EmptyAccountService
import com.ixranor.service.IAccountService

class ServiceFactory {
    companion object {
        val instance = SingletonHolder.serviceFactory
    }

    private object SingletonHolder {
        val serviceFactory = ServiceFactory()
    }

    var mAccountService: IAccountService? = null
        get() {
            if (field == null) {
                field = EmptyAccountService()
            }
            return field
        }
}

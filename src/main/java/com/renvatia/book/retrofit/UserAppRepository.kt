/*
 * Thin suspend wrappers over UserAppService for login and profile.
 */
package com.renvatia.book.retrofit

import com.renvatia.book.ui.user.bean.Login
import com.renvatia.book.ui.user.bean.User

class UserAppRepository(private val service: UserAppService) {
    /**
     * Copies the map into the nullable-typed HashMap that the service declares.
     */
    suspend fun login(map: HashMap<String, String>): Login = service.login(HashMap<String?, String?>(map))

    suspend fun profile(token: String): User = service.profile(token)
}

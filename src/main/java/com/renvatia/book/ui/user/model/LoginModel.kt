package com.renvatia.book.ui.user.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.frame.baselibrary.BaseViewModel
import com.frame.baselibrary.GlobalCoroutineExceptionHandler
import com.renvatia.book.local.LoginManager
import com.renvatia.book.retrofit.A
import com.renvatia.book.ui.user.bean.User
import kotlinx.coroutines.launch

class LoginModel: BaseViewModel() {

    var userInfoLiveData = MutableLiveData<User>()

    private val exceptionHandler = GlobalCoroutineExceptionHandler()

    fun login(hashMap: HashMap<String, String>) {
        viewModelScope.launch(exceptionHandler) {
            val login = A.getUserAppRepository().login(hashMap)
            // A missing token is stored as an empty string, and the profile is still requested
            // with it.
            LoginManager.setToken(login?.data?.token ?: "")
            val profile = A.getUserAppRepository().profile(login?.data?.token ?: "")
            // Assigning value is valid here because viewModelScope runs on the main dispatcher.
            userInfoLiveData.value = profile
        }
    }
}

package com.renvatia.book.ui.user.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.frame.baselibrary.BaseViewModel
import com.frame.baselibrary.GlobalCoroutineExceptionHandler
import com.renvatia.book.local.LoginManager
import com.renvatia.book.retrofit.RetrofitClient
import com.renvatia.book.ui.user.bean.User
import kotlinx.coroutines.launch

class LoginModel: BaseViewModel() {

    var userInfoLiveData = MutableLiveData<User>()

    private val exceptionHandler = GlobalCoroutineExceptionHandler()

    fun login(hashMap: HashMap<String, String>) {
        viewModelScope.launch(exceptionHandler) {
            try {
                val login = RetrofitClient.getUserAppRepository().login(hashMap)
                // Without a token (a failed login) the stored one stays and no profile is asked
                // for; an empty User still closes the loading dialog.
                val token = login?.data?.token
                val profile = if (token == null) User() else {
                    LoginManager.setToken(token)
                    RetrofitClient.getUserAppRepository().profile(token)
                }
                // Assigning value is valid here because viewModelScope runs on the main dispatcher.
                userInfoLiveData.value = profile
            } catch (e: Exception) {
                // A failed request closes the loading dialog too; the handler shows its message.
                userInfoLiveData.value = User()
                throw e
            }
        }
    }
}

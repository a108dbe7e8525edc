/*
 * Base view model with an observable loading flag; both setters use setValue, which requires the
 * main thread.
 */
package com.frame.baselibrary

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel: ViewModel() {
    var loading = MutableLiveData<Boolean>()

    fun showLoading() {
        loading.value = true
    }

    fun hideLoading() {
        loading.value = false
    }
}

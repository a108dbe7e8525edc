/*
 * Builds a user repository over a Retrofit service, using the base url from string resources, Gson
 * for bodies and an RxJava2 call adapter.
 */
package com.renvatia.book.retrofit

import com.frame.baselibrary.BaseApplication
import com.renvatia.book.R
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * Each call builds a new Retrofit instance, a new service and a new repository.
     */
    fun getUserAppRepository() = UserAppRepository(
        Retrofit.Builder()
            .baseUrl(BaseApplication.application.getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(UserAppService::class.java)
    )
}

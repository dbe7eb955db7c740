package com.android.base.net

import com.android.base.helper.GsonHelper
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit services on ApiConfig's base URL (RxJava2 calls, Gson bodies, the shared OkHttp client). */
object ServiceFactory {

    private var retrofit: Retrofit? = null

    @JvmStatic
    fun provider(): ServiceFactory = this

    @JvmStatic
    fun getInstance(): ServiceFactory = this

    @Synchronized
    fun <T> create(cls: Class<T>): T {
        val base = ApiConfig.apiUrl()
        val current = retrofit?.takeIf { it.baseUrl().toString() == base } ?: Retrofit.Builder()
            .baseUrl(base)
            .client(HttpClientFactory.getInstance().client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonHelper.gson()))
            .build()
            .also { retrofit = it }
        return current.create(cls)
    }
}

package com.android.base.net

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/** The one OkHttp client; its logging interceptor is off until App.setShowLog switches it. */
class HttpClientFactory private constructor() {

    private val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)

    val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(loggingInterceptor).build()

    fun getLoggingInterceptor(): HttpLoggingInterceptor = loggingInterceptor

    companion object {
        private val instance = HttpClientFactory()

        @JvmStatic
        fun getInstance(): HttpClientFactory = instance
    }
}

package com.android.base.net

import com.pelvanex.myyfyy.application.App

/**
 * The backend's address. One base URL, set at start by App.initConfig (the stored environment
 * setting, else the built-in address); the api, file, web and push hosts are all on it.
 */
object ApiConfig {

    private var baseUrl = ""

    @JvmStatic
    fun setBaseUrl(url: String) {
        baseUrl = url
    }

    @JvmStatic
    fun apiUrl(): String = baseUrl

    @JvmStatic
    fun fileUrl(): String = baseUrl

    @JvmStatic
    fun webUrl(): String = baseUrl

    @JvmStatic
    fun pushUrl(): String = baseUrl

    /** The environment in use: the address the debug page stored (EasterAggActivity). */
    @JvmStatic
    fun currentEnvironment(): String = baseUrl

    @JvmStatic
    fun getEnvironment(): String = baseUrl

    @JvmStatic
    fun deviceId(): String? = App.configRemb().deviceId
}

/*
 * Shared base for loader objects. The companion helpers prefix a path with one of the ApiConfig
 * base addresses by plain concatenation, adding no separator. createService asks ServiceFactory
 * for an implementation of the given API interface.
 */
package com.pelvanex.myyfyy.remote.loader

import com.android.base.net.ApiConfig
import com.android.base.net.ServiceFactory

open class BaseLoader {
    companion object {
        @JvmStatic
        protected fun apiUrl(url: String) = ApiConfig.apiUrl() + url

        @JvmStatic
        protected fun fileUrl(url: String) = ApiConfig.fileUrl() + url

        @JvmStatic
        protected fun webUrl(url: String) = ApiConfig.webUrl() + url

        @JvmStatic
        protected fun pushUrl(url: String) = ApiConfig.pushUrl() + url
    }

    fun <T> createService(cls: Class<T>): T {
        return ServiceFactory.provider().create(cls)
    }
}

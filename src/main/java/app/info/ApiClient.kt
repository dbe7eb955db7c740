/*
 * Reads App.user() on every call through one shared instance; a missing user or key gives "".
 */
package app.info

import com.pelvanex.myyfyy.application.App

/**
 * 当前用户凭证
 */
class ApiClient private constructor() {

    /** 当前用户的 access key，未登录时为空串 */
    fun getToken(): String = App.user()?.accessKey ?: ""

    companion object {
        private val instance = ApiClient()

        @JvmStatic
        fun getInstance(): ApiClient = instance
    }
}

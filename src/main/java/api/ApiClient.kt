/*
 * Reads App.user() and App.userId() on every call through one shared instance, so answers follow
 * the current user without any caching.
 */
package api

import com.pelvanex.myyfyy.application.App

/**
 * 当前用户登录状态
 */
class ApiClient private constructor() {

    /** 是否已登录（有 access key） */
    fun isLoggedIn(): Boolean = !App.user()?.accessKey.isNullOrEmpty()

    /** 当前用户 id，未登录时为空串 */
    fun getUserId(): String = App.userId() ?: ""

    companion object {
        private val instance = ApiClient()

        @JvmStatic
        fun getInstance(): ApiClient = instance
    }
}

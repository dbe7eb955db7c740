package com.android.base.helper

import android.webkit.CookieManager

/** 会话：清除 WebView 保存的 Cookie */
class SessionHelper private constructor() {

    fun clear() {
        CookieManager.getInstance().removeAllCookies(null)
    }

    companion object {
        private val instance = SessionHelper()

        @JvmStatic
        fun getInstance(): SessionHelper = instance
    }
}

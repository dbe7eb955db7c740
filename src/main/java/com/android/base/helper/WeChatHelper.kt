package com.android.base.helper

import b5.InitBase

object WeChatHelper {
    @JvmStatic
    fun isInstalled(): Boolean = InitBase.getInstance().getApi().isWXAppInstalled
}

package com.pelvanex.myyfyy.remote.base

import app.analytics.EventReporter
import com.android.base.helper.Logger
import com.android.base.helper.ToastHelper
import com.android.base.net.exception.ApiException
import app.common.EventBusHelper

object ApiErrorHandler {

    /**
     * @return true 表示已拦截，false 表示未拦截
     */
    @JvmStatic
    fun handleApiError(e: ApiException): Boolean {
        when (e.code) {
            401 -> {
                EventBusHelper.postMessage(c5.a_2.a(byteArrayOf(), byteArrayOf()))
                Logger.log(c5.a_2.a(byteArrayOf(), byteArrayOf()))
                EventReporter.trackDefaultEvent()
                return true
            }
            1000 -> {
                ToastHelper.show(c5.a_2.a(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postMessage(c5.a_2.a(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postDefaultEvent()
                return true
            }
            1001, 1003 -> {
                ToastHelper.show(c5.a_2.a(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postDefaultEvent()
                return true
            }
            1002 -> {
                ToastHelper.show(c5.a_2.a(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postDefaultEvent()
                return true
            }
            1004 -> {
                EventBusHelper.postDefaultEvent()
                return true
            }
        }
        ToastHelper.show(e.displayMessage)
        return false
    }
}

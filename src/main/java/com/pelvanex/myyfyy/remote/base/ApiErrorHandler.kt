/*
 * Maps an ApiException's code to a fixed reaction. Code 401 and codes 1000 to 1004 post event-bus
 * messages, and some also show toasts, log or report; they return true so callers treat the error
 * as handled. Every other code shows the exception's displayMessage and returns false.
 */
package com.pelvanex.myyfyy.remote.base

import app.analytics.EventReporter
import codec.StringDecoder
import com.android.base.helper.Logger
import com.android.base.helper.ToastUtils
import com.android.base.net.exception.ApiException
import app.common.EventBusHelper

object ApiErrorHandler {

    /**
     * @return true 表示已拦截，false 表示未拦截
     */
    @JvmStatic
    fun handleApiError(e: ApiException): Boolean {
        when (e.code) {
            // 401 shows no toast: it posts one message, logs, and reports a default analytics
            // event.
            401 -> {
                EventBusHelper.postMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                EventReporter.trackDefaultEvent()
                return true
            }
            // Only 1000 posts both a specific message and the default event.
            1000 -> {
                ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postDefaultEvent()
                return true
            }
            // 1001 and 1003 share one toast text; 1002 follows the same steps with its own text.
            1001, 1003 -> {
                ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postDefaultEvent()
                return true
            }
            1002 -> {
                ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postDefaultEvent()
                return true
            }
            // 1004 is intercepted silently, posting only the default event.
            1004 -> {
                EventBusHelper.postDefaultEvent()
                return true
            }
        }
        // For example, code 500 falls through here: the toast shows displayMessage and the caller
        // receives false.
        ToastUtils.show(e.displayMessage)
        return false
    }
}

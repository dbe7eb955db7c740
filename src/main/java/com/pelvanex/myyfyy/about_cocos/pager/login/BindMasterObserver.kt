/*
 * Handles the bind-master response, storing the returned amount in preferences and showing a toast
 * when the server reports success.
 */
package com.pelvanex.myyfyy.about_cocos.pager.login

import codec.StringDecoder

import com.android.base.helper.Pref
import com.android.base.helper.ToastUtils
import com.android.base.net.exception.ApiException
import com.tencent.bugly.crashreport.CrashReport
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.remote.base.BaseObserver
import com.pelvanex.myyfyy.remote.model.VmBindMaster

import io.reactivex.disposables.CompositeDisposable

import callback.ResultCallback

class BindMasterObserver constructor(private val callback: ResultCallback<Boolean>,disposables: CompositeDisposable): BaseObserver<VmBindMaster?>(disposables) {
    override fun onSuccess(data: VmBindMaster?) {
        if(data != null && data.success){

            Pref.edit().putInt(StringDecoder.decode(byteArrayOf(70,92,95,-21,54,-11,60,94,80,77,22), byteArrayOf(37,41,59,-119,88)),data.amount).apply()
            ToastUtils.showRes(R.string.bind_file_toast)
        }
        // true only means the call completed: a null body or success=false still reports true, so
        // only onFailure gives false and keeps the cached bind code.
        callback.back(true)
    }

    override fun onFailure(e: ApiException) {
        callback.back(false)
        // Failures are also posted to the crash reporter with the error message.
        CrashReport.postCatchedException(RuntimeException(StringDecoder.decode(byteArrayOf(79,-51,22,110,-46,11,10,71,-19,-63,121), byteArrayOf(-41,75,16,27)) + e.message))
    }
}

/*
 * Handles the access-key response: saves the new key with the WeChat code on the user, refreshes
 * SDK state, posts events and tells the ResultCallback whether a non-empty key came back.
 */
package com.pelvanex.myyfyy.about_cocos.pager.login

import android.text.TextUtils

import codec.StringDecoder

import com.android.base.net.exception.ApiException
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.remote.base.BaseObserver
import com.pelvanex.myyfyy.remote.model.VmAccessKey

import io.reactivex.disposables.CompositeDisposable

import app.common.EventBusHelper
import org.greenrobot.eventbus.EventBus
import app.sdk.SdkManager
import app.sdk.StatReporter

import callback.ResultCallback

class AccessKeyObserver constructor(
        private val callback: ResultCallback<Boolean>,
        private val code: String?,
        disposables: CompositeDisposable
) : BaseObserver<VmAccessKey?>(disposables) {

    override fun onSuccess(data: VmAccessKey?) {
        if (null == data) {
            callback.back(false)
            return
        }
        // Computed before saving: an empty key is still stored on the user, but the callback gets
        // false.
        val hasAccessKey = !TextUtils.isEmpty(data.accessKey)
        data.accessKey?.let { accessKey ->
            App.user()
                    .setWxCode(code)
                    .setAccessKey(accessKey)
                    .setNewUser(data.isRegistered)
                    .remember()
        }
        SdkManager.refreshUser()
        EventBusHelper.postPauseEvent()
        EventBus.getDefault().post(StringDecoder.decode(byteArrayOf(-91,-92,16,5,-41,47,99,63,-125,-69,34), byteArrayOf(-5,122,82)) + data.accessKey)
        // This result drives afterAccessKeyAsyncRequest in the presenter.
        callback.back(hasAccessKey)
        if (data.isRegistered){
            StatReporter.reportEvent(StringDecoder.decode(byteArrayOf(42,-71,24,-75,72,25,-54,-5), byteArrayOf(99,-52,118,-31)),3)
        }
    }

    /**
     * Base handling runs first, then the presenter sees false and finishes loading.
     */
    override fun onFailure(e: ApiException) {
        super.onFailure(e)
        callback.back(false)
    }
}

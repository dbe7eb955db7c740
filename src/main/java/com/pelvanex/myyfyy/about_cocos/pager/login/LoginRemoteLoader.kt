/*
 * Starts the login network calls, each subscribing an observer that shares one CompositeDisposable
 * and replies through a ResultCallback.
 */
package com.pelvanex.myyfyy.about_cocos.pager.login

import codec.StringDecoder

import com.pelvanex.myyfyy.remote.base.EmptyObserver
import com.pelvanex.myyfyy.remote.loader.ApiLoader
import com.pelvanex.myyfyy.remote.loader.AppLoader
import com.pelvanex.myyfyy.remote.loader.FriendLoader

import io.reactivex.disposables.CompositeDisposable

import callback.ResultCallback

class LoginRemoteLoader(private val disposables: CompositeDisposable) {
    /**
     * 异步请求 AccessKey
     */
    fun requestAccessKey(code: String?, callback: ResultCallback<Boolean>) {
        // A null code is sent as an empty string, while AccessKeyObserver still receives the
        // original value.
        ApiLoader.getAccessKey(code ?: "").subscribe(AccessKeyObserver(callback, code,disposables))
    }

    fun requestBindMaster(masterId:String?,callback: ResultCallback<Boolean>){
        FriendLoader.loadBindMaster(masterId ?: "")
            .subscribe(BindMasterObserver(callback,disposables))
    }

    /**
     * Fire-and-forget: the result goes to an EmptyObserver, which is given no disposables.
     */
    fun refreshConfig() {
        AppLoader.loadProfile(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(3,-100,-76,-101,-87,-110,-117,-114,0,2,1), byteArrayOf(-26,62,31)))
                .subscribe(EmptyObserver())
    }
}

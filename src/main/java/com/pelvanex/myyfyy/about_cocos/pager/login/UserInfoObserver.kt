/*
 * Copies mobile, photo, nickname, creation time and restriction flag from the user-info response
 * onto the stored user.
 */
package com.pelvanex.myyfyy.about_cocos.pager.login

import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.remote.base.BaseObserver
import com.pelvanex.myyfyy.remote.model.VmUserInfo

import io.reactivex.disposables.CompositeDisposable

class UserInfoObserver(disposables:CompositeDisposable) : BaseObserver<VmUserInfo?>(disposables) {
    override fun onSuccess(data: VmUserInfo?) {
        data?.let {
            val accessKey = App.user().accessKey
            // The update is skipped when the body is null or no access key is stored yet, and it
            // reuses the current key.
            if (accessKey != null) {
                App.user().update(
                    accessKey,
                    it.mobile,
                    it.photoUrl,
                    it.nickName,
                    it.createTime,
                    it.isRestricted
                )
            }
        }
    }
}

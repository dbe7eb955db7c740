/*
 * Handles the result of a master-info request observed through BaseObserver. A usable result opens
 * NDialog's master-info popup, passing the code, popup and callback through. An unusable one shows
 * a toast instead.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.app.Activity
import codec.StringDecoder
import com.android.base.helper.ToastUtils
import com.pelvanex.myyfyy.remote.base.BaseObserver
import com.pelvanex.myyfyy.remote.model.VmMasterInfo
import com.pelvanex.myyfyy.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import callback.ActionCallback
import util.StringUtils

class MasterInfoCallback(
    disposable: CompositeDisposable, private val activity: Activity, private val code: String,
    private val popup: Popup, private val callback: ActionCallback
) : BaseObserver<VmMasterInfo?>(disposable) {

    override fun onSuccess(data: VmMasterInfo?) {
        // Because && binds tighter than ||, this means null, or both nickName and photoUrl empty.
        // A result with only one of them set still opens the popup.
        if (data == null || StringUtils.isEmpty(data.nickName) && StringUtils.isEmpty(data.photoUrl)) {
            ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } else NDialog.createMasterInfoPopup(activity, data, code, popup, callback)
    }
}

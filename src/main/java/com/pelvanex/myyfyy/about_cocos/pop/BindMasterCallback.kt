/*
 * Handles the reply to a bind request. A successful VmBindMaster stores its amount in Pref,
 * dismisses both popups, shows a toast and fires the callback. Otherwise only a toast appears.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import codec.StringDecoder

import com.android.base.helper.Pref
import com.android.base.helper.ToastUtils
import com.android.base.net.exception.ApiException
import com.pelvanex.myyfyy.remote.base.BaseObserver
import com.pelvanex.myyfyy.remote.model.VmBindMaster
import com.pelvanex.myyfyy.views.dialogfragment.Popup

import io.reactivex.disposables.CompositeDisposable

import callback.ActionCallback

class BindMasterCallback internal constructor(disposable:CompositeDisposable, private val popup:Popup, private val otherPopup:Popup, private val callback:ActionCallback?): BaseObserver<VmBindMaster?>(disposable) {
    override fun onSuccess(vm: VmBindMaster?) {
        // vm may be null. Comparing with true sends a null vm or a null success to the failure
        // branch.
        if(vm?.success == true){
            Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), vm.amount).apply()
            popup.dismiss()
            otherPopup.dismiss()
            ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            callback?.onAction()
        }else{
            ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    override fun onFailure(e: ApiException) {
        super.onFailure(e)
        // The base observer handles the failure first. A toast appears only when displayMessage is
        // non-null.
        e.displayMessage?.let{
            ToastUtils.show(it)
        }
    }
}

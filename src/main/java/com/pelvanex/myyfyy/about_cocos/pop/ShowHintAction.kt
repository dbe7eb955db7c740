/*
 * A singleton setup action with an empty body. All three nullable parameters are ignored, so it
 * can be passed wherever a popup needs no wiring.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.view.View
import com.pelvanex.myyfyy.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

object ShowHintAction : Function3<Popup?, View?, CompositeDisposable?, Unit> {
    override fun invoke(popup: Popup?, view: View?, disposable: CompositeDisposable?) {
        // 无需额外设置视图
    }
}

/*
 * Binds one shared listener to the confirm and close views of a logout popup and branches on the
 * clicked view's id. Confirm dismisses the popup, logs out through App, clears Guard and opens
 * SplashActivity. Any other id only dismisses.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.app.Activity
import android.view.View
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.pager.SplashActivity
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.views.dialogfragment.Popup
import guard.Guard
import io.reactivex.disposables.CompositeDisposable

class LogoutAction(val activity: Activity) : Function3<Popup?, View, CompositeDisposable?, Unit> {
    override fun invoke(popup: Popup?, view: View, disposable: CompositeDisposable?) {
        val listener = View.OnClickListener {
            when (it.id) {
                R.id.btnConfirm -> {
                    // The signature allows a null popup, but the !! makes a non-null popup a
                    // precondition, or the first click throws.
                    Popup.dismissIfAdded(popup!!)
                    // 退出
                    App.logout()
                    Guard.clear()
                    SplashActivity.start(activity)
                }

                else -> Popup.dismissIfAdded(popup!!)
            }
        }
        view.findViewById<View>(R.id.btnConfirm).setOnClickListener(listener)
        view.findViewById<View>(R.id.close).setOnClickListener(listener)
    }
}

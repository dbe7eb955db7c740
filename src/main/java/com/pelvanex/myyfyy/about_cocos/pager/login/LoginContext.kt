/*
 * Ties the login screen to a WeChatLoginPresenter: it observes the given lifecycle, owns a
 * CompositeDisposable shared with a LoginRemoteLoader, and forwards login actions and activity
 * results to the presenter. bindView must run after construction to attach the view. On ON_DESTROY
 * the disposables are cleared and dropped, so a later bindView attaches nothing.
 */
package com.pelvanex.myyfyy.about_cocos.pager.login

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.common.ConfigChecks
import app.sdk.SdkManager
import app.startup.AppStarter
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.android.base.helper.ToastUtils
import com.pelvanex.myyfyy.R
import io.reactivex.disposables.CompositeDisposable

class LoginContext(private val lifecycle: Lifecycle) : LifecycleObserver {

    private var disposables: CompositeDisposable? = null
    private val remoteLoader: LoginRemoteLoader
    private var delegate: AbstractLoginPresenter

    init {
        // Registered first, so the destroy and resume hooks follow the owning activity.
        lifecycle.addObserver(this)
        disposables = CompositeDisposable()
        remoteLoader = LoginRemoteLoader(disposables!!)
        delegate = WeChatLoginPresenter()
    }

    /**
     * Shows a toast and starts the app and SDK when remb is enabled, then passes the press to the
     * presenter.
     */
    fun loginWithNotice() {
        ToastUtils.show(BaseApp.instance().getString(R.string.you_don_need_to_authorize))
        if (ConfigChecks.isRembEnabled()) {
            AppStarter.start()
            SdkManager.startSdk()
        }
        delegate.onLoginPressed()
    }

    fun loginDirect() {
        delegate.onGuestLogin()
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        delegate.onActivityResult(requestCode, resultCode, data)
    }

    fun bindView(view: LoginView) {
        disposables?.let {
            delegate.attach(view, it, remoteLoader)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Once the field is null, bindView skips attaching.
        disposables!!.clear()
        disposables = null

        delegate.unregister()

        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        // The presenter's loading is stopped on every resume of the owner.
        delegate.stopLoading()

        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}

/*
 * Drives WeChat sign-in from the auth request through access-key retrieval, an optional master
 * binding and a user-info fetch. attach must run first: it stores the view, the shared
 * CompositeDisposable and the LoginRemoteLoader, registers for WeChat responses and, one second
 * later, reads any cached bind code. onResp hands a granted code to onCodeGot, which in
 * WeChatLoginPresenter calls requestAccessKey. The companion callbacks then choose between binding
 * and going to the main screen. The loggingIn and requesting flags, cleared together by
 * finishLoading, hold off repeated taps and overlapping requests.
 */
package com.pelvanex.myyfyy.about_cocos.pager.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.text.TextUtils

import com.android.base.application.BaseApp
import com.android.base.helper.BindCodeCache
import com.android.base.helper.Logger
import com.android.base.helper.ToastUtils
import com.android.base.helper.WeChatHelper
import com.coohua.adsdkgroup.hit.MidErType
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.xy.wechat.wxapi.WXEntryActivity
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.remote.loader.ApiLoader

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import app.analytics.EventBuilder
import checker.WeChatChecker
import codec.StringDecoder
import client.ClientInfo
import hit.HitReporter
import app.startup.AppStarter
import callback.ResultCallback
import util.StringUtils
import wechat.WeChatAuth

abstract class AbstractLoginPresenter : IWXAPIEventHandler {
    protected var view: LoginView? = null
    /**
     * lateinit: requestUserInfo throws UninitializedPropertyAccessException if it runs before
     * attach has assigned this.
     */
    private lateinit var disposables: CompositeDisposable
    private var remoteLoader: LoginRemoteLoader? = null

    /**
     * Clears only loggingIn; the spinner stays up while requesting is true, because the access-key
     * callback will close it through finishLoading.
     */
    fun stopLoading() {
        loggingIn = false
        if (!requesting) {
            view?.hideLoading()
        }
    }

    /**
     * True from requestAccessKey until finishLoading; while set, further requestAccessKey calls
     * return at once.
     */
    private var requesting: Boolean = false
    protected var loggingIn: Boolean = false
    /**
     * Filled by the delayed read in attach, so a login that completes within that first second
     * sees null and skips binding.
     */
    private var bindCode: String? = null

    abstract fun onLoginPressed()

    abstract fun onGuestLogin()

    /**
     * When WeChat is installed, shows loading and sends the request. Otherwise WeChatChecker
     * decides: any nonzero level is tracked and still sends the request, while zero shows a toast,
     * tracks the event and resets loggingIn without ever showing loading.
     */
    protected open fun startWeChatLogin() {
        if (WeChatHelper.isInstalled()) {
            view?.showLoading()
            WeChatAuth.getInstance().sendAuthRequest()
        } else {
            val supportLevel = WeChatChecker.check(BaseApp.instance())
            if (supportLevel != 0) {
                EventBuilder.factory.create(StringDecoder.decode(byteArrayOf(), byteArrayOf())).putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), supportLevel).track()
                view?.showLoading()
                WeChatAuth.getInstance().sendAuthRequest()
            }else{
                ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                EventBuilder.factory.create(StringDecoder.decode(byteArrayOf(), byteArrayOf())).putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), supportLevel).track()
                loggingIn = false
            }
        }
    }

    /**
     * The single reset point for the spinner and both flags, reached on cancelled or failed auth
     * and after each access-key or bind result.
     */
    private fun finishLoading() {
        view?.hideLoading()
        loggingIn = false
        requesting = false
    }

    /**
     * Registering with WXEntryActivity is what routes WeChat auth results to onResp; unregister
     * removes it.
     */
    @SuppressLint("CheckResult")
    fun attach(view: LoginView, disposables: CompositeDisposable, remoteLoader: LoginRemoteLoader) {
        this.view = view
        this.disposables = disposables
        this.remoteLoader = remoteLoader
        WXEntryActivity.add(this)
        // Reads the cached bind code one second after setup
        Observable.just(1)
            .delay(1000,TimeUnit.MILLISECONDS)
            .subscribe {
                // delay emits on RxJava's computation scheduler by default, so this block and the
                // bindCode write run off the main thread; an exception from the cache leaves
                // bindCode unchanged.
                try {
                    val code = BindCodeCache.get()
                    Logger.logWithTag(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code)
                    // A non-empty code triggers a profile refresh, then is kept for
                    // afterAccessKeyAsyncRequest.
                    if(null != code && !TextUtils.isEmpty(code)){
                        this.remoteLoader?.refreshConfig()
                    }
                    bindCode = code
                } catch (e: Exception) {
                }
            }
        this.initViews()
    }
    protected abstract fun initViews()

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    protected abstract fun onCodeGot(code: String?)

    /**
     * Only SendAuth responses are handled. ERR_OK goes on only when the state matches
     * WeChatAuth.STATE; on a mismatch nothing is reset, so loading stays shown. Cancel and every
     * other code end loading and show a toast.
     */
    override fun onResp(baseResp: BaseResp) {
        if (baseResp is SendAuth.Resp) {
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    if (WeChatAuth.STATE == baseResp.state) {
                        ToastUtils.show(BaseApp.instance().getString(R.string.login_wxcallback_authorize))
                        onCodeGot(baseResp.code)
                    }
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    finishLoading()
                    ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                else -> {
                    finishLoading()
                    ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            }
        }
    }

    open fun unregister() {
        WXEntryActivity.remove(this)
    }
    override fun onReq(req: BaseReq) {
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode(byteArrayOf(121,-117,-13,50,123,-40,60), byteArrayOf(25,-26,-89,126))
        @JvmField
        val reporter: LoginErrorReporter = LoginErrorReporter()
        /**
         * A null success counts as failure. On success a non-empty bind code sends
         * requestBindMaster and leaves finishing to afterBindMasterAsyncRequest; an empty one
         * finishes and goes to main. requestUserInfo runs in both success cases, alongside any
         * bind request.
         */
        private fun afterAccessKeyAsyncRequest(presenter: AbstractLoginPresenter, code: String?, success: Boolean?) {
            if (success ?: false) {
                val bindCode = presenter.bindCode ?: ""
                if (StringUtils.isNotEmpty(bindCode)) {
                    Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bindCode)
                    presenter.requestBindMaster(bindCode)
                }else{
                    presenter.finishLoading()
                    presenter.view?.goMain()
                }
                presenter.requestUserInfo()
            } else {
                // The failure is reported with the WeChat code, and the flags are reset, leaving
                // the user on the login screen.
                reporter.reportUserError(code, StringDecoder.decode(byteArrayOf(-66,-72,-125), byteArrayOf(-4,61,-1,66)))
                presenter.finishLoading()
            }
        }

        /**
         * Goes to main whether binding succeeded or not; the cache is cleared only on success, so
         * a failed bind keeps its code for a later login.
         */
        private fun afterBindMasterAsyncRequest(presenter: AbstractLoginPresenter, success: Boolean?) {
            presenter.finishLoading()
            presenter.view?.goMain()
            if (success ?: false) {
                BindCodeCache.clear()
            }
        }
    }
    /**
     * Sends login errors to HitReporter as NmError hits after calling AppStarter.initSensorsData.
     * reportError passes empty access key, user id and WeChat code; reportUserError passes the
     * current user's values.
     */
    class LoginErrorReporter {
        fun reportError(code: String?) {
            Logger.log(StringDecoder.decode(byteArrayOf(-12,-10,-52,123,118,-63,52), byteArrayOf(-59,-92,-82,47)) + code)
            val userAgent = ClientInfo.getInstance().getUserAgent()
            AppStarter.initSensorsData()
            HitReporter.report(BaseApp.instance(), MidErType.NmError, userAgent, "", "", "",
                    StringDecoder.decode(byteArrayOf(75,85,37,-28,-48,42,-114), byteArrayOf(66,-99,-36,-10)), Build.VERSION.RELEASE,
                    ClientInfo.getInstance().getAppVersion(), StringDecoder.decode(byteArrayOf(-99,-77,68,120,76,63,86,65,-106,-59,62), byteArrayOf(-26,-5,61,98)) + code)
        }

        fun reportUserError(errorCode: String?, errMsg: String?) {
            val user = App.user()
            Logger.log(StringDecoder.decode(byteArrayOf(95,-82,-88), byteArrayOf(60,-50,-60,68)) + errorCode + "   " + errMsg)
            val userAgent = ClientInfo.getInstance().getUserAgent()
            AppStarter.initSensorsData()
            HitReporter.report(BaseApp.instance(), MidErType.NmError, userAgent, user.accessKey, user.userId, user.wxCode,
                    StringDecoder.decode(byteArrayOf(109,-91,-69,-29,16,-75,97), byteArrayOf(68,-46,-70,106)), Build.VERSION.RELEASE,
                    ClientInfo.getInstance().getAppVersion(),
                    StringDecoder.decode(byteArrayOf(118,-86,13,-111,-29,-68,-68,-110,-4,-91,108), byteArrayOf(-127,-51,125,-8)) + errMsg)
        }
    }
    fun requestAccessKey(code: String?) {
        if (requesting) {
            return
        }
        requesting = true
        remoteLoader?.requestAccessKey(code, ResultCallback { success -> afterAccessKeyAsyncRequest(this@AbstractLoginPresenter, code, success) })
    }

    private fun requestBindMaster(masterId: String) {
        remoteLoader?.requestBindMaster(masterId, ResultCallback { success -> afterBindMasterAsyncRequest(this@AbstractLoginPresenter, success) })
    }

    /**
     * UserInfoObserver receives the result and updates the stored user, tied to the shared
     * disposables.
     */
    private fun requestUserInfo() {
        ApiLoader.getUserInfo().subscribe(UserInfoObserver(disposables))
    }
}

/*
 * WeChat login presenter: the login button either goes straight to the main screen while first
 * launch is pending or starts the WeChat auth flow, and a received code goes to requestAccessKey.
 */
package com.pelvanex.myyfyy.about_cocos.pager.login

import android.content.Intent

import codec.StringDecoder

import com.pelvanex.myyfyy.application.App

import app.analytics.EventReporter
import app.common.ConfigChecks
import util.StringUtils

import stats.UserTracker

class WeChatLoginPresenter : AbstractLoginPresenter() {

    override fun onLoginPressed() {
        // Reentry guard. In the first-launch branch loggingIn stays true, so later presses return
        // here until finishLoading or stopLoading clears it.
        if (loggingIn) return
        loggingIn = true
        if (ConfigChecks.isFirstLaunchPending()) {
            view?.goMain()
            if (StringUtils.isEmpty(App.user().accessKey)) {
                AbstractLoginPresenter.reporter.reportError(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            EventReporter.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }else{
            startWeChatLogin()
            EventReporter.trackPair(StringDecoder.decode(byteArrayOf(55,65,-85,-60,-109,2,-79), byteArrayOf(80,36,-63,-79)), StringDecoder.decode(byteArrayOf(-83,-1,-72,-81,58,-51,-16,-87), byteArrayOf(-34,-110,-33,-58)))
        }
    }

    /**
     * No loggingIn guard here; a missing access key is reported before leaving.
     */
    override fun onGuestLogin() {
        if (StringUtils.isEmpty(App.user().accessKey)) {
            AbstractLoginPresenter.reporter.reportError(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        view?.goMain()
        EventReporter.trackPair(StringDecoder.decode(byteArrayOf(-56,29,-19,75,83,50,-104), byteArrayOf(-67,114,-112,34)), StringDecoder.decode(byteArrayOf(103,113,-26,73,111,-108,56,59), byteArrayOf(3,32,-123,44)))
    }

    override fun initViews() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun unregister() {
        super.unregister()
    }

    /**
     * Sets the tracker's user id from the stored user before the access-key request; this is the
     * presenter's only link from onResp to the network chain.
     */
    override fun onCodeGot(code: String?) {
        UserTracker.setUserId(App.user().userId)
        requestAccessKey(code)
    }
}

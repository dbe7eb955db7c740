/*
 * Holds a weak Activity reference and a LoginListener; release only runs the signature check, and
 * reset has no body.
 */
package com.pelvanex.myyfyy.about_cocos.pager.login

import android.app.Activity

import java.lang.ref.WeakReference

import app.common.ConfigChecks

object LoginManager {
    @JvmField
    var activityRef: WeakReference<Activity>? = null
    @JvmField
    var listener: LoginListener? = null


    @JvmStatic
    fun release() {
        ConfigChecks.isSignatureValid()
    }

    @JvmStatic
    fun reset() {
    }
}

/*
 * Carries server version data and drives the in-app update prompt from it. checkUpdate uses
 * isUpdateAvailable to decide whether to act, then either shows a forced-update dialog at once or
 * posts the optional dialog after two seconds. Confirming either dialog passes its PopupHolder to
 * the shared download listener, which shows the progress bar, tracks percent and dismisses the
 * popup when the download finishes or fails. The activity, handler and holder are transient
 * runtime state set by these calls, so one of them must run before the listener can update
 * anything.
 */
package com.pelvanex.myyfyy.remote.model

import app.analytics.EventReporter
import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.android.base.helper.ViewHelper
import com.android.base.helper.Logger
import com.pelvanex.myyfyy.about_cocos.pop.NDialog
import com.pelvanex.myyfyy.about_cocos.pop.PopupHolder
import com.pelvanex.myyfyy.model.BaseVm
import codec.StringDecoder
import download.DownloadCallbacks
import download.Downloader
import java.io.File

class VmVersion : BaseVm() {
    var desc: String? = null
    var version: String? = null
    var versionDot: String? = null
    var updateFlag = 0
    var url: String? = null

    @Transient
    private var handler: Handler? = null

    @Transient
    private var activity: Activity? = null

    @Transient
    private var popupWithProgressBar: PopupHolder? = null

    /**
     * True only for a non-empty version above 111 with updateFlag not negative; for example "120"
     * with flag 0 gives true and "111" gives false, while a non-numeric version such as "1.2"
     * makes toInt throw NumberFormatException.
     */
    val isUpdateAvailable: Boolean
        get() = if (version != null && !TextUtils.equals("", version)) {
            version!!.toInt() > 111 && updateFlag >= 0
        } else false

    fun checkUpdate(activity: Activity?) {
        this.activity = activity
        // The null is stored before returning, so a later onStart skips its layout change.
        if (activity == null) {
            return
        }
        if (!isUpdateAvailable) {
            // no update on server
        } else if (updateFlag == 1) {
            // must update and stop main
            NDialog.showMustUpdate(
                    activity, desc, versionDot,
                    { vmPopupUpdate -> startUpdateDownload(this@VmVersion, vmPopupUpdate) },
                    { finishActivity(activity) })
        } else {
            // optional update
            // delay show update alert
            if (handler == null) {
                // Handler() binds to the calling thread's Looper, so checkUpdate must run on a
                // thread that has one, normally the main thread; later calls reuse this handler.
                handler = Handler()
            }
            // Each call posts its own 2000 ms callback, and pending ones are not removed here.
            handler?.postDelayed(
                    { showUpdateDialogDelayed(this@VmVersion, activity) }, 2000L)
        }
    }

    fun showUpdateDialog(activity: Activity) {
        this.activity = activity
        NDialog.showNormalUpdate(
                activity, desc, versionDot,
                { vmPopUpdate -> startDownloadOnConfirm(this@VmVersion, vmPopUpdate) },
                { })
    }

    private val callback: DownloadCallbacks.Listener = object : DownloadCallbacks.Listener {
        override fun onStart(total: Long) {
            if (activity != null && popupWithProgressBar != null) {
                popupWithProgressBar?.progressBar?.visibility = View.VISIBLE
                val view = popupWithProgressBar?.view
                if (view != null) {
                    // Expects the holder's view to sit in a RelativeLayout; any other params type
                    // makes this cast throw ClassCastException.
                    val params = view.layoutParams as RelativeLayout.LayoutParams
                    params.topMargin = ViewHelper.dpToPx(18)
                }
            }
        }

        override fun onProgress(finished: Long, total: Long) {
            if (popupWithProgressBar != null) {
                // A zero total returns early to avoid division by zero; the percent is computed in
                // Long, so 512 of 2048 bytes gives 25.
                if (total == 0L) return
                val progress = (100 * finished / total).toInt()
                popupWithProgressBar?.progressBar?.progress = progress
            }
        }

        override fun onFailure(path: String) {
            if (popupWithProgressBar != null) {
                popupWithProgressBar?.popup?.dismiss()
            }
        }

        override fun onSuccess(file: File) {
            if (popupWithProgressBar != null) {
                popupWithProgressBar?.popup?.dismiss()
            }
        }
    }

    /**
     * Does the same work as startDownloadOnConfirm: the holder is stored first so the listener's
     * callbacks have a popup to update.
     */
    private fun startUpdateDownload(vm: VmVersion, vmPopupUpdate: PopupHolder) {
        vm.popupWithProgressBar = vmPopupUpdate
        Downloader.getInstance().download(vm.url, vm.version, vm.callback)
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        EventReporter.trackPair(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun finishActivity(activity: Activity) {
        EventReporter.trackPair(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        activity.finish()
    }

    private fun showUpdateDialogDelayed(
            vmVersion: VmVersion,
            activity: Activity
    ) {
        vmVersion.showUpdateDialog(activity)
    }

    private fun startDownloadOnConfirm(
            vm: VmVersion,
            vmPopupUpdate: PopupHolder
    ) {
        vm.popupWithProgressBar = vmPopupUpdate
        Downloader.getInstance().download(vm.url, vm.version, vm.callback)
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        EventReporter.trackPair(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    companion object {
        /**
         * Builds a fixed instance with updateFlag 1, so checkUpdate shows the forced dialog
         * whenever isUpdateAvailable holds for the decoded version.
         */
        fun create(): VmVersion {
            val vm = VmVersion()
            vm.desc = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            vm.version = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            vm.versionDot = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            vm.updateFlag = 1
            vm.url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return vm
        }
    }
}

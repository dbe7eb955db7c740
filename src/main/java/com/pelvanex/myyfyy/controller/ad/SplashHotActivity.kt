/*
 * Shows a timed splash screen started from another activity through invoke. onInit starts a
 * countdown whose length comes from VmConf.loadConfig().splashAdTimeOut, reports a tracking event,
 * and shrinks the ad image's top margin on short screens. When the countdown ends, the activity
 * finishes itself. The countDown field is shared by all of these methods: null means no timer
 * exists. startCountdown only creates a timer when the field is null, and onFinish and
 * cancelCountdown both set it back to null.
 */
package com.pelvanex.myyfyy.controller.ad

import app.analytics.EventReporter
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import codec.StringDecoder
import com.pelvanex.myyfyy.about_cocos.base.BaseActivity
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.remote.model.VmConf

class SplashHotActivity : BaseActivity() {
    /**
     * Null while no timer exists; this lets startCountdown skip creating a second timer.
     */
    private var countDown: SplashCountdown? = null

    companion object {
        @JvmStatic
        fun invoke(host: Activity?) {
            // A null host starts nothing.
            host?.startActivity(
                Intent(
                    host,
                    SplashHotActivity::class.java
                )
            )
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_hot_splash
    }

    override fun viewId(): Int {
        return R.id.root
    }

    override fun onInit() {
        super.onInit()
        val layout = findView(R.id.ad_container) as FrameLayout
        startCountdown()
        EventReporter.trackString(trackingKey)

        val ivAd = findViewById<ImageView>(R.id.ivAd)
        adjustTopMargin(ivAd)
    }

    inner class SplashCountdown(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}

        /**
         * Runs once when the timeout elapses. Clearing the field afterwards lets a later
         * startCountdown build a new timer.
         */
        override fun onFinish() {
            finishIfAlive()
            countDown = null
        }
    }

    private fun finishIfAlive() {
        // Guards against calling finish() on an activity that is already destroyed.
        if (!this.isDestroyed) finish()
    }

    private fun startCountdown() {
        try {
            if (countDown == null) {
                // The timeout is in milliseconds and the 1000 ms ticks are ignored by onTick. If
                // loading the config or building the timer throws, the exception is printed and no
                // timer is left running.
                countDown = SplashCountdown(VmConf.loadConfig().splashAdTimeOut, 1000)
                countDown!!.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun cancelCountdown() {
        countDown?.cancel()
        countDown = null
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy keeps a pending onFinish from running against a
        // destroyed activity.
        cancelCountdown()
        super.onDestroy()
    }

    // Small screens (under 667dp high) get a reduced top margin
    private fun adjustTopMargin(view: ImageView) {
        val scaleTopMargin = 16
        // Example: 1920 px at density 3.0 is 640 dp, which is below 667, so the margin becomes 16
        // dp = 48 px. At density 2.0 the same screen is 960 dp, and the layout's margin is kept.
        if (pxToDp(screenHeight) < 667) {
            // The cast assumes ivAd sits in a parent whose layout params carry margins.
            val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.topMargin = dpToPx(scaleTopMargin)
            view.layoutParams = marginParams
        }
    }

    private val trackingKey: String
        get() {
            return StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

    private fun dpToPx(dp: Int): Int {
        // Example: 16 dp at density 2.75 rounds to 44 px.
        return Math.round(dp * resources.displayMetrics.density)
    }

    private fun pxToDp(px: Int): Int {
        return Math.round(px / resources.displayMetrics.density)
    }

    private val screenHeight: Int
        get() {
            return resources.displayMetrics.heightPixels
        }
}

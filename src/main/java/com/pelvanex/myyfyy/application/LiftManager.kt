/*
 * Tracks the most recent activity and follows the whole process as it moves between foreground and
 * background. Construction registers the object for per-activity callbacks and as a
 * ProcessLifecycleOwner observer. When the process pauses, it reports session timing and, unless
 * ConfigChecks.isRembEnabled is true, schedules a runnable that sets timedOut after hotTime
 * seconds. On the next process start, any pending runnable is cancelled; if it has already fired,
 * SplashHotActivity is launched with the current activity. App.isAppForeground is set on resume
 * and cleared on stop.
 */
package com.pelvanex.myyfyy.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import codec.StringDecoder
import com.android.base.helper.Logger
import com.pelvanex.myyfyy.remote.model.VmConf
import java.lang.ref.WeakReference
import app.common.ConfigChecks
import app.analytics.EventReporter
import com.pelvanex.myyfyy.controller.ad.SplashHotActivity

class LiftManager(private val app: App) : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Held weakly so a finished activity can still be collected; currentActivity is null before
     * any activity is created or after the referent is collected.
     */
    private var currentActivityRef: WeakReference<Activity>? = null

    val currentActivity: Activity?
        get() = currentActivityRef?.get()

    private var sessionStartTime: Long = 0//上一次回到前台的时间
    /**
     * Non-null only while a background timeout is pending; onStart cancels it and clears it.
     */
    private var handler: Handler? = null

    /**
     * Set by hotTimeRunnable and consumed once by onStart, which resets it before launching the
     * splash.
     */
    private var timedOut = false

    /**
     * Both registrations happen in construction, so a second instance would receive every callback
     * again.
     */
    init {
        app.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)
        // The created, started and resumed callbacks each overwrite the reference, while pause,
        // stop and destroy leave it alone, so it follows the activity that most recently reached
        // one of those states.
        currentActivityRef = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        WeakReference(activity).get()
        currentActivityRef = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        WeakReference(activity).get()
        currentActivityRef = WeakReference(activity)
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)
    }

    //**************************************************************************
    //******************************应用回到前后台的判断******************************
    //**************************************************************************
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        sessionStartTime = System.currentTimeMillis()
        // With hotTime 30, pausing at t=0 and starting at t=20 removes the runnable and shows no
        // splash; starting at t=40 finds timedOut already true and shows the splash.
        if (handler != null) {
            handler!!.removeCallbacks(hotTimeRunnable)
            handler = null
        }
        if (timedOut) {
            timedOut = false
            // currentActivity is passed as is, so it may be null if the tracked activity has been
            // collected.
            SplashHotActivity.invoke(currentActivity)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        App.isAppForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        App.isAppForeground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val sessionEndTime = System.currentTimeMillis()

        // The duration is in milliseconds, for example start 1000 and end 61000 give 60000.
        EventReporter.trackTimings(sessionStartTime, sessionEndTime, sessionEndTime - sessionStartTime)
        // When this check is true, no timer is scheduled, so returning to the foreground never
        // shows the hot splash.
        if (!ConfigChecks.isRembEnabled()) {
            val hot = VmConf.loadConfig().hotTime
            Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + hot)
            if (hot > 0) {
                // Handler() binds to the calling thread's looper; lifecycle events arrive on the
                // main thread, so the runnable runs there.
                handler = Handler()
                // hotTime is in seconds, so hot = 30 gives a delay of 30000 ms.
                handler!!.postDelayed(hotTimeRunnable, (hot * 1000).toLong())
            }
        }
    }

    /**
     * Only raises the flag; the splash itself is started from onStart, once an activity is in the
     * foreground again.
     */
    private val hotTimeRunnable = Runnable {
        timedOut = true
    }

    companion object {
        @JvmField
        val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}

/*
 * Handles taps that arrive from outside the app, such as the permanent notification. onCreate
 * reads the event from the intent; for PermanentNotificationDefault it brings the app's task to
 * the front if LiftManager's previous activity is still alive, and otherwise starts SplashActivity
 * in a new task. Every path ends by finishing this activity.
 */
package com.pelvanex.myyfyy.notification

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.pelvanex.myyfyy.about_cocos.pager.SplashActivity
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.proxy.PrivacyProxyCall

import codec.StringDecoder

class OutsideDispatcherActivity : AppCompatActivity() {

    private fun bringTaskToFront(activity: Activity) {
        try {
            // Uses the class-based lookup when the name-based lookup is null or is not an
            // ActivityManager.
            val activityManager = getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf())) as? ActivityManager ?: getSystemService(ActivityManager::class.java)
            // Android 10 和以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val appTasks = activityManager.appTasks
                // On Android 10 and above, only the first app task is moved to the front before
                // returning; with no tasks, control falls through to the running-tasks path.
                if (appTasks.size > 0) {
                    for (appTask in appTasks) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            activityManager.moveTaskToFront(appTask.taskInfo.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
                        }
                        return
                    }
                }
            }
            // Android 10 以下
            val tasks = PrivacyProxyCall.Proxy.getRunningTasks(activityManager, 10)
            for (taskInfo in tasks) {
                val top = taskInfo.topActivity
                if (top != null) {
                    if (top.packageName == packageName) {
                        activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME)
                        return
                    }
                }
            }
            // When no matching task is found, a new instance of the passed activity's class is
            // started from this activity.
            startActivity(Intent(this, activity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // the app's activity before this one: super.onCreate makes this one LiftManager's current activity
        val current = (BaseApp.instance() as App).liftManager.currentActivity
        super.onCreate(savedInstanceState)
        val event = OutsideEventUtils.getEvent(intent)
        if (event == null) {
            finish()
            return
        }
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
        when (event) {
            OutsideEvent.PermanentNotificationDefault -> {
                current?.takeUnless { it.isDestroyed }?.also {
                    bringTaskToFront(it)
                } ?: run  {
                    startActivity(Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
            else -> {}

        }
       // Also runs for events that the when above ignores, so this activity never stays open.
       finish()
    }
}

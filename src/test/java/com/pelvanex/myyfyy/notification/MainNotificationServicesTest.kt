/*
 * Starts the app's permanent notification through App.startMainServices, runs the service under
 * Robolectric and checks its id, channel and RemoteViews content. It then follows the tap through
 * OutsideDispatcherActivity: with no activity alive the tap opens SplashActivity in a new task,
 * and with one alive it restarts that activity's class. Either way the dispatcher finishes.
 */
package com.pelvanex.myyfyy.notification

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.pager.SplashActivity
import com.pelvanex.myyfyy.application.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainNotificationServicesTest {
    /**
     * Robolectric builds the application from the manifest, so this is the app's own App instance.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun serviceShowsTheNotificationAndItsTapReachesTheSplashWhenNoActivityIsAlive() {
        // Only records the service start on the app's shadow; the service is then created and
        // started by hand from that intent.
        app.startMainServices()
        val start = shadowOf(app).nextStartedService
        // Flags 0 and start id 1 are passed to onStartCommand.
        val service = Robolectric.buildService(MainNotificationServices::class.java, start).create().startCommand(0, 1).get()
        val deadline = System.currentTimeMillis() + 10_000
        // The foreground notification may be posted later on the main looper, so the loop idles it
        // for up to 10 s of real time.
        while (shadowOf(service).lastForegroundNotification == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(20000, shadowOf(service).lastForegroundNotificationId)
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel(notification.channelId)
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.importance)
        // Applying the RemoteViews into a throwaway parent gives real views whose text and click
        // can be checked.
        val view = notification.contentView.apply(app, FrameLayout(app))
        assertEquals(app.getString(R.string.app_name), view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(app.getString(R.string.daily_extract_notification), view.findViewById<TextView>(R.id.message).text.toString())

        // An activity is created and fully destroyed, so no activity is left alive when the tap
        // arrives.
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop().destroy() // the user left the app
        // The click fires the notification's pending intent, which Robolectric records as a start
        // on the application.
        view.findViewById<View>(R.id.container).performClick()
        val tap = shadowOf(app).nextStartedActivity
        // The dispatcher only needs create() to make its decision and start the next activity.
        val dispatcher = Robolectric.buildActivity(OutsideDispatcherActivity::class.java, tap).create().get()
        val next = shadowOf(dispatcher).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        // The splash must start in a new task, because there is no live activity to start it from.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(dispatcher.isFinishing)
    }

    @Test
    fun tapWhileAnActivityIsAliveBringsThatActivityBackNotTheSplash() {
        val alive = Robolectric.buildActivity(Activity::class.java).setup().get()
        // This builds the same tap intent the notification carries, without running the service.
        val tap = OutsideIntentFactory.createIntent(app, OutsideEvent.PermanentNotificationDefault)
        val dispatcher = Robolectric.buildActivity(OutsideDispatcherActivity::class.java, tap).create().get()
        // Robolectric's ActivityManager lists no task to move to front: the activity's class is started again
        assertEquals(alive.javaClass.name, shadowOf(dispatcher).nextStartedActivity.component!!.className)
        assertTrue(dispatcher.isFinishing)
    }
}

/*
 * Runs as a started service that posts a foreground notification with a custom layout. Each start
 * command reads a refresh reason from the intent, builds a NotificationSettings on the IO
 * dispatcher, and then, back on the main scope, turns it into a notification for startForeground.
 * The RemoteViews and the PendingIntent flag are created lazily and reused for every build.
 * Tapping the layout's container fires the outside-event intent for PermanentNotificationDefault.
 */
package com.pelvanex.myyfyy.notification

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.pelvanex.myyfyy.R

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import codec.StringDecoder

class MainNotificationServices: Service() {

    companion object {

        private val logTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        private val foregroundNotificationId = 20000

        /**
         * It lives in the companion object, so every instance of the service shares it, and its
         * coroutines run on the main dispatcher.
         */
        private val serviceScope = MainScope()

        fun getForegroundNotificationId(): Int {
            return foregroundNotificationId
        }
    }


    private val remoteViewsLazy = lazy {
        RemoteViews(BaseApp.instance().packageName, R.layout.layout_notification_channel)
    }

    private val pendingIntentFlagLazy = lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        else
            PendingIntent.FLAG_UPDATE_CURRENT
    }

    /**
     * Created when the service object is constructed. Reading pendingIntentFlag here works because
     * that property has no backing field and just reads the lazy value declared above. The fixed
     * request code plus FLAG_UPDATE_CURRENT means a repeat creation updates the same
     * PendingIntent.
     */
    private val contentIntent = PendingIntent.getActivity(
        BaseApp.instance(),
        10001,
        OutsideIntentFactory.createIntent(BaseApp.instance(), OutsideEvent.PermanentNotificationDefault),
        pendingIntentFlag
    )

    private val remoteViews
        get() = remoteViewsLazy.value

    val pendingIntentFlag
        get() = pendingIntentFlagLazy.value

    override fun onBind(intent: Intent?): Binder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.logMessages(
            logTag,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + intent +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + flags +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + startId
        )
        // Falls back to Init when the intent is null, lacks the extra, or holds something that is
        // not a RefreshOpportunity.
        val opportunity = (intent?.getSerializableExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                as? RefreshOpportunity ?: RefreshOpportunity.Init)
        serviceScope.launch {
            // runCatching swallows any exception from building the settings, the notification or
            // startForeground, and nothing is logged for it.
            runCatching {
                withContext(Dispatchers.IO) {
                    createNotificationInfo(opportunity)
                }.let {
                    val notification = buildNotification(it)
                    startForeground(foregroundNotificationId, notification)
                }
            }
        }
        Logger.log(logTag, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + opportunity)
        // If the process is killed, the system does not recreate the service with
        // START_NOT_STICKY.
        return Service.START_NOT_STICKY
    }

    fun createNotificationInfo(opportunity: RefreshOpportunity): NotificationSettings {
        // The title and message are written onto whatever object getInstance returns, and that
        // same object is returned.
        val notificationInfo = NotificationSettings.getInstance()
        notificationInfo.title = BaseApp.instance().getString(R.string.app_name)
        notificationInfo.message = BaseApp.instance().getString(R.string.daily_extract_notification)
        return notificationInfo
    }

     fun buildNotification(settings: NotificationSettings): Notification {
        val builder = NotificationCompat.Builder(
            BaseApp.instance(),
            NotificationChannelManager.getDefaultChannelId(),
        )
            .setSmallIcon(R.mipmap.ic_launcher)
            // set the custom small layout view in
            .setCustomContentView(remoteViews)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // keep the notification when it is tapped
            .setAutoCancel(false)
        // The builder holds this same RemoteViews object, so these in-place updates are already
        // applied when build() runs below.
        remoteViews.setTextViewText(R.id.title, settings.title)
        remoteViews.setTextViewText(R.id.message, settings.message)
        remoteViews.setOnClickPendingIntent(
            R.id.container,
            contentIntent
        )
        return builder.build()
    }

}

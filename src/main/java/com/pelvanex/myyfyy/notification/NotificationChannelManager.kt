/*
 * Supplies a notification channel ID and, on Android O and later, makes sure the matching channel
 * exists before handing the ID out. getDefaultChannelId is the entry point: it calls
 * createChannel, which uses the NotificationManager field. That field is resolved once, when the
 * object first loads.
 */
package com.pelvanex.myyfyy.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import codec.StringDecoder
import com.android.base.application.BaseApp

/**
 * 通知渠道管理类
 *
 */
object NotificationChannelManager {
    private val channelId = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * The manager is looked up first by a decoded service name. If that lookup gives nothing
     * castable to NotificationManager, the typed getSystemService call is used instead.
     */
    private val notificationManager =
        BaseApp
            .instance()
            .getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf())) as? NotificationManager
            ?: BaseApp.instance().getSystemService(NotificationManager::class.java)

    private fun createChannel(
        channelId: String,
        channelName: String,
        importance: Int,
        enableVibration: Boolean,
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return // 低版本不创建渠道
        }
        // Returning early leaves an existing channel untouched. Name, importance or vibration
        // changes made here never reach devices that already have the channel.
        if (notificationManager.getNotificationChannel(channelId) != null) {
            return // 渠道已存在
        }

        val channel = NotificationChannel(channelId, channelName, importance).apply {
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            this.enableVibration(enableVibration)
        }

        notificationManager.createNotificationChannel(channel)
    }

    fun getDefaultChannelId(): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return channelId
        }

        // Repeat calls cost little, because createChannel returns at once when the channel is
        // already registered.
        createChannel(
            channelId,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            NotificationManager.IMPORTANCE_LOW,
            enableVibration = false,
        )
        return channelId // 返回渠道 ID
    }
}

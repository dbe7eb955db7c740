/*
 * Reads an OutsideEvent back out of an Intent's serializable extras. The public getEvent simply
 * delegates to extractEvent.
 */
package com.pelvanex.myyfyy.notification

import android.content.Intent
import codec.StringDecoder

/**
 * 外部事件处理工具类
 *
 */
object OutsideEventUtils {

    private val EXTRA_EVENT_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * 从 Intent 中提取事件
     */
    @JvmStatic
    fun getEvent(intent: Intent?): OutsideEvent? {
        return extractEvent(intent)
    }

    /**
     * 从 Intent 中提取事件数据
     */
    private fun extractEvent(intent: Intent?): OutsideEvent? {
        // Gives null for a null intent, a missing extra, or an extra of another type. The key must
        // equal the one the event was stored under.
        val serializableExtra = intent?.getSerializableExtra(EXTRA_EVENT_KEY) ?: return null
        return if (serializableExtra is OutsideEvent) {
            serializableExtra
        } else {
            null
        }
    }
}

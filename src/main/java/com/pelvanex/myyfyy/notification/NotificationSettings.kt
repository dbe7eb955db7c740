/*
 * Holds one shared, mutable title and message pair, created eagerly. getInstance always returns
 * that same instance, so every caller sees every write.
 */
package com.pelvanex.myyfyy.notification

import codec.StringDecoder

class NotificationSettings private constructor() {

    // 标题
    var title: String = ""

    // 消息内容
    var message: String = ""

    companion object {
        private val INSTANCE = NotificationSettings()

        @JvmStatic
        fun getInstance(): NotificationSettings {
            return INSTANCE
        }
    }

    override fun toString(): String {
        // Joins two decoded labels with title and message, then ends with a newline and eight
        // spaces.
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + title + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + message + "\n" +
            "        "
    }

}

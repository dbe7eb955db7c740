package com.pelvanex.myyfyy.notification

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
        return c5.a_2.a(byteArrayOf(), byteArrayOf()) + title + c5.a_2.a(byteArrayOf(), byteArrayOf()) + message + "\n" +
            "        "
    }

}

package com.pelvanex.myyfyy.notification

/**
 * 外部事件（通知点击等），通过 Intent 的 Serializable extra 传给 OutsideDispatcherActivity
 */
enum class OutsideEvent {
    PermanentNotificationDefault
}

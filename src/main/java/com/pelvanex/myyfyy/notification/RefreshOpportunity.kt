package com.pelvanex.myyfyy.notification

/**
 * 常驻通知刷新时机（通过 Intent 的 Serializable extra 传给 MainNotificationServices）
 */
enum class RefreshOpportunity {
    Init
}

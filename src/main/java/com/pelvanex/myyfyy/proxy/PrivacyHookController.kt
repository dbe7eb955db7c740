/*
 * Gates calls into PrivacySentry on ConfigChecks.isRembEnabled. startHook acts only when the
 * switch is on, and stopHook only when it is off, so with the switch on stopHook does nothing.
 */
package com.pelvanex.myyfyy.proxy

import com.yl.lib.sentry.hook.PrivacySentry
import app.common.ConfigChecks

/**
 * 隐私 Hook 业务逻辑层: 根据开关决定是否启动, 与底层 SDK 耦合
 *
 */
object PrivacyHookController {

    /**
     * 启动 Hook
     * 开关未开启时不启动
     */
    fun startHook() {
        if (ConfigChecks.isRembEnabled()) {
            PrivacySentry.Privacy.h.j()
        }
    }

    /**
     * 停止 Hook
     * 开关未开启时主动停止
     */
    fun stopHook() {
        if (!ConfigChecks.isRembEnabled()) {
            PrivacySentry.Privacy.h.b()
        }
    }

    fun isHookEnabled(): Boolean {
        val privacyConfig = PrivacySentry.Privacy.h.c()
        // False when c() returns null; otherwise the result of g() on that object.
        return privacyConfig != null && privacyConfig.g()
    }

    fun resumeHook() {
        val privacyService = PrivacySentry.Privacy.h
        // k() is called only while g() returns false.
        if (!privacyService.g()) {
            privacyService.k()
        }
    }

}

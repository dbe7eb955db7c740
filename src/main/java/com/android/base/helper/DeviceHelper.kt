/*
 * Returns true if any single build marker matches, such as a FINGERPRINT starting with "generic";
 * all checks are case-sensitive.
 */
package com.android.base.helper

import android.os.Build

object DeviceHelper {
    /** 模拟器等目标设备 */
    @JvmStatic
    fun isTargetDevice(): Boolean =
        Build.FINGERPRINT.startsWith("generic") ||
            Build.MODEL.contains("Emulator") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
}

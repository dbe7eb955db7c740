package com.pelvanex.myyfyy.proxy

import android.app.ActivityManager
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/**
 * 隐私敏感接口的统一调用入口：应用内对这些系统接口的调用都经过这里
 */
class PrivacyProxyCall {

    object Proxy {

        @Suppress("DEPRECATION")
        @JvmStatic
        fun getRunningTasks(manager: ActivityManager, maxNum: Int): List<ActivityManager.RunningTaskInfo> {
            return manager.getRunningTasks(maxNum)
        }

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getPackageInfo(manager: PackageManager, packageName: String, flags: Int): PackageInfo {
            return manager.getPackageInfo(packageName, flags)
        }
    }
}

package stats

import com.tencent.bugly.crashreport.CrashReport

/**
 * Ties the crash reports to the user.
 */
object UserTracker {

    @JvmStatic
    fun setUserId(userId: String?) {
        if (!userId.isNullOrEmpty()) CrashReport.setUserId(userId)
    }
}

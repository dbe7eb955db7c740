package guard

import com.tencent.bugly.crashreport.CrashReport

// Posts a caught exception to Bugly.
object ErrorReporter {

    @JvmStatic
    fun report(e: Exception) {
        CrashReport.postCatchedException(e)
    }
}

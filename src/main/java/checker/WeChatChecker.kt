/*
 * Goes through InitBase's shared API, which is created and registered on the first call.
 */
package checker

import android.content.Context
import b5.InitBase

/**
 * The WeChat API level the installed WeChat supports; 0 when WeChat cannot be used (not installed).
 */
object WeChatChecker {

    @JvmStatic
    fun check(context: Context): Int = InitBase.getInstance().getApi().wxAppSupportAPI
}

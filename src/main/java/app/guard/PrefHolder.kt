/*
 * Reads and writes one boolean preference through Pref under a decoded key; the value is true when
 * it has never been set.
 */
package app.guard

import codec.StringDecoder
import com.android.base.helper.Pref

/**
 * SharedPreferences
 */
object PrefHolder {
    @JvmStatic
    fun isEnabled(): Boolean {
        return Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
    }

    fun setEnabled(enabled: Boolean) {
        Pref.edit().putBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), enabled).apply()
    }
}

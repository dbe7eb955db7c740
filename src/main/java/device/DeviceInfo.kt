package device

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.startup.AppStarter
import com.android.base.application.BaseApp
import com.pelvanex.myyfyy.application.App

/**
 * Device identity: the ids the app stored in AppConfigRemb, else read from Android.
 */
object DeviceInfo {

    /** The stored device id, or the one AppStarter derives before it is stored. */
    @JvmStatic
    fun getDeviceId(): String = App.configRemb().deviceId.ifEmpty { AppStarter.deviceId }

    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL

    /** The IMEI, where the phone-state permission is granted and the system still gives it (before Android 10). */
    @SuppressLint("MissingPermission", "HardwareIds")
    @JvmStatic
    fun getImei(): String? {
        val context = BaseApp.instance()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
        ) return null
        return try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) tm.imei else @Suppress("DEPRECATION") tm.deviceId
        } catch (e: SecurityException) {
            null
        }
    }

    @JvmStatic
    fun getOaid(): String? = OaidHelper.current()
}

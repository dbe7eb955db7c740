/*
 * Builds the device data once and caches it in sensorsData, which start(), uploadDevice and
 * initSensorsData share. uploadDevice sends it as the device event only while sensorsEnabled is
 * true, a flag that only applySensorsEnabled sets. The identifier getters query the system on
 * every access, and deviceId prefers the id stored in AppConfigRemb.
 */
package app.startup

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.provider.Settings
import app.analytics.EventReporter
import com.android.base.application.BaseApp
import com.pelvanex.myyfyy.application.App
import org.json.JSONObject
import java.net.NetworkInterface
import java.util.UUID

/**
 * Starts the app's own data collection after the user agreed, and gathers the device identifiers
 * (from Android) that the init flow stores in AppConfigRemb.
 */
object AppStarter {

    /** Whether the analytics ("sensors") data may be collected; set by the init flow. */
    @Volatile
    var sensorsEnabled = false
        private set

    /**
     * Filled on the first initSensorsData call and never rebuilt, so later changes to the ids do
     * not reach the reports.
     */
    private var sensorsData: JSONObject? = null

    /** Wi-Fi MAC address of the device ("" where the system hides it). */
    @JvmStatic
    val mac: String
        get() = try {
            // Formats each byte as two uppercase hex digits joined by colons; for example, bytes
            // 10, 0, 0, 0, 0, -1 give "0A:00:00:00:00:FF". A missing wlan0 interface or any error
            // gives "".
            NetworkInterface.getByName("wlan0")?.hardwareAddress
                ?.joinToString(":") { String.format("%02X", it) } ?: ""
        } catch (e: Exception) {
            ""
        }

    @JvmStatic
    val androidId: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(BaseApp.instance().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The stored device id, else one derived from the Android id (random where there is none). */
    @JvmStatic
    val deviceId: String
        get() {
            val stored = App.configRemb().deviceId
            if (stored.isNotEmpty()) return stored
            val id = androidId
            // nameUUIDFromBytes always maps the same Android id to the same UUID, while an empty
            // Android id gives a new random UUID on every call.
            return if (id.isNotEmpty()) UUID.nameUUIDFromBytes(id.toByteArray()).toString() else UUID.randomUUID().toString()
        }

    /** Starts the app's data collection: the device data the reports carry. */
    @JvmStatic
    fun start() {
        initSensorsData()
    }

    @JvmStatic
    fun applySensorsEnabled(context: Context, enabled: Boolean) {
        sensorsEnabled = enabled
    }

    /** Sends the device data to the backend, when collection is enabled. */
    @JvmStatic
    fun uploadDevice(context: Context) {
        if (!sensorsEnabled) return
        EventReporter.reportWithExtra(DEVICE_EVENT, initSensorsData().toString())
    }

    /** Name of the connected Wi-Fi ("" when unknown or not allowed). */
    @JvmStatic
    fun loadSsid(context: Context): String {
        return try {
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            @Suppress("DEPRECATION")
            val ssid = wifi.connectionInfo?.ssid ?: return ""
            // An unknown network comes back as WifiManager.UNKNOWN_SSID and becomes "". A known
            // name arrives wrapped in double quotes, which the trim removes, so the quoted name
            // home becomes home.
            if (ssid == WifiManager.UNKNOWN_SSID) "" else ssid.trim('"')
        } catch (e: Exception) {
            ""
        }
    }

    /** The device data the reports carry, gathered once. */
    @JvmStatic
    @Synchronized
    fun initSensorsData(): JSONObject {
        // @Synchronized lets concurrent first calls build the data only once. Later calls return
        // the same JSONObject, so a caller that changes it also changes the cache.
        sensorsData?.let { return it }
        val data = JSONObject()
            .put("deviceId", deviceId)
            .put("androidId", androidId)
            .put("mac", mac)
            .put("model", android.os.Build.MODEL)
            .put("os", android.os.Build.VERSION.RELEASE)
        sensorsData = data
        return data
    }

    /** Event that carries the device data. */
    const val DEVICE_EVENT = "device"
}

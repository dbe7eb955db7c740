/*
 * start() and clearCallbacks() share one CompositeDisposable. Each start() adds its report request
 * to it, and clearCallbacks() disposes every request still running while keeping the container
 * usable for later starts.
 */
package app.common

import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.remote.loader.ApiLoader
import io.reactivex.disposables.CompositeDisposable

/**
 * The device location as the app keeps it. This build has no location service: the location is the
 * one stored in AppConfigRemb (lat / lon), and start() reports it to the backend when there is one.
 * The address details (province, city ...) come with a located address; none is held until a
 * location service gives one, so getCurrentAddress() is null.
 */
object LocationHelper {

    /** A located address, as ApiLoader.reportLocation sends it. */
    class Address(
        val province: String?,
        val city: String?,
        val cityCode: String?,
        val district: String?,
        val adcode: String?
    )

    private var currentAddress: Address? = null

    private val pending = CompositeDisposable()

    @JvmStatic
    fun getCurrentAddress(): Address? = currentAddress

    /** Reports the stored location, if the app has one. */
    @JvmStatic
    fun start() {
        val config = App.configRemb()
        // Both coordinates exactly 0.0 mean there is no stored location; a point with only one
        // zero coordinate, such as lat 0.0 and lon 10.5, is still reported.
        if (config.lat == 0.0 && config.lon == 0.0) return
        // A failed report only prints its stack trace, and a successful one needs no handling.
        pending.add(ApiLoader.reportLocation(config.lat, config.lon).subscribe({ }, { it.printStackTrace() }))
    }

    /** Drops the pending location work (the splash screen or the app is going away). */
    @JvmStatic
    fun clearCallbacks() {
        pending.clear()
    }
}

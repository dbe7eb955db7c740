package stats

import app.analytics.EventReporter

/**
 * Reports that a product (the app's product code) started its SDKs.
 */
object Tracker {

    @JvmStatic
    fun track(product: String?) {
        if (!product.isNullOrEmpty()) EventReporter.trackString(product)
    }
}

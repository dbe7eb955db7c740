/*
 * Builds each legal page address in two steps: the path is pathPrefix() plus the page name, and
 * the full address puts ApiConfig.webUrl() in front of that path. Both are computed on every call,
 * so a change of environment or prefix takes effect at once.
 */
package app.common

import com.android.base.application.BaseApp
import com.android.base.net.ApiConfig

/**
 * Addresses of the app's two legal pages, opened in the in-app browser: the user agreement
 * ("base" pair) and the privacy policy ("endpoint" pair). Each page lives under the current
 * environment's web host (ApiConfig.webUrl) and the app's path prefix (AppInfo.getPathPrefix).
 * resolveXxx() gives the full address; getXxx() the page's path under the web host.
 */
object EndpointConfig {

    /** Page names of the web side (not in the tree; these are the plain names). */
    private const val AGREEMENT_PAGE = "agreement.html"
    private const val PRIVACY_PAGE = "privacy.html"

    /**
     * A null prefix becomes empty. The parts are joined with no slash added, so the prefix "a/"
     * gives "a/agreement.html" and a null prefix gives "agreement.html".
     */
    private fun pathPrefix(): String = BaseApp.instance().item.pathPrefix ?: ""

    /** Path of the user agreement under the web host. */
    @JvmStatic
    fun getBaseUrl(): String = pathPrefix() + AGREEMENT_PAGE

    /** Full address of the user agreement. */
    @JvmStatic
    fun resolveBaseUrl(): String = ApiConfig.webUrl() + getBaseUrl()

    /** Path of the privacy policy under the web host. */
    @JvmStatic
    fun getEndpoint(): String = pathPrefix() + PRIVACY_PAGE

    /** Full address of the privacy policy. */
    @JvmStatic
    fun resolveEndpoint(): String = ApiConfig.webUrl() + getEndpoint()
}

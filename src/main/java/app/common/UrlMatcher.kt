/*
 * Parses the url with Uri and accepts only http or https, in any letter case; null input, or a url
 * without a scheme such as "/path", returns false.
 */
package app.common

import android.net.Uri

/**
 * Which links the in-app browser loads itself: web pages (http / https). Any other scheme
 * (an app's deep link, tel:, market: ...) is handed to the system.
 */
object UrlMatcher {

    @JvmStatic
    fun isMatchingUrl(url: String?): Boolean {
        val scheme = Uri.parse(url ?: return false).scheme ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }
}

/*
 * Builds a URL by appending query parameters in a fluent chain, always on one shared instance
 * handed out by Factory.start. Each start call overwrites that instance's URL, so url() must be
 * read before the next start.
 */
package app.common

import client.ClientInfo
import codec.StringDecoder
import com.android.base.net.ApiConfig
import com.pelvanex.myyfyy.application.App

/**
 * URL 拼接工具：向 URL 追加查询参数
 */
class UrlBuilder private constructor(url: String) {

    private var url: String = url

    fun addIntParam(key: String, value: Int): UrlBuilder {
        return addParam(key, value.toString())
    }

    /**
     * Null values are skipped, and an identical key=value already present is not added twice; a
     * different value for the same key is appended, not replaced. Values are not encoded.
     */
    fun addParam(key: String, value: String?): UrlBuilder {
        if (value == null) return this
        if (!url.contains("$key=$value")) {
            url = if (url.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                "$url&$key=$value"
            } else {
                "$url?$key=$value"
            }
        }
        return this
    }

    fun addDeviceId(): UrlBuilder {
        return addParam(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ApiConfig.deviceId())
    }

    fun addDefaults(): UrlBuilder {
        return this
            .addParam(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    fun addVersionParam(): UrlBuilder {
        return addIntParam(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ClientInfo.get().versionCode())
    }

    fun addUserId(): UrlBuilder {
        return addParam(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
    }

    private fun withUrl(url: String): UrlBuilder {
        this.url = url
        return this
    }

    fun url(): String = url

    companion object Factory {
        private var instance: UrlBuilder? = null

        /**
         * The first call creates the instance and later calls reset its URL and return that same
         * object.
         */
        fun start(url: String): UrlBuilder {
            if (instance == null) {
                instance = UrlBuilder(url)
            } else {
                instance?.withUrl(url)
            }
            return checkNotNull(instance)
        }
    }
}

/*
 * Sends one signed GET request. loadData derives a token from one entry of the caller's map. It
 * then queries with the device id, app version, token and all of the caller's entries, and unwraps
 * the response to its payload on the configured schedulers.
 */
package com.pelvanex.myyfyy.remote.loader

import client.ClientInfo
import codec.StringDecoder
import com.android.base.helper.RxSchedulers
import com.android.base.net.BaseResponse
import com.android.base.net.ParamBuilder
import com.android.base.net.ResponseUnwrapper
import com.pelvanex.myyfyy.remote.base.RequestParamsBuilder
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import io.reactivex.Observable
import app.guard.SignatureBuilder

object SignedRequestLoader : BaseLoader() {
    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private interface RequestApi {
        @GET
        fun get(
            @Url url: String,
            @HeaderMap params: Map<String, @JvmSuppressWildcards Any>,
            @QueryMap query: Map<String, @JvmSuppressWildcards Any>
        ): Observable<BaseResponse<Any>>
    }

    fun loadData(params: Map<String, Any?>): Observable<Any?> {
        // A missing or null entry yields an empty string, which is still passed to buildToken.
        val api = params[StringDecoder.decode(byteArrayOf(), byteArrayOf())]?.toString() ?: ""
        val token = SignatureBuilder.buildToken(api)

        // The caller's entries are added after the fixed three, so the entry read for the token is
        // also sent in the query.
        return createService(RequestApi::class.java)
            .get(apiUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf())), RequestParamsBuilder.buildCommonParams(),
                ParamBuilder.builder()
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ClientInfo.instance().deviceId)
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ClientInfo.instance().getAppVersion())
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), token)
                    .putAll(params)
                    .build()
            )
            .flatMap(ResponseUnwrapper())
            .compose(RxSchedulers.applySchedulers())
    }
}

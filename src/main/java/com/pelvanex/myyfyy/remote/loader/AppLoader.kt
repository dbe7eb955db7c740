/*
 * Builds GET requests on a service made by createService and returns them as Observables of
 * BaseResponse. Headers come from RequestParamsBuilder.buildCommonParams and query pairs from
 * ParamBuilder, with keys produced by StringDecoder.decode. Each method finishes with
 * RxSchedulers.applySchedulers, so nothing runs until subscription. loadList and loadStatus pass
 * the response through ResponseUnwrapperAlt first.
 */
package com.pelvanex.myyfyy.remote.loader

import client.ClientInfo
import codec.StringDecoder
import com.android.base.helper.RxSchedulers
import com.android.base.net.BaseResponse
import com.android.base.net.ParamBuilder
import com.android.base.net.ResponseUnwrapperAlt
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.remote.base.RequestParamsBuilder
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import io.reactivex.Observable

object AppLoader : BaseLoader() {
    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private interface AppApi {
        @GET
        fun fetchList(
            @Url url: String,
            @HeaderMap params: Map<String, @JvmSuppressWildcards Any>,
            @QueryMap query: Map<String, @JvmSuppressWildcards Any>
        ): Observable<BaseResponse<Any>>

        @GET
        fun fetchItem(
            @Url url: String,
            @HeaderMap params: Map<String, @JvmSuppressWildcards Any>,
            @QueryMap query: Map<String, @JvmSuppressWildcards Any>
        ): Observable<BaseResponse<Any>>
    }

    /**
     * No unwrapper is applied here, unlike loadList and loadStatus, so the subscriber receives the
     * BaseResponse as sent. The address is prefixed with apiUrl.
     */
    @JvmStatic
    fun loadProfile(vid: String, cacheKey: String?): Observable<BaseResponse<*>> {
        return createService(AppApi::class.java)
            .fetchItem(
                apiUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                RequestParamsBuilder.buildCommonParams(),
                ParamBuilder.builder()
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), vid)
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), cacheKey)
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().key())
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ClientInfo.instance().channel())
                    .build()
            )
            .compose(RxSchedulers.applySchedulers())
    }

    @JvmStatic
    fun loadList(vid: String, page: Int, cache: Pair<String, Int>? = null): Observable<BaseResponse<*>> {
        // The map returned by build() is still written to below when cache is given.
        val params = ParamBuilder.builder()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ClientInfo.instance().channel())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), vid)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), page)
            .build()
        // The cache pair adds two entries only when it is supplied. With the default null, the
        // query holds just the five pairs above.
        if (cache != null) {
            params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), cache.first)
            params.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), cache.second)
        }

        // Unlike loadProfile, the address is passed as decoded, without the apiUrl prefix.
        return createService(AppApi::class.java)
            .fetchList(StringDecoder.decode(byteArrayOf(), byteArrayOf()), RequestParamsBuilder.buildCommonParams(), params)
            .flatMap(ResponseUnwrapperAlt())
            .compose(RxSchedulers.applySchedulers())
    }

    fun loadStatus(vid: String?, page: Int, mode: Int): Observable<BaseResponse<Any>> {
        val builder = ParamBuilder.builder()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ClientInfo.instance().channel())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), vid)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), page)
        // mode is sent only for page 4. For example, page 3 with mode 1 sends no mode entry at
        // all.
        if (page == 4) {
            builder.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), mode)
        }

        return createService(AppApi::class.java)
            .fetchList(StringDecoder.decode(byteArrayOf(), byteArrayOf()), RequestParamsBuilder.buildCommonParams(), builder.build())
            .flatMap(ResponseUnwrapperAlt())
            .compose(RxSchedulers.applySchedulers())
    }
}

/*
 * Fetches the share link model with a GET request whose address is supplied at run time.
 * loadShareUrl creates the service from ServiceFactory and sends common headers with a query map
 * that has nothing put into it. It unwraps the BaseResponse envelope and then applies the shared
 * scheduler transformer.
 */
package com.pelvanex.myyfyy.remote.loader

import com.android.base.helper.RxSchedulers
import com.android.base.net.BaseResponse
import com.android.base.net.ParamBuilder
import com.android.base.net.ResponseUnwrapper
import com.android.base.net.ServiceFactory
import com.pelvanex.myyfyy.remote.base.RequestParamsBuilder
import com.pelvanex.myyfyy.remote.model.VmShareUrl
import codec.StringDecoder
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import io.reactivex.Observable

/**
 * 分享链接地址
 */
object ShareUrlLoader : BaseLoader() {

    fun loadShareUrl(): Observable<VmShareUrl> {
        val service = ServiceFactory.getInstance().create(ShareUrlApi::class.java)
        // The endpoint address is decoded on each call and passed through @Url instead of a fixed
        // path.
        val url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val headers = RequestParamsBuilder.buildCommonParams()
        // Nothing is put into the builder, so this request adds no query parameters of its own.
        val query = ParamBuilder.builder()
            .build()
        return service
            .fetchShareUrl(url, headers, query)
            .flatMap(ResponseUnwrapper())
            .compose(RxSchedulers.applySchedulers())
    }

    /**
     * Suppresses Kotlin wildcard types on the Map parameters, which Retrofit refuses in method
     * signatures.
     */
    @JvmSuppressWildcards
    interface ShareUrlApi {
        @GET
        fun fetchShareUrl(
            @Url url: String,
            @HeaderMap headers: Map<String, Any>,
            @QueryMap query: Map<String, Any>
        ): Observable<BaseResponse<VmShareUrl>>
    }
}

/*
 * Fetches the VmConf configuration with one GET that carries only the common headers and no query.
 * ResponseUnwrapper turns BaseResponse<VmConf> into the VmConf itself, and failures reach the
 * subscriber's onError.
 */
package com.pelvanex.myyfyy.remote.loader

import codec.StringDecoder
import com.android.base.helper.RxSchedulers
import com.android.base.net.BaseResponse
import com.android.base.net.ResponseUnwrapper
import com.pelvanex.myyfyy.remote.base.RequestParamsBuilder
import com.pelvanex.myyfyy.remote.model.VmConf
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url
import io.reactivex.Observable

object VmConfLoader : BaseLoader() {
    private interface VmConfApi {
        @GET
        fun fetchConf(@Url url: String, @HeaderMap params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<VmConf>>
    }

    /**
     * Nothing is cached here; each subscription sends its own request.
     */
    @JvmStatic
    fun loadVmConf(): Observable<VmConf> {
        return createService(VmConfApi::class.java)
            .fetchConf(apiUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf())), RequestParamsBuilder.buildCommonParams())
            .flatMap(ResponseUnwrapper())
            .compose(RxSchedulers.applySchedulers())
    }
}

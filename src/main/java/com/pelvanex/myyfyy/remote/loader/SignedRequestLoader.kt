package com.pelvanex.myyfyy.remote.loader

import client.ClientInfo
import codec.StringDecoder
import com.android.base.helper.SchedulerHelper
import com.android.base.net.BaseResponse
import com.android.base.net.ParamBuilder
import com.android.base.net.ResponseUnwrapper
import com.pelvanex.myyfyy.remote.base.RequestParamsBuilder
import e7.f_2
import e7.j_2
import e7.u_2
import e7.y_2
import io.reactivex.Observable
import app.guard.SignatureBuilder

object SignedRequestLoader : BaseLoader() {
    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private interface RequestApi {
        @f_2
        fun get(
            @y_2 url: String,
            @j_2 params: Map<String, @JvmSuppressWildcards Any>,
            @u_2 query: Map<String, @JvmSuppressWildcards Any>
        ): Observable<BaseResponse<Any>>
    }

    fun loadData(params: Map<String, Any?>): Observable<Any?> {
        val api = params[StringDecoder.decode(byteArrayOf(), byteArrayOf())]?.toString() ?: ""
        val token = SignatureBuilder.buildToken(api)

        return createService(RequestApi::class.java)
            .get(apiUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf())), RequestParamsBuilder.buildCommonParams(),
                ParamBuilder.builder()
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ClientInfo.instance().deviceId())
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ClientInfo.instance().appVersion())
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), token)
                    .putAll(params)
                    .build()
            )
            .flatMap(ResponseUnwrapper())
            .compose(SchedulerHelper.ioMain())
    }
}

package com.pelvanex.myyfyy.remote.loader

import codec.StringDecoder
import com.android.base.helper.SchedulerHelper
import com.android.base.net.BaseResponse
import com.android.base.net.ResponseUnwrapper
import com.pelvanex.myyfyy.remote.base.RequestParamsBuilder
import com.pelvanex.myyfyy.remote.model.VmConf
import e7.f_2
import e7.j_2
import e7.y_2
import io.reactivex.Observable

object VmConfLoader : BaseLoader() {
    private interface VmConfApi {
        @f_2
        fun fetchConf(@y_2 url: String, @j_2 params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<VmConf>>
    }

    @JvmStatic
    fun loadVmConf(): Observable<VmConf> {
        return createService(VmConfApi::class.java)
            .fetchConf(apiUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf())), RequestParamsBuilder.buildCommonParams())
            .flatMap(ResponseUnwrapper())
            .compose(SchedulerHelper.ioMain())
    }
}

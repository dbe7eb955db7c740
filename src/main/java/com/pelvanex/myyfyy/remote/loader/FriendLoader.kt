/*
 * Builds two friend-binding requests on the FriendApi Retrofit interface and returns each result
 * as an Observable of the unwrapped model. Each method creates a service from ServiceFactory,
 * builds a header map and a query map, and calls one endpoint. It then unwraps the BaseResponse
 * envelope with ResponseUnwrapper and applies the shared RxSchedulers transformer. The two methods
 * differ in their header set, query keys and endpoint.
 */
package com.pelvanex.myyfyy.remote.loader

import com.android.base.helper.RxSchedulers
import com.android.base.net.BaseResponse
import com.android.base.net.ParamBuilder
import com.android.base.net.ResponseUnwrapper
import com.android.base.net.ServiceFactory
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.remote.base.RequestParamsBuilder
import com.pelvanex.myyfyy.remote.model.VmBindMaster
import com.pelvanex.myyfyy.remote.model.VmMasterInfo
import codec.StringDecoder
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import io.reactivex.Observable

/**
 * 好友绑定相关接口
 */
object FriendLoader : BaseLoader() {

    /**
     * 提交绑定
     */
    fun loadBindMaster(masterId: String): Observable<VmBindMaster> {
        // A new service proxy is created on every call rather than kept in the object.
        val service = ServiceFactory.getInstance().create(FriendApi::class.java)
        // This request sends buildFullParams headers, while loadMasterInfo sends
        // buildCommonParams.
        val headers = RequestParamsBuilder.buildFullParams()
        // masterId goes in under two decoded keys and App.userId under a third, and @QueryMap
        // sends all of them as URL query parameters.
        val query = ParamBuilder.builder()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), masterId)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), masterId)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
            .build()
        // Calls friend/boundFriend, and flatMap with ResponseUnwrapper turns each
        // BaseResponse<VmBindMaster> into the VmBindMaster stream this method returns.
        return service
            .fetchBoundFriend(headers, query)
            .flatMap(ResponseUnwrapper())
            .compose(RxSchedulers.applySchedulers())
    }

    /**
     * 师傅信息
     */
    fun loadMasterInfo(masterId: String): Observable<VmMasterInfo> {
        val service = ServiceFactory.getInstance().create(FriendApi::class.java)
        val headers = RequestParamsBuilder.buildCommonParams()
        // Only masterId is sent here, under a single decoded key.
        val query = ParamBuilder.builder()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), masterId)
            .build()
        // Calls friend/submitBound, whose envelope carries a VmMasterInfo rather than a
        // VmBindMaster.
        return service
            .submitBound(headers, query)
            .flatMap(ResponseUnwrapper())
            .compose(RxSchedulers.applySchedulers())
    }

    /**
     * Stops Kotlin from writing wildcard types for the Map parameters into the bytecode, because
     * Retrofit rejects wildcard parameter types.
     */
    @JvmSuppressWildcards
    interface FriendApi {
        /**
         * 提交绑定
         */
        @GET("friend/boundFriend")
        fun fetchBoundFriend(
            @HeaderMap headers: Map<String, Any>,
            @QueryMap query: Map<String, Any>
        ): Observable<BaseResponse<VmBindMaster>>

        /**
         * submitBound提交绑定
         */
        @GET("friend/submitBound")
        fun submitBound(
            @HeaderMap headers: Map<String, Any>,
            @QueryMap query: Map<String, Any>
        ): Observable<BaseResponse<VmMasterInfo>>
    }
}

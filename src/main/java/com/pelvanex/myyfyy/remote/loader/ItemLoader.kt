/*
 * Sends one POST request carrying an item id and returns the server's ModelMarker as an
 * Observable. loadItem gets its service through BaseLoader's createService and takes the target
 * address from a decoded string passed with @Url. It puts the id into the query map.
 */
package com.pelvanex.myyfyy.remote.loader

import com.android.base.helper.RxSchedulers
import com.android.base.net.ParamBuilder
import com.pelvanex.myyfyy.remote.base.RequestParamsBuilder
import com.pelvanex.myyfyy.remote.model.ModelMarker
import codec.StringDecoder
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url
import io.reactivex.Observable

object ItemLoader : BaseLoader() {

    fun loadItem(itemId: Int): Observable<ModelMarker> {
        val service = createService(ItemApi::class.java)
        val url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val headers = RequestParamsBuilder.buildCommonParams()
        val query = ParamBuilder.builder()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), itemId)
            .build()
        // No ResponseUnwrapper is used here, so the body is read straight into ModelMarker rather
        // than into a BaseResponse envelope.
        return service
            .postItem(url, headers, query)
            .compose(RxSchedulers.applySchedulers())
    }

    @JvmSuppressWildcards
    interface ItemApi {
        @POST
        fun postItem(
            @Url url: String,
            @HeaderMap headers: Map<String, Any>,
            @QueryMap map: Map<String, Any>
        ): Observable<ModelMarker>
    }
}

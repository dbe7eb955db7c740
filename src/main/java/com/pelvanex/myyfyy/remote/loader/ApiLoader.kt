/*
 * Builds each remote call of the app on one Retrofit interface. Every public method asks
 * BaseLoader for an ApiService instance, resolves a full endpoint through apiUrl, fileUrl or
 * pushUrl, takes shared headers from RequestParamsBuilder and fills a parameter map or a JSON
 * body. Calls whose endpoint answers in a BaseResponse envelope go through ResponseUnwrapper
 * (ResponseUnwrapperAlt for getStatus), while verifyCard, reportLocation and pushCard return the
 * response model as is. All methods except pushCard then apply RxSchedulers.applySchedulers, and
 * the object keeps no mutable state beyond its single serviceClass field.
 */
package com.pelvanex.myyfyy.remote.loader

import android.os.Build
import com.android.base.helper.RxSchedulers
import com.android.base.net.BaseResponse
import com.android.base.net.ParamBuilder
import com.android.base.net.ResponseUnwrapper
import com.android.base.net.ResponseUnwrapperAlt
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.remote.base.RequestParamsBuilder
import com.pelvanex.myyfyy.remote.model.VmAccessKey
import com.pelvanex.myyfyy.remote.model.VmIdCardCheck
import com.pelvanex.myyfyy.remote.model.VmPushCardResult
import com.pelvanex.myyfyy.remote.model.VmResultBoolean
import com.pelvanex.myyfyy.remote.model.VmUserInfo
import com.pelvanex.myyfyy.remote.model.VmVersion
import app.common.LocationHelper
import util.Util
import codec.StringDecoder
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url
import client.ClientInfo
import io.reactivex.Observable
import java.util.Random
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

object ApiLoader : BaseLoader() {
    @JvmStatic
    fun getIdCardCheck(): Observable<VmIdCardCheck> {
        val service = createService(serviceClass)
        val url = apiUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val mapHeader = RequestParamsBuilder.buildCommonParams()
        // Besides the device id, the map carries the auth app id, key, secret and channel read
        // from App.configRemb(), plus two entries whose values are fixed decoded strings.
        val param = ParamBuilder.create()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ClientInfo.getInstance().deviceId)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().authAppId())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().authAppKey())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().authSecret())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().authChannel())
            .build()

        // flatMap with ResponseUnwrapper turns the BaseResponse<VmIdCardCheck> envelope into the
        // bare VmIdCardCheck that the signature promises.
        return service.getIdCardCheck(url, mapHeader, param)
            .flatMap(ResponseUnwrapper())
            .compose(RxSchedulers.applySchedulers())
    }

    @JvmStatic
    fun getVersion(): Observable<VmVersion> {
        // nextInt(20) yields 0 to 19, so num falls in 1..20; for example a draw of 6 gives num 7
        // and numText "7".
        val num : Int = Random().nextInt(20) + 1
        val numText = num.toString()

        val service = createService(serviceClass)
        val url = apiUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val mapHeader = RequestParamsBuilder.buildCommonParams()
        // numText is sent twice, once as is and once through Util.sign with a fixed decoded second
        // argument, so both entries come from the same draw; the map also holds the constant 111,
        // the user's access key and id, the SDK level, the device maker and the version channel.
        val param = ParamBuilder.create()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 111)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), numText)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), Util.sign(numText, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.user().accessKey)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), Build.VERSION.SDK_INT)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), Build.MANUFACTURER)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().versionChannel())
            .build()

        // postVersion is a form-encoded POST, so these entries travel as body fields rather than
        // query parameters.
        return service.postVersion(url, mapHeader, param)
            .flatMap(ResponseUnwrapper())
            .compose(RxSchedulers.applySchedulers())
    }

    @JvmStatic
    fun getStatus(): Observable<BaseResponse<*>> {
        val service = createService(serviceClass)
        // From here on endpoints are resolved through fileUrl instead of apiUrl, except pushCard,
        // which uses pushUrl.
        val url = fileUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val mapHeader = RequestParamsBuilder.buildCommonParams()
        val param = ParamBuilder.create()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().accessCode())
            .build()

        // ResponseUnwrapperAlt is used instead of ResponseUnwrapper, and the return type keeps the
        // BaseResponse wrapper rather than a payload model.
        return service.getStatus(url, mapHeader, param)
            .flatMap(ResponseUnwrapperAlt())
            .compose(RxSchedulers.applySchedulers())
    }

    @JvmStatic
    fun getUserInfo(): Observable<VmUserInfo> {
        val service = createService(serviceClass)
        val url = fileUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val mapHeader = RequestParamsBuilder.buildCommonParams()
        // No query parameters are added, so the request carries only the common headers.
        val param = ParamBuilder.create()
            .build()

        return service.getUserInfo(url, mapHeader, param)
            .flatMap(ResponseUnwrapper())
            .compose(RxSchedulers.applySchedulers())
    }

    @JvmStatic
    fun verifyCard(idCard: String): Observable<VmResultBoolean> {
        val service = createService(serviceClass)
        val url = fileUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val mapHeader = RequestParamsBuilder.buildCommonParams()
        val param = ParamBuilder.create()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), idCard)
            .build()

        // postVerifyCard already yields VmResultBoolean, so there is no envelope and no unwrapping
        // step.
        return service.postVerifyCard(url, mapHeader, param)
            .compose(RxSchedulers.applySchedulers())
    }

    @JvmStatic
    fun reportLocation(lat: Double, lng: Double): Observable<VmResultBoolean> {
        // The address comes from LocationHelper at call time rather than being derived from the
        // lat and lng arguments.
        val address = LocationHelper.getCurrentAddress()
        val paramsBuilder: ParamBuilder
        // Address details are only sent when a located address is available
        if (address != null) {
            // With an address, eight entries are sent: user id, lat, lng, then province, city,
            // city code, district and adcode.
            paramsBuilder = ParamBuilder.create()
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), lat)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), lng)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), address.province)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), address.city)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), address.cityCode)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), address.district)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), address.adcode)
        } else {
            // Without one, only user id, lat and lng are sent.
            paramsBuilder = ParamBuilder.create()
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), lat)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), lng)
        }
        val service = createService(serviceClass)
        val url = fileUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val mapHeader = RequestParamsBuilder.buildCommonParams()
        // The builder is finalized only after the branch, so both paths share the same service,
        // URL and header setup.
        val param = paramsBuilder.build()

        return service.postResult(url, mapHeader, param)
            .compose(RxSchedulers.applySchedulers())
    }

    fun getAccessKey(name: String): Observable<VmAccessKey> {
        val service = createService(serviceClass)
        val url = fileUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // buildFullParams is used here and in fetchAccessKey instead of buildCommonParams.
        val mapHeader = RequestParamsBuilder.buildFullParams()
        // Sends the given name together with the access code from App.configRemb().
        val param = ParamBuilder.create()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), name)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().accessCode())
            .build()

        return service.getAccessKey(url, mapHeader, param)
            .flatMap(ResponseUnwrapper())
            .compose(RxSchedulers.applySchedulers())
    }

    fun pushCard(name: String, idCard: String): Observable<VmPushCardResult> {
        val json = JSONObject()
        // If a put throws JSONException, the trace is printed and the chain stops there, so the
        // body is still sent with whichever fields were added before the failure.
        try {
            json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ClientInfo.getInstance().versionName)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), idCard)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), name)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The JSON object is serialized into a raw request body with a media type parsed from a
        // decoded string, because postPushCard takes a @Body rather than form fields.
        val postBody = RequestBody.create(MediaType.parse(StringDecoder.decode(byteArrayOf(), byteArrayOf())), json.toString())
        val service = createService(serviceClass)
        val url = pushUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val mapHeader = RequestParamsBuilder.buildCommonParams()
        // Neither unwrapping nor RxSchedulers.applySchedulers is applied, so the caller picks the
        // threads for subscription and observation.
        return service.postPushCard(url, mapHeader, postBody)
    }

    fun fetchAccessKey(): Observable<VmAccessKey> {
        val service = createService(serviceClass)
        val url = fileUrl(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val mapHeader = RequestParamsBuilder.buildFullParams()
        // Same endpoint and service method as getAccessKey, but with an empty parameter map and no
        // name or access code.
        val param = ParamBuilder.create()
            .build()

        return service.getAccessKey(url, mapHeader, param)
            .flatMap(ResponseUnwrapper())
            .compose(RxSchedulers.applySchedulers())
    }

    @JvmSuppressWildcards
    private interface ApiService {
        @FormUrlEncoded
        @POST
        fun postVersion(
            @Url url: String, @HeaderMap mapHeader: Map<String, Any>,
            @FieldMap param: Map<String, Any>
        ): Observable<BaseResponse<VmVersion>>

        @GET
        fun getStatus(
            @Url url: String, @HeaderMap mapHeader: Map<String, Any>,
            @QueryMap param: Map<String, Any>
        ): Observable<BaseResponse<Any>>

        @FormUrlEncoded
        @POST
        fun postVerifyCard(
            @Url url: String, @HeaderMap mapHeader: Map<String, Any>,
            @FieldMap param: Map<String, Any>
        ): Observable<VmResultBoolean>

        @FormUrlEncoded
        @POST
        fun postResult(
            @Url url: String, @HeaderMap mapHeader: Map<String, Any>,
            @FieldMap param: Map<String, Any>
        ): Observable<VmResultBoolean>

        @GET
        fun getUserInfo(
            @Url url: String, @HeaderMap mapHeader: Map<String, Any>,
            @QueryMap param: Map<String, Any>
        ): Observable<BaseResponse<VmUserInfo>>

        @GET
        fun getIdCardCheck(
            @Url url: String, @HeaderMap mapHeader: Map<String, Any>,
            @QueryMap param: Map<String, Any>
        ): Observable<BaseResponse<VmIdCardCheck>>

        @GET
        fun getAccessKey(
            @Url url: String, @HeaderMap mapHeader: Map<String, Any>,
            @QueryMap param: Map<String, Any>
        ): Observable<BaseResponse<VmAccessKey>>

        @POST
        fun postPushCard(
            @Url url: String, @HeaderMap mapHeader: Map<String, Any>,
            @Body body: RequestBody
        ): Observable<VmPushCardResult>
    }

    /**
     * Resolved once when the object is initialized and handed to createService on every call.
     */
    private val serviceClass = ApiService::class.java
}

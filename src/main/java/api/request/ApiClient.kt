/*
 * Sends a parameter map through the signed loader and passes the outcome to a ResultCallback: the
 * result on success, null on failure.
 */
package api.request

import callback.ResultCallback
import com.android.base.net.exception.ApiException
import com.pelvanex.myyfyy.remote.base.BaseObserver
import com.pelvanex.myyfyy.remote.loader.SignedRequestLoader

object ApiClient {

    fun requestData(params: Map<String, Any>, callback: ResultCallback<Any?>) {
        SignedRequestLoader.loadData(params)
            .subscribe(RequestCallback(callback))
    }

    /**
     * 回调处理类
     */
    private class RequestCallback(private val callback: ResultCallback<Any?>) :
        BaseObserver<Any?>(null) {

        override fun onSuccess(result: Any?) {
            callback.back(result)
        }

        /**
         * The base failure handling runs first, and callers then see null, the same as a null
         * success result.
         */
        override fun onFailure(exception: ApiException) {
            super.onFailure(exception)
            callback.back(null)
        }
    }
}

package com.android.base.net

import com.android.base.net.exception.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/** Gives the data of a successful envelope; any other code becomes an ApiException. */
class ResponseUnwrapper<T> : Function<BaseResponse<T>, ObservableSource<T>> {

    override fun apply(response: BaseResponse<T>): ObservableSource<T> =
        if (response.isSuccess()) Observable.just(response.data!!)
        else Observable.error(ApiException(response.code, response.message))
}

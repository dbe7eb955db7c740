package com.android.base.net

import com.android.base.net.exception.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/** Passes a successful envelope on whole; any other code becomes an ApiException. */
class ResponseUnwrapperAlt<T> : Function<BaseResponse<T>, ObservableSource<BaseResponse<T>>> {

    override fun apply(response: BaseResponse<T>): ObservableSource<BaseResponse<T>> =
        if (response.isSuccess()) Observable.just(response)
        else Observable.error(ApiException(response.code, response.message))
}

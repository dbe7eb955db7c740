/*
 * An RxJava Observer whose callbacks all do nothing, so values, errors and completion from the
 * subscription are all ignored.
 */
package com.pelvanex.myyfyy.remote.base

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class EmptyObserver<T> : Observer<T> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T & Any) {
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}

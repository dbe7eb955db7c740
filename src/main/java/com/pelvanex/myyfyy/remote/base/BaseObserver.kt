/*
 * Turns an RxJava Observer into a one-shot request callback. Subclasses implement onSuccess and
 * may override onBefore and onFailure. onSubscribe registers the subscription with the optional
 * CompositeDisposable so an owner can cancel it, and every terminal path then runs finish.
 */
package com.pelvanex.myyfyy.remote.base

import com.android.base.net.exception.ApiException
import errors.ErrorMapper
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.PrintWriter
import java.io.StringWriter

abstract class BaseObserver<VM>(
    var compositeDisposable: CompositeDisposable?
) : Observer<VM> {
    var disposable: Disposable? = null
        private set

    override fun onSubscribe(d: Disposable) {
        if (compositeDisposable != null) {
            compositeDisposable!!.add(d)
        }
        disposable = d
        onBefore()
    }

    /**
     * CompositeDisposable.remove also disposes the subscription, and nulling the field makes later
     * calls do nothing, such as onComplete after onNext.
     */
    private fun finish() {
        compositeDisposable?.remove(disposable!!)
        compositeDisposable = null
    }

    /**
     * Each observer serves one request: the first item calls finish.
     */
    override fun onNext(vm: VM & Any) {
        onSuccess(vm)
        finish()
    }

    override fun onError(t: Throwable) {
        val e = ErrorMapper.map(t)
        onFailure(e)
        t.printStackTrace()
        finish()
    }

    override fun onComplete() {
        finish()
    }

    open fun onBefore() {}

    abstract fun onSuccess(vm: VM)

    open fun onFailure(e: ApiException) {
        ApiErrorHandler.handleApiError(e)
        uploadErrorMessage(e)
    }

    // Renders the stack trace into a string buffer; the text is not sent anywhere.
    protected fun uploadErrorMessage(e: ApiException) {
        try {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e.printStackTrace(pw)
            pw.flush()
            pw.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

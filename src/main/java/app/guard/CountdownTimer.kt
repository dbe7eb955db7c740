/*
 * Counts down whole seconds on the Android main thread using an RxJava interval. startCountdown
 * subscribes an observer that stores its Disposable in the shared disposable field. Because of
 * this, starting a new countdown disposes the previous one, and cancel stops the current one. Each
 * tick turns the elapsed count into remaining seconds and passes it to the caller's Listener,
 * together with completion and errors.
 */
package app.guard

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 秒级倒计时
 */
class CountdownTimer {
    companion object {
        /**
         * 创建倒计时实例
         */
        fun create(): CountdownTimer {
            return CountdownTimer()
        }
    }

    /**
     * 当前倒计时的订阅
     */
    private var disposable: Disposable? = null

    /**
     * 倒计时回调
     */
    interface Listener<T> {
        /**
         * 结束
         */
        fun onComplete()

        /**
         * 出现异常
         */
        fun onError()

        /**
         * 每秒回调剩余秒数
         */
        fun onNext(t: T)
    }

    /**
     * 取消倒计时
     */
    fun cancel() {
        val disposable = disposable
        // Returns early when no countdown has started or when the last one is already disposed.
        if (disposable == null || disposable.isDisposed) {
            return
        }
        this.disposable?.dispose()
    }

    /**
     * 开始倒计时，在主线程每秒回调剩余秒数
     */
    fun startCountdown(seconds: Long, listener: Listener<Long>) {
        // A duration of zero or less starts nothing, and the listener gets no callback at all.
        if (seconds <= 0) return
        // Emits the values 0 through seconds, which is seconds+1 ticks: the first arrives at once
        // and the rest one per second. For seconds=3 the listener sees 3, 2, 1, 0 and then
        // onComplete.
        Observable.intervalRange(
            0,
            seconds + 1,
            0,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                /**
                 * 保存订阅以便取消
                 */
                override fun onSubscribe(disposable: Disposable) {
                    // Disposes any countdown that is still running, so that only one is ever
                    // tracked.
                    this@CountdownTimer.disposable?.dispose()
                    this@CountdownTimer.disposable = disposable
                }

                /**
                 * 回调剩余秒数
                 */
                override fun onNext(elapsed: Long) {
                    listener.onNext(seconds - elapsed)
                }

                /**
                 * 出现异常
                 */
                override fun onError(e: Throwable) {
                    listener.onError()
                }

                /**
                 * 结束
                 */
                override fun onComplete() {
                    listener.onComplete()
                }
            })
    }
}

/*
 * Connects a Lifecycle to the startup presenter. At construction it registers as an observer,
 * creates the CompositeDisposable and picks one InitPresenter from the ConfigChecks tags. start,
 * init, navigate and bindView forward to that strategy. On ON_DESTROY the strategy is stopped and
 * the disposables are cleared and dropped, so bindView no longer attaches after that.
 */
package com.pelvanex.myyfyy.about_cocos.pager.initialize

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.bootstrap.Bootstrap
import app.common.ConfigChecks
import app.guard.PrefHolder
import codec.StringDecoder
import com.android.base.helper.Logger
import com.pelvanex.myyfyy.application.App
import io.reactivex.disposables.CompositeDisposable

class ConfigContext(private val lifecycle: Lifecycle) : LifecycleObserver {
    private var strategy: InitPresenter
    private var disposables: CompositeDisposable? = null

    init {
        lifecycle.addObserver(this)
        disposables = CompositeDisposable()
        Logger.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb()
                .toString()
        )
        // Tags are tested in this order and the first match wins. Tag three gives OppoInit, tags
        // two, one, five and four give ChannelInit, and no tag gives NormalInitNew.
        strategy = if (ConfigChecks.isTagThree()) {
            OppoInit()
        } else if (ConfigChecks.isTagTwo()) {
            ChannelInit()
        } else if (ConfigChecks.isTagOne()) {
            ChannelInit()
        } else if (ConfigChecks.isTagFive()) {
            ChannelInit()
        } else if (ConfigChecks.isTagFour()) {
            ChannelInit()
        } else {
            NormalInitNew()
        }
    }

    fun start(install: Boolean) {
        // Goes straight to onAgreeResult, so the strategy's permission check is skipped.
        strategy.onAgreeResult(install)
    }

    //初始化App
    fun init() {

        // Bootstrap is skipped for tag three. Its exceptions are printed and swallowed so that
        // onStart still runs.
        if (!ConfigChecks.isTagThree()) {
            try {
                Bootstrap.run()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The flag is cleared before the strategy starts.
        PrefHolder.setEnabled(false)
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)

        strategy.onStart()
    }

    //延迟时间
    fun navigate(delayMillis: Int, needAuth: Boolean) {
        // The Int delay is widened to Long for the strategy.
        strategy.onDelayed(delayMillis.toLong(), needAuth)
    }

    fun bindView(view: InitView?) {
        // A null view is ignored. After destroy, disposables is null, so attach is skipped.
        if (view != null) {
            if (disposables != null && disposables != null) {
                strategy.attach(view, disposables!!)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // The strategy stops first, then clear disposes any pending subscriptions. Setting
        // disposables to null blocks later attaches.
        strategy.onStop()
        if (disposables != null) {
            disposables!!.clear()
        }
        disposables = null
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    }
}

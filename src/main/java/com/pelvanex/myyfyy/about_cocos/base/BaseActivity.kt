/*
 * Provides a base Activity that inflates a layout chosen by the subclass, keeps its own
 * LifecycleRegistry and sets up immersive system bars. onCreate runs a fixed order: an optional
 * early finish for relaunches into an existing task, setContentView, moving the registry to
 * CREATED, registering with Guard, creating the CompositeDisposable, bar setup, optional SDK init,
 * then the onInit hook. onStart moves the registry to STARTED, and onDestroy reports ON_DESTROY,
 * unregisters from Guard and disposes the subscriptions. Every getResources call is routed through
 * FontScaleHelper.
 */
package com.pelvanex.myyfyy.about_cocos.base

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import codec.StringDecoder
import com.android.base.helper.InitBase
import com.android.base.helper.Logger
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelvanex.myyfyy.R
import app.font.FontScaleHelper
import guard.Guard
import app.sdk.SdkManager
import io.reactivex.disposables.CompositeDisposable

/**
 * Subclasses must supply layoutId and may override onInit, shouldInitSdk and needsSingleTask to
 * change what onCreate does.
 */
abstract class BaseActivity : Activity(), LifecycleOwner {

    /**
     * Created lazily by actionbar and reused for the Activity's lifetime, so the return button is
     * wired at most once.
     */
    private var actionBar: InitBase.ActionBar? = null
    /**
     * Created in onCreate or on the first getLifecycle call, whichever comes first, and
     * replaceable through setLifecycleRegistry.
     */
    private var registry: LifecycleRegistry? = null
    /**
     * Exposed as a plain field so subclasses, Java ones included, can add subscriptions; it exists
     * only between onCreate and onDestroy and is null otherwise.
     */
    @JvmField
    var disposable: CompositeDisposable? = null

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When a subclass asks for single-task behaviour and this Activity is not the task root,
        // an intent brought to front, or one matching the category and action below, finishes the
        // Activity before any setup.
        if(needsSingleTask() && !isTaskRoot){
            val intent = getIntent()
            if(intent!=null){
                val action = intent.action
                if(intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT !=0
                    || (intent.hasCategory(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    &&(StringDecoder.decode(byteArrayOf(), byteArrayOf())==action))){
                    finish()
                    // Returning here skips setContentView, registry setup, Guard registration and
                    // onInit.
                    return
                }
            }
        }
        setContentView(layoutId())
        // Reuse a registry that getLifecycle or setLifecycleRegistry already created so observers
        // added earlier are kept.
        val registry = this.registry ?: LifecycleRegistry(this)
        registry.setCurrentState(Lifecycle.State.CREATED)
        this.registry=registry
        Guard.getInstance().register(this)
        disposable= CompositeDisposable()
        initImmersionBar()
        if (shouldInitSdk()) {
            // 通用初始化 SDK
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            SdkManager.ensureInit()
        }
        // onInit runs after the content view, bars, disposable and SDK are ready, so subclasses
        // can use findView and disposable there.
        onInit()
        afterInit()
    }

    protected open fun shouldInitSdk(): Boolean {
        return true
    }

    protected open fun needsSingleTask(): Boolean {
        return false
    }

    protected fun afterInit() {}

    override
    fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override
    fun onDestroy() {
        // Observers receive ON_DESTROY before the platform teardown in super.onDestroy.
        registry?.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        Guard.getInstance().unregister(this)
        super.onDestroy()
        if (disposable!= null) {
            disposable!!.dispose()
        }
        if (disposable!= null) {
            disposable!!.clear()
        }
        // Afterwards the field is null, so subclass code that runs after onDestroy must check it
        // before adding subscriptions.
        disposable = null
    }

    /**
     * 禁止手机字体随系统字体设置变化
     */
    override
    fun getResources(): Resources {
        return FontScaleHelper.resetFontScale(super.getResources())
    }

    override
    fun onConfigurationChanged(newConfig: Configuration) {
        // Only a configuration with a scaled font triggers the extra getResources call, which
        // passes the resources through FontScaleHelper before the platform handles the change.
        if (FontScaleHelper.isFontScaled(newConfig)) {
            getResources()
        }
        super.onConfigurationChanged(newConfig)
    }

    public fun actionbar(): InitBase? {
        return actionbar(true)
    }

    /**
     * Only the first call decides the setup: later calls return the cached instance and ignore
     * initToolbar, e.g. actionbar(false) followed by actionbar() leaves the return button unwired.
     */
    public fun actionbar(initToolbar: Boolean): InitBase? {
        if (actionBar == null) {
            actionBar = InitBase.create(this)
            if (initToolbar) {
                actionBar?.let {
                    it.view(R.id.toolbar_return).onClick { view: View -> finish() }
                }
            }
        }
        return actionBar
    }

    public fun startActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }


    /**
     * A null bundle starts the target with no extras, the same as the one-argument overload.
     */
    public fun startActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    fun getLifecycleRegistry(): LifecycleRegistry? {
        return registry
    }

    fun setLifecycleRegistry(registry: LifecycleRegistry?) {
        this.registry = registry
    }

    /**
     * Creates the registry lazily if it is requested before onCreate; onCreate then reuses it
     * instead of replacing it.
     */
    override fun getLifecycle(): Lifecycle {
        if (registry == null) {
            registry=LifecycleRegistry(this)
        }
        return registry!!
    }

    override
    fun onStart() {
        super.onStart()
        // Within this class the registry goes only CREATED, STARTED, then DESTROYED; no resume,
        // pause or stop events are dispatched.
        if(registry!=null){
            registry?.setCurrentState(Lifecycle.State.STARTED)
        }
    }


    protected abstract fun layoutId(): Int

    protected open fun onInit() {}

    // the id of the screen's root view
    protected open fun viewId(): Int = View.NO_ID

    /**
     * Returns null when no view with that id exists in the content view.
     */
    fun findView(id: Int): View? = findViewById(id)

    protected fun isFullScreen(): Boolean {
        return true;
    }

    protected fun initImmersionBar() {
        // Both branches hide the navigation bar and use dark status-bar icons; the second also
        // fits system windows and paints the status bar white.
        if(isFullScreen()){
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR) // 全面屏隐藏虚拟导航按键
                .navigationBarEnable(true) // 导航栏可用 默认true
                .fullScreen(true)
                .navigationBarAlpha(0.2f)
                .statusBarDarkFont(true)
                .init()
        }else {
            ImmersionBar.with(this)
                .navigationBarEnable(true)
                .fitsSystemWindows(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR) // 全面屏隐藏虚拟导航按键
                .statusBarColor(R.color.white)
                .navigationBarAlpha(0.2f)
                .statusBarDarkFont(true)
                .fullScreen(true)
                .init()
        }

    }
}

/*
 * Login screen with a pulsing logo, a protocol-agreement checkbox and a login button; the login
 * work itself goes to a LoginContext built in initViews, with this activity bound to it as the
 * LoginView. Logo and button clicks check the agreement before calling loginDirect or
 * loginWithNotice, and the license and privacy links open BrowserActivity. The context calls back
 * through showLoading, hideLoading and goMain, and goMain either goes straight to the app or first
 * runs doProcessB, depending on LockPolicy.isClean(). The fromExternal flag is read once in
 * initViews and decides whether back just finishes and whether finishing also starts AppActivity.
 */
package com.pelvanex.myyfyy.about_cocos.pager.login

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.analytics.EventReporter
import app.common.ConfigChecks
import app.common.EndpointConfig
import app.common.EventBusHelper
import exit.AppExitHelper
import com.android.base.helper.LoadingHelper
import com.android.base.helper.Logger
import com.android.base.helper.ToastUtils
import com.android.base.helper.ViewHelper
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.base.BaseAdaptActivity
import com.pelvanex.myyfyy.about_cocos.pager.EasterAggActivity
import com.pelvanex.myyfyy.about_cocos.pop.NDialog
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.check.InitCheck
import com.pelvanex.myyfyy.check.LockPolicy
import com.pelvanex.myyfyy.check.doProcessB
import com.pelvanex.myyfyy.support_tech.browser.BrowserActivity
import codec.StringDecoder
import monitor.PageMonitor
import org.cocos2dx.javascript.AppActivity

class LoginActivity : BaseAdaptActivity(), LoginView, View.OnClickListener {

    private var loadingHelper: LoadingHelper? = null
    private var loadingLayout: ViewGroup? = null
    /**
     * Set from the launch intent in initViews; when true, back finishes the screen directly and
     * goToAppAndFinish does not start AppActivity.
     */
    private var fromExternal: Boolean = false

    /**
     * Time in milliseconds of the previous back press, compared against DOUBLE_BACK_PERIOD to
     * recognise a second press.
     */
    private var lastBackPressTime: Long = 0

    private var loginButton: TextView? = null
    private var agreeCheckBox: CheckBox? = null

    private var loginContext: LoginContext? = null


    // --- initViews ---
    override fun initViews() {
        // Defaults to false when the extra is absent, so an intent without it counts as a
        // non-external launch.
        fromExternal = intent.getBooleanExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)

        loadingLayout = findView(R.id.rl_loading) as ViewGroup?
        val ivLogo = findView(R.id.iv_logo) as ImageView?
        val tvLicense = findView(R.id.tv_license) as TextView?
        val tvPrivacy = findView(R.id.tv_privacy) as TextView?
        val tvReadProtocol = findView(R.id.tv_read_protocol) as TextView?
        agreeCheckBox = findView(R.id.cb_protocol) as CheckBox?
        agreeCheckBox?.isChecked = LockPolicy.allowLaunch(InitCheck.isLockEnabled())
        loginButton = findView(R.id.tv_login) as TextView?

        val bgRes = if (ConfigChecks.isFirstLaunch()) {
            R.drawable.ic_first_launch_bg
        } else {
            R.drawable.ic_splash_bg
        }

        ivLogo?.setImageResource(bgRes)

        tvReadProtocol?.setOnClickListener { toggleAgreement(this, it) }
        ivLogo?.setOnClickListener(this)
        ivLogo?.let { startPulse(it) }
        tvLicense?.setOnClickListener(this)
        tvPrivacy?.setOnClickListener(this)
        loginButton?.setOnClickListener(this)

        ViewHelper.setup(loginButton)
        applyLoginButtonVisibility()

        EventReporter.trackString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        // The context adds itself as an observer of this activity's lifecycle when it is built,
        // and bindView attaches this activity as the view its presenter drives.
        loginContext = LoginContext(lifecycle).apply { bindView(this@LoginActivity) }

        // Each adjustment changes a margin only on screens shorter than 667 dp, and two of them
        // only outside the remb layout.
        ivLogo?.let { adjustImageBottomMargin(it) }
        adjustImageTopMargin(findViewById(R.id.iv_logo_title))
        adjustViewBottomMargin(findViewById(R.id.cb_protocol))

        // The hidden areas are wired only when both views exist, which depends on the layout that
        // getLayoutId chose.
        val areaB1 = findView(R.id.area_b1) as View?
        val areaB2 = findView(R.id.area_b2) as View?
        if (areaB1 != null && areaB2 != null) {
            EasterAggActivity.setEasterAgg(this, areaB1, areaB2)
        }
    }

    // --- onClick ---
    override fun onClick(v: View) {
        when (v.id) {
            // Without agreement the protocol dialog opens; its first callback checks the box and
            // then logs in as the agreed branch does, and the other three log, open the license
            // page and open the privacy page.
            R.id.iv_logo -> {
                if (agreeCheckBox?.isChecked != true) {
                    NDialog.showReadProtocol(
                        this,
                        {
                            agreeCheckBox?.setChecked(true)
                            if (ConfigChecks.isFirstLaunch()) loginContext?.loginDirect()
                            else loginContext?.loginWithNotice()
                        },
                        { Log.e(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())) },
                        { BrowserActivity.start(this@LoginActivity, EndpointConfig.resolveBaseUrl(), EndpointConfig.getBaseUrl()) },
                        { BrowserActivity.start(this@LoginActivity, EndpointConfig.resolveEndpoint(), EndpointConfig.getEndpoint()) },
                    )
                } else {
                    if (ConfigChecks.isFirstLaunch()) loginContext?.loginDirect()
                    else loginContext?.loginWithNotice()
                }
            }

            R.id.tv_license -> {
                BrowserActivity.start(this, EndpointConfig.resolveBaseUrl(), EndpointConfig.getBaseUrl())
                EventReporter.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }

            R.id.tv_privacy -> {
                BrowserActivity.start(this, EndpointConfig.resolveEndpoint(), EndpointConfig.getEndpoint())
                EventReporter.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }

            // The login button never opens the dialog; without agreement it only shows a toast.
            R.id.tv_login -> {
                if (agreeCheckBox?.isChecked == true) {
                    loginContext?.loginDirect()
                } else {
                    ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            }

            else -> {}
        }
    }

    // --- Logo 缩放动画 ---
    var anim: Animator? = null

    /**
     * Scales the logo on both axes 1 → 1.1 → 1 over 1500 ms, repeating forever, with both
     * animators in one set so the logo grows and shrinks evenly.
     */
    private fun startPulse(logoView: View) {
        // Any earlier pulse is cancelled first, so repeated calls don't leave several animators on
        // the same view.
        stopAnimation()

        val sx = ObjectAnimator.ofFloat(logoView, StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1f, 1.1f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        val sy = ObjectAnimator.ofFloat(logoView, StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1f, 1.1f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }

        anim = AnimatorSet().apply {
            playTogether(sx, sy)
            duration = 1500
            interpolator = PathInterpolator(0.32f, 0.06f, 0.66f, 0.9f)
        }.also { it.start() }
    }

    /**
     * Listeners are removed before cancel so none of them reacts to the cancellation; clearing the
     * field means a later call finds nothing to stop.
     */
    private fun stopAnimation() {
        anim?.apply {
            removeAllListeners()
            cancel()
        }
        anim = null
    }

    /**
     * The button is shown only on first launch; otherwise the logo click is the way to log in.
     */
    private fun applyLoginButtonVisibility() {
        if (ConfigChecks.isFirstLaunch()) ViewHelper.show(loginButton)
        else ViewHelper.hide(loginButton)
    }

    // --- 协议切换 ---
    private fun toggleAgreement(activity: LoginActivity, v: View) {
        // Tapping the protocol text flips the checkbox, the same as tapping the box.
        activity.agreeCheckBox?.let { it.isChecked = !it.isChecked }
    }

    // --- Lifecycle ---
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PageMonitor.onLoginCreate()
    }

    /**
     * Posts a resume event before every explicit finish, including those from back handling and
     * goToAppAndFinish.
     */
    override fun finish() {
        EventBusHelper.postResumeEvent()
        super.finish()
    }

    /**
     * Stops the endless pulse and releases the loader only if it was ever created; the
     * LoginContext cleans up through its own ON_DESTROY observer.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopAnimation()
        loadingHelper?.release()
    }

    override fun onBackPressed() {
        handleBack()
    }

    private fun handleBack() {
        // Any loading view is hidden first, so back also dismisses a running loader.
        loadingHelper?.hide()
        if (fromExternal) finish() else handleDoubleBackExit()
    }

    /**
     * The first press shows a toast and a second press within DOUBLE_BACK_PERIOD exits the app.
     * For example, presses at 5000 and 5600 ms are 600 ms apart, not over 1000, so the app exits;
     * at 5000 and 6200 ms the gap is 1200, so only the toast shows again. The time is stored on
     * every press, so each toast opens a new window.
     */
    private fun handleDoubleBackExit() {
        val now = System.currentTimeMillis()
        if (now - lastBackPressTime > DOUBLE_BACK_PERIOD) {
            ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } else {
            AppExitHelper.exitApp()
        }
        lastBackPressTime = now
    }

    // --- Activity result ---
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so the presenter receives the results of activities it started.
        loginContext?.handleActivityResult(requestCode, resultCode, data)
    }

    // --- LoginView ---
    override fun showLoading() = getLoadingHelper().show()
    /**
     * Both go through getLoadingHelper, which creates the helper on first use.
     */
    override fun hideLoading() = getLoadingHelper().hide()

    override fun goMain() {
        Logger.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + LockPolicy.isClean()
        )
        // A clean lock policy goes straight on; otherwise doProcessB runs with loading shown, and
        // the app opens only from its onComplete callback.
        if (LockPolicy.isClean()) {
            goToAppAndFinish()
        } else {
            doProcessB(
                this,
                lifecycleScope,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                onStart = { showLoading() },
                onFinish = { hideLoading() },
                onComplete = { goToAppAndFinish() },
            )
        }
    }

    override fun getLayoutId(): Int {
        // The remb config picks the layout, and two of the margin adjustments below also skip the
        // remb layout.
        return if (isRembEnabled()) R.layout.activity_login_b else R.layout.activity_login
    }
    override fun isTitleBarHidden(): Boolean = false
    /**
     * The adapt base class gets a 375 dp design size matched on screen width.
     */
    override fun getSizeInDp(): Float = 375f
    override fun isBaseOnWidth(): Boolean = true
    private fun isRembEnabled(): Boolean = App.configRemb().isRemb

    // --- 内部辅助方法 ---
    private fun getLoadingHelper(): LoadingHelper {
        // Because the helper is built on first use, loadingLayout must already be set by initViews
        // before any show or hide.
        if (loadingHelper == null) {
            loadingHelper = LoadingHelper.create(loadingLayout)
        }
        return loadingHelper!!
    }

    private fun adjustImageBottomMargin(imageView: ImageView) {
        // Example: a 1280 px tall screen at density 2.0 is 640 dp, below 667, so the logo's bottom
        // margin becomes 109 dp, which is 218 px.
        if (!isRembEnabled() && pxToDp(getScreenHeight()) < 667) {
            val layoutParams = imageView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = dpToPx(109)
            imageView.layoutParams = layoutParams
        }
    }

    private fun adjustImageTopMargin(imageView: ImageView) {
        // Unlike the other two adjustments, this one also applies in the remb layout.
        if (pxToDp(getScreenHeight()) < 667) {
            val layoutParams = imageView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = dpToPx(14)
            imageView.layoutParams = layoutParams
        }
    }

    private fun adjustViewBottomMargin(view: View) {
        if (!isRembEnabled() && pxToDp(getScreenHeight()) < 667) {
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = dpToPx(26)
            view.layoutParams = layoutParams
        }
    }

    /**
     * Rounds to the nearest dp; a 1334 px screen at density 2.0 gives 667 dp, which is not below
     * 667, so no margin changes.
     */
    private fun pxToDp(px: Int): Int =
        Math.round(px.toFloat() / resources.displayMetrics.density)

    private fun dpToPx(dp: Int): Int =
        Math.round(dp.toFloat() * resources.displayMetrics.density)

    private fun getScreenHeight(): Int =
        resources.displayMetrics.heightPixels

    /**
     * After an external launch, finishing returns to whatever started this screen instead of
     * opening AppActivity.
     */
    private fun goToAppAndFinish() {
        if (!fromExternal) AppActivity.start(this)
        finish()
    }

    companion object {
        /**
         * Longest gap in milliseconds between two back presses that still exits the app.
         */
        const val DOUBLE_BACK_PERIOD = 1000L

        @JvmStatic
        fun start(context: Context) = launch(context)

        @JvmStatic
        fun start(context: Context, fromExternal: Boolean) = launchWithFlag(context, fromExternal)

        fun launch(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // This start sets the extra to true, so the screen behaves as an external launch.
            intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
            context.startActivity(intent)
        }

        fun launchWithFlag(context: Context, fromExternal: Boolean) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), fromExternal)
            context.startActivity(intent)
        }
    }
}

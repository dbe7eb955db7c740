/*
 * Drives LoginActivity under Robolectric from the intent that SplashActivity.goLogin starts, with
 * ApiConfig pointed at a fresh BackendStandIn before every test. Taps go through performClick, and
 * WeChat answers are injected by resolving the entry activity the manifest exposes and calling its
 * onResp. Outcomes are read from the next started activity, from toasts and dialogs, and from the
 * stored User. Backend answers come from other threads, so tests that depend on them poll with
 * waitUntil, which sleeps and runs the main looper in turn; the other tests only idle the looper.
 */
package com.pelvanex.myyfyy.about_cocos.pager.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import backend.BackendStandIn
import com.android.base.helper.BindCodeCache
import com.android.base.helper.ClipboardHelper
import com.android.base.net.ApiConfig
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.pager.SplashActivity
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.application.User
import com.pelvanex.myyfyy.support_tech.browser.BrowserActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.xy.wechat.wxapi.WXEntryActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.cocos2dx.javascript.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import wechat.WeChatAuth

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = BackendStandIn(0).start()
        // This must run before openLogin, so every request the login screen makes goes to this
        // test's backend.
        ApiConfig.setBaseUrl(backend.baseUrl())
    }

    @After
    fun stopBackend() {
        backend.stop()
        // Drops every handler registered through WXEntryActivity.add, so one test's handler, such
        // as the one added below, does not stay registered into the next test.
        WXEntryActivity.removeAll()
    }

    /** The login screen as the launch opens it (SplashActivity.goLogin). */
    private fun openLogin(): LoginActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).get()
        splash.goLogin(false)
        // Reusing the intent goLogin started gives LoginActivity the same component and extras it
        // gets on a real launch, instead of an intent built by hand.
        val intent = shadowOf(splash).nextStartedActivity
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /**
     * Runs only the main-looper work that is already due; it does not wait for other threads.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 20 ms of real time and runs the main looper after each sleep, so results posted
     * from other threads get handled. The test fails with "timed out" once 10 s have passed and
     * the condition still does not hold.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    private fun assertReachedGame(login: Activity) {
        // The activity start may be posted rather than done at once, so the looper is idled before
        // the started intent is read.
        idle()
        // nextStartedActivity takes the intent off Robolectric's queue, so a second read of it in
        // the same test would see the next start or null.
        assertEquals(AppActivity::class.java.name, shadowOf(login).nextStartedActivity?.component?.className)
        assertTrue(login.isFinishing)
    }

    private fun assertStayed(login: Activity) {
        // The screen stayed only if it started nothing and is not finishing.
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
    }

    /** WeChat answers by starting <package>.wxapi.WXEntryActivity, which hands the Resp on. */
    private fun answerFromWeChat(resp: BaseResp): WXEntryActivity {
        val app = RuntimeEnvironment.getApplication()
        // The intent names <package>.wxapi.WXEntryActivity, which is the name WeChat addresses and
        // not necessarily the name of the class that handles it.
        val intent = Intent().setClassName(app, app.packageName + ".wxapi.WXEntryActivity")
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        // When the manifest declares an activity-alias, targetActivity holds the real class;
        // otherwise info.name does. Either way, the name must resolve to the library's
        // WXEntryActivity.
        assertEquals(WXEntryActivity::class.java.name, info.targetActivity ?: info.name)
        // The activity is only created, and onResp is called directly on it as if WeChat had
        // delivered the answer.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, intent).create().get()
        entry.onResp(resp)
        return entry
    }

    /**
     * A successful WeChat authorisation: ERR_OK, the code the first WeChat test later finds in
     * user.wxCode, and WeChatAuth.STATE, the same state the cancelled answer below carries.
     */
    private fun authorised() = SendAuth.Resp().apply {
        errCode = BaseResp.ErrCode.ERR_OK
        code = "wx-auth-code"
        state = WeChatAuth.STATE
    }

    private fun agreement(login: Activity) = login.findViewById<CheckBox>(R.id.cb_protocol)

    @Test
    fun guestLoginWithTheAgreementTickedReachesTheGame() {
        val login = openLogin()
        // The agreement checkbox starts ticked, so a guest login needs nothing else first.
        assertTrue(agreement(login).isChecked)

        login.findViewById<View>(R.id.tv_login).performClick()

        assertReachedGame(login)
    }

    @Test
    fun logoWithoutTheAgreementAsksToReadTheProtocolWhoseOkTicksItAndLogsIn() {
        val login = openLogin()
        // Clicking this toggles the checkbox, which here clears it, as the next assertion checks.
        login.findViewById<View>(R.id.tv_read_protocol).performClick()
        assertFalse(agreement(login).isChecked)

        login.findViewById<View>(R.id.iv_logo).performClick()
        idle()
        // The logo tap does not log in without the agreement; it shows a dialog and leaves the
        // screen as it was.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertStayed(login)

        // Tapping the dialog's messageText both ticks the agreement and carries the login on to
        // the game.
        dialog.findViewById<View>(R.id.messageText).performClick()

        assertTrue(agreement(login).isChecked)
        assertReachedGame(login)
    }

    @Test
    fun readProtocolAgreementLinkKeepsItsLabelAndOpensTheAgreement() {
        val login = openLogin()
        login.findViewById<View>(R.id.tv_read_protocol).performClick()
        login.findViewById<View>(R.id.iv_logo).performClick()
        idle()
        val link = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirmText)
        // the dialog's title goes to its title line, not over the link's label
        val label = LayoutInflater.from(login).inflate(R.layout.pop_login_hint, null).findViewById<TextView>(R.id.confirmText).text
        assertEquals(label.toString(), link.text.toString())

        link.performClick()
        idle()
        assertEquals(BrowserActivity::class.java.name, shadowOf(login).nextStartedActivity?.component?.className)
    }

    @Test
    fun weChatAuthCodeStoresTheAccessKeyFromTheBackendAndReachesTheGame() {
        val login = openLogin()
        val entry = answerFromWeChat(authorised())
        assertTrue(entry.isFinishing)

        // The avatar URL is the value this test waits on before it checks the other fields.
        waitUntil { App.user().photoUrl != null }

        val user = App.user()
        assertEquals("wx-auth-code", user.wxCode)
        // The access key comes from the backend, whose keys start with "ak-".
        assertTrue(user.accessKey!!.startsWith("ak-"))
        // User.restore() reads the persisted user, so this checks that the key was remembered and
        // not only held in memory.
        assertEquals(user.accessKey, User.restore().accessKey)
        assertEquals(backend.baseUrl() + "avatar.png", user.photoUrl)
        assertReachedGame(login)
    }

    @Test
    fun aHandlerLeavingInItsCallbackStillLetsTheLoginHaveTheAnswer() {
        // A handler that unregisters itself inside onResp, that is, while the answer is being
        // handed out, must not keep the login from getting the same answer.
        WXEntryActivity.add(object : IWXAPIEventHandler {
            override fun onReq(req: BaseReq) {}
            override fun onResp(resp: BaseResp) {
                WXEntryActivity.remove(this)
            }
        })
        val login = openLogin()
        answerFromWeChat(authorised())

        waitUntil { App.user().photoUrl != null }
        assertReachedGame(login)
    }

    @Test
    fun weChatLoginOfAnInvitedUserBindsTheInviterAndClearsTheBindCode() {
        val clock = TestScheduler()
        // Every computation-scheduler task now runs only when this TestScheduler's clock is
        // advanced, which makes timed Rx work deterministic. The finally block restores the
        // default handler.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            // The invite code is on the clipboard before the login screen opens.
            ClipboardHelper.copy("invite-7")
            val login = openLogin()
            // Runs whatever the login scheduled on the computation scheduler during its first
            // second.
            clock.advanceTimeBy(1, TimeUnit.SECONDS)

            answerFromWeChat(authorised())
            // The bind is treated as finished once BindCodeCache is null or empty.
            waitUntil { BindCodeCache.get().isNullOrEmpty() }

            assertTrue(ShadowToast.showedToast(login.getString(R.string.bind_file_toast)))
            assertReachedGame(login)
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    @Test
    fun accessKeyRequestFailingHidesTheLoadingAndStays() {
        val login = openLogin()
        // Showing the loading view by hand lets the test see it hidden again after the failure.
        login.showLoading()
        // Stopping the backend before the answer arrives makes the access-key request fail.
        backend.stop()

        answerFromWeChat(authorised())
        val loading = login.findViewById<View>(R.id.rl_loading)
        waitUntil { loading.visibility == View.GONE }

        assertTrue(App.user().accessKey.isNullOrEmpty())
        assertStayed(login)
    }

    @Test
    fun cancelledWeChatAnswerHidesTheLoadingAndShowsTheToast() {
        val login = openLogin()
        login.showLoading()
        val loading = login.findViewById<View>(R.id.rl_loading)
        assertEquals(View.VISIBLE, loading.visibility)

        // Toasts are compared with this baseline, so toasts shown while opening the screen do not
        // count.
        val toasts = ShadowToast.shownToastCount()

        answerFromWeChat(SendAuth.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_USER_CANCEL
            state = WeChatAuth.STATE
        })
        idle()

        assertEquals(View.GONE, loading.visibility)
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertStayed(login)
    }

    @Test
    fun loginWithoutTheAgreementShowsTheToastAndStays() {
        val login = openLogin()
        login.findViewById<View>(R.id.tv_read_protocol).performClick()
        // Taken after the agreement is cleared, so exactly one new toast must come from the login
        // tap.
        val toasts = ShadowToast.shownToastCount()

        login.findViewById<View>(R.id.tv_login).performClick()
        idle()

        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertStayed(login)
    }
}

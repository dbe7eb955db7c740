package ads

import ad.callback.VideoCallback
import android.app.Activity
import android.os.Looper
import api.request.ErrorCodes
import backend.BackendStandIn
import com.android.base.net.ApiConfig
import com.pelvanex.myyfyy.application.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoAdsTest {
    private lateinit var act: Activity
    private val backend = BackendStandIn(0).start()
    private val rewards = mutableListOf<List<Any>>()
    private val onReward = object : VideoCallback {
        override fun videoComplete(ecpm: Int, adId: Int, user: String, hid: String) {
            rewards += listOf(ecpm, adId, user, hid)
        }
    }

    @Before
    fun setUp() {
        ApiConfig.setBaseUrl(backend.baseUrl())
        App.user().setAccessKey("ak-7").remember()
        RewardVideoManager.setLastAdTime(0)
        VideoAd.updateLastShowTime(0)
        act = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = backend.stop()

    // AppLoader.loadList's hidden keys collide: the query keeps its last value, the log's status
    private fun awaitRequest(query: String) {
        for (i in 0 until 500) if (backend.requests().any { it.endsWith(query) }) return else Thread.sleep(20)
        throw AssertionError("no request $query in ${backend.requests()}")
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    @Test
    fun rewardVideoPlayedToTheEndRewardsOnClose() {
        var started = 0
        var shown = 0
        var skipped = 0
        RewardVideoManager.create(act, "page", 1, onReward, ErrorCodes.errorCodeThree)
            .setShowCallback { shown++ }.setSkipCallback { skipped++ }
            .requestVideoWithCallback("page") { started++ }
        idle()
        val video = ShadowDialog.getLatestDialog()
        assertTrue(video.isShowing)
        assertEquals(listOf(1, 1), listOf(started, shown))
        awaitRequest("?=5") // the show log
        idle(2000) // the video plays to its end
        assertTrue(rewards.isEmpty()) // the reward is paid on close
        video.dismiss()
        idle()
        assertEquals(1, rewards.size)
        val (ecpm, adid, userId, hid) = rewards[0]
        assertEquals(0, ecpm)
        assertTrue(adid as Int > 0)
        assertEquals(App.userId(), userId)
        assertTrue((hid as String).isNotEmpty())
        awaitRequest("?=6") // the reward log
        // a second video right after a rewarded one waits for VmConf.scanVideoLimit
        RewardVideoManager.create(act, "page", 1, onReward, ErrorCodes.errorCodeThree)
            .setSkipCallback { skipped++ }.requestVideo(null)
        idle()
        assertEquals(1, skipped)
    }

    @Test
    fun rewardVideoClosedEarlyGivesEcpmAndNoReward() {
        var ecpm: Int? = null
        RewardVideoManager.create(act, "page", 1, onReward, ErrorCodes.errorCodeThree)
            .setEcpmCallback { ecpm = it }.requestVideo(null)
        idle()
        idle(1000)
        ShadowDialog.getLatestDialog().dismiss()
        idle(2000)
        assertEquals(0, ecpm)
        assertTrue(rewards.isEmpty())
    }

    @Test
    fun rewardVideoManagerShowsASecondRequestAfterTheFirstTimedOut() {
        var skipped = 0
        var shown = 0
        val manager = RewardVideoManager.create(act, "page", 1, onReward, ErrorCodes.errorCodeThree)
            .setShowCallback { shown++ }.setSkipCallback { skipped++ }.requestVideo(null)
        manager.getTimeoutTaskProperty().run() // VmConf.adTimeout passes before the SDK answers
        idle()
        assertEquals(listOf(1, 0), listOf(skipped, shown))
        assertTrue(manager.isTimedOut())

        manager.requestVideo(null)
        idle()
        assertEquals(listOf(1, 1), listOf(skipped, shown))
        assertFalse(manager.isTimedOut())
    }

    @Test
    fun rewardVideoErrorsGoToTheErrorCallback() {
        val errors = mutableListOf<String>()
        // empty fill: the SDK has no ad for a request without a position id
        val manager = RewardVideoManager.create(act, "page", 1, onReward, 0)
            .setErrorCallback { errors += it }.requestVideo(null)
        idle()
        assertEquals(listOf("no ad: the request has no position id"), errors)
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // the loading dialog is gone
        assertFalse(manager.isTimedOut())
        // logged out: refused before any load
        App.user().logout()
        RewardVideoManager.create(act, "page", 1, onReward, ErrorCodes.errorCodeThree)
            .setErrorCallback { errors += it }.requestVideo(null)
        idle()
        assertEquals(2, errors.size)
        assertTrue(rewards.isEmpty())
    }

    @Test
    fun fullScreenVideoRewardsOnlyWhenPlayedToTheEndAndReportsEachClose() {
        var closed = 0
        // closed before the video's end: no reward, the close is reported
        VideoAd.create(act, "page", 0, onReward, ErrorCodes.errorCodeTwo).setCloseCallback { closed++ }.show(null)
        idle()
        idle(1000)
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertTrue(rewards.isEmpty())
        assertEquals(1, closed)
        // played to its end: completed on close
        VideoAd.create(act, "page", 0, onReward, ErrorCodes.errorCodeTwo).setCloseCallback { closed++ }.show(null)
        idle()
        idle(2000)
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(listOf(listOf(0, 0, "ak-7", "")), rewards)
        assertEquals(2, closed)
        // the next video right after waits for VmConf.scanVideoLimit: only its close callback runs
        VideoAd.create(act, "page", 0, onReward, ErrorCodes.errorCodeTwo).setCloseCallback { closed++ }.show(null)
        idle()
        assertEquals(3, closed)
        assertEquals(1, rewards.size)
    }
}

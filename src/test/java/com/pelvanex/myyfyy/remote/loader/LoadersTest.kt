/*
 * Calls each loader family through Retrofit against a BackendStandIn and subscribes with the app's
 * BaseObserver, the way the app does. The load helper waits on the main looper until the observer
 * reports success or failure, checks that the observer released its disposable, and returns the
 * model or the ApiException. The tests then check the parsed model and the request line the
 * backend recorded.
 */
package com.pelvanex.myyfyy.remote.loader

import android.os.Looper
import backend.BackendStandIn
import com.android.base.net.ApiConfig
import com.android.base.net.BaseResponse
import com.android.base.net.exception.ApiException
import com.pelvanex.myyfyy.remote.base.BaseObserver
import errors.ErrorMapper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each loader family through Retrofit against the backend stand-in, received by the app's BaseObserver. */
@RunWith(RobolectricTestRunner::class)
class LoadersTest {

    /**
     * Started and wired into ApiConfig before every test, so each test's request list starts
     * empty.
     */
    private lateinit var backend: BackendStandIn

    @Before
    fun pointTheAppAtTheBackend() {
        backend = BackendStandIn(0).start()
        ApiConfig.setBaseUrl(backend.baseUrl())
    }

    @After
    fun stopBackend() = backend.stop()

    /** Subscribes as the app does, runs the main looper until the observer is done; its model or its failure. */
    private fun <T> load(call: Observable<T>, onSuccess: (T) -> Unit = {}): Any? {
        // Handed to BaseObserver, which adds the call's disposable to it; the check at the end
        // reads its size.
        val disposables = CompositeDisposable()
        var result: Any? = null
        var done = false
        call.subscribe(object : BaseObserver<T>(disposables) {
            // done is set last, after the caller's onSuccess, so its assertions run before load
            // returns.
            override fun onSuccess(vm: T) { result = vm; onSuccess(vm); done = true }
            // super.onFailure keeps the app's own failure handling in the path before the error is
            // recorded.
            override fun onFailure(e: ApiException) { super.onFailure(e); result = e; done = true }
        })
        val end = System.currentTimeMillis() + 10_000
        while (!done) {
            // Fails after 10 s and lists every request the backend received, to tell a request
            // that was never sent from an answer that was never handled.
            check(System.currentTimeMillis() < end) { "no answer; backend got ${backend.requests()}" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A finished observer must remove its own disposable, which leaves the composite empty.
        assertEquals("finish() drops the call's own disposable", 0, disposables.size())
        return result
    }

    @Test
    fun appLoaderGetsTheListEnvelope() {
        // The list call returns the whole BaseResponse envelope, with data parsed as a plain map.
        val response = load(AppLoader.loadList("vid-1", 2)) as BaseResponse<*>
        assertTrue(response.isSuccess())
        assertTrue(response.data is Map<*, *>)
    }

    @Test
    fun friendLoaderGetsTheInviterForTheInviteCode() {
        val master = load(FriendLoader.loadMasterInfo("inv-42")) as com.pelvanex.myyfyy.remote.model.VmMasterInfo
        // The returned nickname echoes the invite code that was sent.
        assertEquals("inv-42", master.nickName)
        // single() also checks that exactly one request was sent.
        assertTrue(backend.requests().single().startsWith("GET /friend/submitBound?"))
    }

    @Test
    fun shareUrlLoaderGetsTheShareUrls() {
        val share = load(ShareUrlLoader.loadShareUrl()) as com.pelvanex.myyfyy.remote.model.VmShareUrl
        // Both share URLs are built on the backend's base URL.
        assertTrue(share.shareUrl!!.startsWith(backend.baseUrl() + "share"))
        assertTrue(share.shareUrl2!!.startsWith(backend.baseUrl() + "share2"))
    }

    @Test
    fun itemLoaderPostsTheItemId() {
        load(ItemLoader.loadItem(7))
        // The item id is sent as a query value on a POST, and it is the only request.
        assertEquals("POST /?=7", backend.requests().single())
    }

    @Test
    fun aFailedCallReachesOnFailureAsApiException() {
        // With failing switched on, the HTTP error reaches onFailure mapped to
        // ErrorMapper.HTTP_ERROR.
        backend.setFailing(true)
        val e = load(ApiLoader.getUserInfo()) as ApiException
        assertEquals(ErrorMapper.HTTP_ERROR, e.code)
    }
}

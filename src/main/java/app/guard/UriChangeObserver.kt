/*
 * Reacts to MediaStore change notifications on the handler's thread. A change is skipped when its
 * URI equals the previous one or when the app is not in the foreground. Otherwise the lowercased
 * URI is sorted by substring, and for two of the kinds a tracking event carrying elapsedSeconds is
 * sent. When one kind also meets the ScreenRecordGuard conditions, the hit is saved and the
 * process ends after 1.5 seconds.
 */
package app.guard

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import app.analytics.EventBuilder
import codec.StringDecoder
import com.pelvanex.myyfyy.application.App
import java.util.Locale

/**
 * 媒体库变化监听：前台时上报新增媒体事件，满足录屏策略条件时延迟退出应用
 */
class UriChangeObserver(handler: Handler) : ContentObserver(handler) {
    private var lastUri: String = ""

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        // Repeated notifications for the same URI are ignored, and the URI is remembered even
        // while the app is in the background. A null uri turns into the string "null".
        if (uri.toString() == lastUri) return
        lastUri = uri.toString()
        if (!App.isAppForeground) return

        val uriKind = when {
            uri.toString().lowercase(Locale.ROOT)
                .contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> {
                EventBuilder.factory.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .putLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ScreenRecordGuard.elapsedSeconds()).track()
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            uri.toString().lowercase(Locale.ROOT)
                .contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> {
                EventBuilder.factory.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .putLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ScreenRecordGuard.elapsedSeconds()).track()
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            else -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }

        // markHitPv runs before the exit is scheduled, so the wasHitPv check blocks a second
        // trigger, both now and in later runs.
        if (ScreenRecordGuard.isScreenRecordEnabled() &&
            uriKind == StringDecoder.decode(byteArrayOf(), byteArrayOf()) &&
            !ScreenRecordGuard.wasHitPv() && !ScreenRecordGuard.isLimited()
        ) {
            ScreenRecordGuard.markHitPv()
            delayExit()
        }
    }

    private fun delayExit() {
        // Posted to the main thread with a 1500 ms delay.
        MediaObserverRegistry.getMainHandler().postDelayed({
            forceExit()
        }, 1500)
    }

    /**
     * 结束进程
     */
    private fun forceExit() {
        // exit(1) does not return normally, so the throw below is reached only if it does.
        System.exit(1)
        throw RuntimeException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }
}

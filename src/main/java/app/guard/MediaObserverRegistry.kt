/*
 * Registers two UriChangeObserver instances on the external video and image MediaStore URIs. Both
 * observers share one Handler on a dedicated HandlerThread, so their change callbacks run off the
 * main thread. getMainHandler exposes a main-looper Handler for work that has to run on the UI
 * thread.
 */
package app.guard

import android.content.ContentResolver
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.MediaStore
import codec.StringDecoder

/**
 * 注册媒体库（视频、图片）变化监听
 */
object MediaObserverRegistry {
    private var resolver: ContentResolver? = null

    /**
     * 主线程 Handler
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 视频、图片媒体库变化监听，回调在后台线程执行
     */
    private val videoObserver: UriChangeObserver
    private val imageObserver: UriChangeObserver

    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // The thread is started here and is never quit, so it lives for as long as the process.
        val thread = HandlerThread(StringDecoder.decode(byteArrayOf(), byteArrayOf())).apply { start() }
        val backgroundHandler = Handler(thread.looper)
        videoObserver = UriChangeObserver(backgroundHandler)
        imageObserver = UriChangeObserver(backgroundHandler)
    }

    /**
     * 注册媒体库变化监听
     */
    @JvmStatic
    fun register(context: Context) {
        resolver = context.contentResolver
        // notifyForDescendants is true, so changes to individual media item URIs under these
        // collections also reach the observers.
        resolver?.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, videoObserver)
        resolver?.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, imageObserver)
    }

    /**
     * 主线程 Handler
     */
    fun getMainHandler(): Handler = mainHandler
}

package ad.callback

/**
 * 播放监听器
 */
abstract class PlaybackListener {
    /**
     * 播放开始
     */
    abstract fun onPlayStart()

    /**
     * 播放结束
     */
    abstract fun onPlayEnd()
}

package ad.callback

interface VideoCallback {
    /**
     * 视频播放完成
     */
    abstract fun videoComplete(episode: Int, reward: Int, resourceCode: String, resourceId: String)
}

/*
 * Reports a completed video along with ecpm, adId, user and hid.
 */
package ad.callback

interface VideoCallback {
    /**
     * 视频播放完成
     */
    fun videoComplete(ecpm: Int, adId: Int, user: String, hid: String)
}

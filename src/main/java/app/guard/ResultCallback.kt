/*
 * Reports the outcome of a screen-record policy request back to its caller.
 */
package app.guard

/**
 * 录屏策略请求回调
 */
interface ResultCallback {
    /**
     * 成功
     */
    fun onSuccess()

    /**
     * Receives the locally stored hit flag when the request fails.
     */
    fun onResult(hit: Boolean)
}

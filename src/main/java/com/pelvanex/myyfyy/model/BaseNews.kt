/*
 * Gives News implementations default answers (zero, false or null) and keeps click, exposure and
 * last-comment-time state. These fields are @Transient, so Java serialization skips them, and Gson
 * does as well by default. Both click overloads only set the click flag, and exposure() does
 * nothing here. getPubTime turns a timestamp into elapsed days, hours or minutes, each followed by
 * a decoded suffix.
 */
package com.pelvanex.myyfyy.model

import codec.StringDecoder
import com.android.base.helper.GsonHelper
import com.android.base.proguard.Keep

abstract class BaseNews : News, Keep {
    override fun duration(): Int {
        return 0
    }

    override fun typeName(): String? {
        return null
    }

    override fun isTopicPk(): Boolean {
        return false
    }

    override fun isPureNews(): Boolean {
        return false
    }

    override fun networkShowType(): Int {
        return 0
    }

    override fun viewTimes(): Int {
        return 0
    }

    @Transient
    private var isExposure = false

    @Transient
    private var hasClick = false

    @Transient
    private var lastCommentTime: Long = 0

    override fun click(id: String?, url: String?) {
        hasClick = true
    }

    /**
     * Overload for callers that have position and feed details; the base version ignores them and
     * only records the click.
     */
    open fun click(id: String?, url: String?, position: Int, isBdFeed: Boolean, ops: Int) {
        hasClick = true
    }

    override fun exposure(requestId: String?) {
    }

    protected fun setHasClick(hasClick: Boolean) {
        this.hasClick = hasClick
    }

    protected fun getHasClick(): Boolean {
        return hasClick
    }

    override fun hasClick(): Boolean {
        return hasClick
    }

    protected fun isExposure(): Boolean {
        return isExposure
    }

    protected fun setExposure(exposure: Boolean) {
        isExposure = exposure
    }

    private val requestId: String
        get() = if (this is VmNews.NewsKH) {
            (this as VmNews.NewsKH).requestId ?: ""
        } else {
            ""
        }

    override fun setLastCommentTime(lastCommentTime: Long) {
        this.lastCommentTime = lastCommentTime
    }

    override fun lastCommentTime(): Long {
        return lastCommentTime
    }

    override fun toString(): String {
        return GsonHelper.gson().toJson(this)
    }

    protected fun getPubTime(time: Long): String {
        // Elapsed whole seconds since time, held as a Float.
        val pass = ((System.currentTimeMillis() - time) / 1000).toFloat()
        val day = (pass / 86400).toInt()
        // Example: 200000 s gives day 2, so the result is "2" plus the day suffix. 5000 s gives
        // day 0 and realHour 1. 90 s gives realHour 0 and minute 1.
        if (day != 0) {
            return day.toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        // Only reached when day is 0, so rest equals pass.
        val rest = pass - day * 3600 * 24
        val realHour = rest.toInt() / 3600
        if (realHour < 1) {
            var minute = ((rest - realHour * 3600) / 60).toInt()
            // Under 60 seconds is shown as 1 minute, so the label never reads zero.
            if (minute == 0) {
                minute = 1
            }
            return minute.toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            return realHour.toString() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    companion object {
        /**
         * Decoded once, when the companion object is initialized.
         */
        @JvmField
        val ZERO = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}

/*
 * Contract for a feed item: list code reads its display data (title, images, type and timing) and
 * reports exposure and clicks to it. Because it extends Serializable, implementations need
 * serializable or transient fields.
 */
package com.pelvanex.myyfyy.model

import java.io.Serializable

interface News : Serializable {
    fun pubTime(): String
    fun getCommentNum(): Int
    fun duration(): Int
    fun typeName(): String?
    fun desc(): String?
    fun isTopicPk(): Boolean
    fun isPureNews(): Boolean
    fun id(): String?
    fun url(): String?
    fun source(): Int
    fun contentType(): Int
    fun title(): String?
    fun author(): String?
    fun imgUrls(): List<String?>
    fun viewTimes(): Int
    fun showType(): Int
    fun networkShowType(): Int
    /**
     * BaseNews keeps this value in a transient field, so it does not survive serialization.
     */
    fun setLastCommentTime(lastCommentTime: Long)
    fun lastCommentTime(): Long
    fun exposure(requestId: String?)
    fun click(id: String?, url: String?)

    fun hasClick(): Boolean

    fun playMode(): Int

    companion object {
        /**
         * The constants fall into groups: IMG_ layout codes, SRC_ source ids and CONTENT_ kinds.
         * The source ids skip values, so compare against the named constants rather than ranges.
         */
        const val IMG = 0
        const val IMG_MUL = 1
        const val IMG_LAR = 2
        const val IMG_GALLERY = 3
        const val IMG_NO = -1

        const val SRC_KB = 1
        const val SRC_UC = 2
        const val SRC_TT = 3
        const val SRC_KH = 4
        const val SRC_DF = 5
        const val SRC_HT = 6
        const val SRC_GMW = 7
        const val SRC_ZQ = 14
        const val SRC_BQ = 15
        const val SRC_BD = 50
        const val SRC_HTT = 51

        const val CONTENT_DEFAULT = 0
        const val CONTENT_IMG = 1
        const val CONTENT_VIDEO = 2

        const val NEWS_TOPIC = 4
    }
}

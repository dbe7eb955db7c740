/*
 * Holds a list of news items and maps each item's raw fields onto the BaseNews accessors used for
 * display. NewsKH reads priority to choose the source code and the link form, isVideo and gallery
 * to choose the content type, thumbMode to choose the image layout, and thumbArr to list image
 * links. Side and ThumbUrl are nested records for vote options and thumbnails.
 */
package com.pelvanex.myyfyy.model

import codec.StringDecoder
import utils.CollectionUtils
import util.StringUtils

class VmNews : BaseVm() {

    /**
     * List of news items; null until set.
     */
    private var result: List<NewsKH>? = null

    class NewsKH : BaseNews() {
        private var isVideo = 0
        private var isCached = false
        var id: String? = null
        var upvoteNum = 0 // 点赞数
        var uperAvatar: String? = null // 用户头像
        @JvmField
        var uperName: String? = null // 用户昵称
        var commentNum1 = 0 // 评论数
        var hasSelected // 点赞看表情
                = false
        var hasUpvoted // 是否点过赞
                = false
        var exposureTime: Long = 0 // 曝光时间戳
        var typeId: String? = null
        var reportUrl: String? = null


        var tags: String? = null  // 标签
        var requestId: String? = null
        var views = 0 // 播放量
        var url: String? = null
        var duration: String? = null // 视频时长
        var flag: String? = null
        var typeName: String? = null // 栏目名称
        var viewTimes = 0


        @Transient
        var avatars: List<Int> = ArrayList() // 用户头像

        var pubTime: Long = 0
        var title: String? = null
        var lockPic: String? = null // 获得金币图
        var lockDesc: String? = null // 获取金币描述
        var items // 投票信息
                : List<Side>? = null
        var playMode = 0 // 模式
        var wHScale = -1.0 // 宽高比
        var thumbMode = 0
        var thumbImage: String? = null
        var thumbArr: List<ThumbUrl>? = null
        var gallery = false
        /**
         * Source code compared against the SOURCE_ constants; it drives source(), url() and the
         * isGMNews, isThirdNews and isYoukuVideo checks.
         */
        var priority = 0
        var imgSize = 0
        override fun isPureNews(): Boolean =
            StringUtils.isEqual(tags, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val isGMNews: Boolean
            get() = priority == SOURCE_GM

        val isThirdNews: Boolean
            get() = priority > SOURCE_DF && priority <= 99

        val isThirdVideo: Boolean
            get() = isVideo() == 1 && playMode == 2
        val isYoukuVideo: Boolean
            get() = SOURCE_YOUKU_VIDEO == priority

        fun isCached(): Boolean {
            return isCached
        }

        fun setCached(cached: Boolean) {
            isCached = cached
        }

        fun setVideo(video: Int) {
            isVideo = video
        }

        override fun isTopicPk(): Boolean =
            CollectionUtils.isNotEmpty(items)

        /**
         * @return 0: 普通     1: 多图     2: 视频
         */
        override fun contentType(): Int {
            // Video is checked first, so an item with isVideo 1 and gallery true still reports
            // CONTENT_VIDEO.
            return if (isVideo() == 1) {
                News.CONTENT_VIDEO
            } else if (gallery) {
                News.CONTENT_IMG
            } else News.CONTENT_DEFAULT
        }

        override fun source(): Int {
            // Known priorities map to fixed codes, with ZQ and BQ returning their own numbers; any
            // other value from 14 to 99 is returned unchanged, and everything else falls back to
            // SRC_KH. For example, 26 matches no branch, passes isThirdNews and comes back as 26.
            when (priority) {
                SOURCE_TT_VIDEO -> return News.SRC_TT
                SOURCE_HT_VIDEO -> return News.SRC_HT
                SOURCE_ZQ -> return SOURCE_ZQ
                SOURCE_BQ -> return SOURCE_BQ
                SOURCE_DF -> return News.SRC_DF
                SOURCE_GM -> return News.SRC_GMW
            }
            return if (isThirdNews) {
                priority
            } else News.SRC_KH
        }

        fun isVideo(): Int {
            return isVideo
        }

        override fun showType(): Int {
            // gallery wins over thumbMode; a thumbMode of 1 or anything outside 0, 2 and 3 falls
            // through to IMG.
            when {
                gallery -> return News.IMG_GALLERY
                0 == thumbMode -> return News.IMG_NO
                2 == thumbMode -> return News.IMG_LAR
                3 == thumbMode -> return News.IMG_MUL
            }
            return News.IMG
        }

        override fun getCommentNum(): Int =
            commentNum1

        override fun title(): String? {
            return title
        }

        override fun typeName(): String? {
            return typeName
        }

        override fun desc(): String? {
            return null
        }

        override fun author(): String? {
            return uperName
        }

        override fun id(): String? {
            return id
        }

        override fun viewTimes(): Int {
            // Returns views, not the viewTimes field.
            return views
        }

        override fun pubTime(): String {
            return getPubTime(pubTime)
        }


        override fun playMode(): Int {
            return playMode
        }

        override fun url(): String? {
            // Videos and vote items return the stored url unchanged. Third-party items append id
            // between two decoded fragments to url, while gallery and plain articles fill a format
            // template with the refresh type and id.
            return if (1 != isVideo && !isTopicPk()) if (isThirdNews) {
                "$url${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$id${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            } else if (gallery) {
                String.format(API_NEWS_URL_GALLERY, `constants`.Companion.API_TYPE_REFRESH, id, `constants`.Companion.API_TYPE_REFRESH)
            } else {
                String.format(API_NEWS_URL, `constants`.Companion.API_TYPE_REFRESH, id, 280)
            } else url
        }

        private fun imgUrls(thumbArr: List<ThumbUrl>?): List<String?> {
            val imgUrls = ArrayList<String?>()
            // A null list yields an empty list, not null.
            if (thumbArr == null) return imgUrls
            for (thumbUrl in thumbArr) {
                imgUrls.add(thumbUrl.url)
            }
            return imgUrls
        }


        override fun imgUrls(): List<String?> {
            return imgUrls(thumbArr)
        }

        override fun duration(): Int {
            var value = 0
            try {
                // Multiplies the text by 1000, so "90" gives 90000. Null or non-numeric text
                // throws, and 0 is returned.
                value = duration!!.toInt() * 1000
            } catch (e: Exception) {
            }

            return value
        }

        override fun click(id: String?, url: String?, position: Int, isBdFeed: Boolean, ops: Int) {
            // Only marks the item clicked; all arguments are ignored.
            setHasClick(true)
        }

        /**
         * Vote option; a non-empty items list makes isTopicPk true, so url() returns the raw url.
         */
        class Side : BaseVm() {
            private var num = 0
            private var id: Long = 0
            private var selected = false
            private var name: String? = null
        }

        companion object {
            const val SOURCE_ZQ = 14
            const val SOURCE_BQ = 15
            const val SOURCE_TT_VIDEO = 20
            const val SOURCE_HT_VIDEO = 21
            const val SOURCE_GM = 12
            const val SOURCE_DF = 13
            const val SOURCE_YOUKU_VIDEO = 26

            const val TYPE_ARTICLE = 0
            const val TYPE_VIDEO = 1
            private val API_NEWS_URL_GALLERY = StringDecoder.decode(byteArrayOf(), byteArrayOf())

            private val API_NEWS_URL = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    class ThumbUrl : BaseVm() {
        var url: String? = null
            private set
    }
}

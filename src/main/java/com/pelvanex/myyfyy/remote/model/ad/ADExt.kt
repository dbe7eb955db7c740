/*
 * Holds the extended attributes of one ad as private fields with no methods, mixing strings,
 * string lists, integer codes and flags; ADInfo refers to it through its ext field. Reference
 * fields start null and numeric and boolean fields start at zero or false, so a missing value
 * cannot be told apart from an explicit zero. Two fields are marked transient and so stay out of
 * Java serialization.
 */
package com.pelvanex.myyfyy.remote.model.ad

import com.pelvanex.myyfyy.model.BaseVm

class ADExt : BaseVm() {
    private var deeplinkUrl
            : String? = null
    private var deeplinkOpenType
            : String? = null
    private var deeplinkPkgName
            : String? = null
    private var detailPageShare
            = false
    private var detail
            : String? = null
    private var adIcon
            : String? = null
    private var logoUrl
            : String? = null
    private var appPkgName
            : String? = null
    private var appId
            : String? = null
    /**
     * These monitor lists, like the impression and click lists below, default to null rather than
     * to empty lists, so any reader must handle null.
     */
    private var startDownloadMonitorUrls
            : List<String>? = null
    private var finishDownloadMonitorUrls
            : List<String>? = null
    private var startInstallMonitorUrls
            : List<String>? = null
    private var endInstallMonitorUrls
            : List<String>? = null
    private var timeReward
            = false
    private var videoSize
            : String? = null
    private var adTag
            : String? = null
    private var content
            : String? = null
    private var impTrackUrl
            : List<String>? = null
    private var clkTrackUrl
            : List<String>? = null
    private var clkUrl
            : String? = null
    private var shareTimes
            = 0
    private var shareType
            = 0
    private var appActiveMonitorUrls
            : List<String>? = null
    private var bakPosId
            : String? = null
    private var adSource
            : String? = null
    private var viewId
            : String? = null
    private var posId
            : String? = null
    private var defaultAdTwiceJump
            = 0

    /**
     * Transient runtime state that Java serialization leaves out, unlike the fields around it.
     */
    @Transient
    private var hasClick = false
    private var iconRight
            = 0
    private var gdtDownload
            = 0
    private var showCtaButton
            = false
    private var activationTime
            = 0
    private var newOpenType
            = 0
    private var style
            = 0
    private var templateImgSize
            = 0
    private var extendType
            = 0
    private var shareImgUrl
            : String? = null

    private var styleType
            = 0
    private var imgUrl
            : List<String>? = null
    private var openType
            = false
    private var readTime
            = 0

    /**
     * Also transient, so it is not part of the serialized form of the ad.
     */
    @Transient
    private var clickId
            : String? = null

    private var buttonDesc
            : String? = null
    private var onlyDeeplink
            = 0
    private var preType
            = 0
    private var downloadUrl           // 下载地址
            : String? = null
    private var url
            : String? = null
    /**
     * The reward and counter fields below are non-null Ints that default to 0.
     */
    private var rewardGold
            : Int = 0
    private var goldCondition
            : Int = 0
    private var shareReadGold
            : Int = 0
    private var rewardType
            : Int = 0
    private var title
            : String? = null

    private var jumpTimes
            : Int = 0

    private var twiceJumpTime
            : Int = 0

    private var playNum
            : Int = 0

    private var twiceJump
            : Boolean = false

    private var showAdSource
            : Int = 0
}

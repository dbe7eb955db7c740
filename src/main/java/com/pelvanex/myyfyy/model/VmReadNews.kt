/*
 * Holds reading-reward state: remaining and earned counts, countdown length, coin balance and time
 * spent per content kind, plus a tip flag.
 */
package com.pelvanex.myyfyy.model

class VmReadNews : BaseVm() {

    private var totalTimes = 0
    private var availExhausted = false
    private var totalTimesLeft = 0
    private var timeCountDown // 倒计时时长
            : Long = 0
    private var totalTimesGot = 0
    private var amount // 当前金币余额
            = 0
    private var videoTime // 观看视频时间
            = 0
    private var smallVideoTime // 观看小视频时间
            = 0
    private var readTime // 观看故事时间
            = 0

    companion object {
        /**
         * Kept in the companion object, so every instance shares it.
         */
        @Transient
        private var hasShowTip = false
    }

}

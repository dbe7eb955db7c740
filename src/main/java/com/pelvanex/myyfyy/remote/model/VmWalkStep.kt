/*
 * Models walking progress as plain data with no behavior: a step total, reward tiers with a
 * position within them, and claimable bubbles, whose nested types also extend BaseVm.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

// 走路数据
class VmWalkStep : BaseVm() {
    private var stepMessage
            : VmStepMessage? = null
    private var stepCount // 步数
            = 0
    private var stepLadder // 阶梯奖励
            : List<VmStepLadder>? = null
    private var ladderIndex // 当前领取到步数的阶梯内的index
            = 0
    private var bubbleList // 气泡
            : List<VmBubble>? = null

    class VmStepLadder : BaseVm() {
        var id = 0
        var step // 步数阶段
            = 0
        var amount // 奖励数量
            = 0
    }

    class VmBubble : BaseVm() {
        var state // 领取状态
            = 0
        var amount // 领取数量
            = 0
    }
}

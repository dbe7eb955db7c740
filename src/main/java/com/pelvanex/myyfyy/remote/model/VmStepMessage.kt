/*
 * A user's step record: steps, calorie, distance, time and the reward earned.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmStepMessage : BaseVm() {
    var userId: String? = null
    var stepCount: Int = 0
    var calorie: Int = 0
    var distance: Int = 0
    var stepTime: Int = 0
    var stepReward: Int = 0
}

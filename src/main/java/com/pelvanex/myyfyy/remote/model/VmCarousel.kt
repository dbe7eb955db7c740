/*
 * Holds one carousel entry: id, nickname, photo and friend count, with money kept as a string
 * rather than a number.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmCarousel : BaseVm() {

    private var id: String? = null
    private var nickName: String? = null
    private var friendNum: Int = 0
    private var money: String? = null
    private var photoUrl: String? = null
}

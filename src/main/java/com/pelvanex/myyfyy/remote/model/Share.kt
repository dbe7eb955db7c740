/*
 * Holds one share's link, channel and image URL, each a nullable string.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class Share : BaseVm() {
    private var shareUrl: String? = null
    private var channel: String? = null
    private var imgurl: String? = null
}

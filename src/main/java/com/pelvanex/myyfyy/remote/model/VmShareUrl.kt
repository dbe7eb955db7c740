/*
 * Two share URLs, of which only shareUrl2 can be assigned from outside.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmShareUrl : BaseVm() {

    var shareUrl: String? = null
        private set
    var shareUrl2: String? = null

}

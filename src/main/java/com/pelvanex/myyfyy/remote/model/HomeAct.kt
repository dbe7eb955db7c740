/*
 * Holds an entry with a needLogin flag that defaults to false, plus nullable icon, desc, content
 * and url strings.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class HomeAct : BaseVm() {
    private var needLogin = false
    private var icon: String? = null
    private var desc: String? = null
    private var content: String? = null
    private var url: String? = null
}

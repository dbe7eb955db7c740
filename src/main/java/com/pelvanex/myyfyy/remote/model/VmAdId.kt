/*
 * Holds the three ad platform app ids and reports whether any of them is missing.
 */
package com.pelvanex.myyfyy.remote.model

import android.text.TextUtils
import com.pelvanex.myyfyy.model.BaseVm

class VmAdId : BaseVm() {
    @JvmField
    var ttAppId: String? = null
    @JvmField
    var ksAppId: String? = null
    @JvmField
    var gdtAppId: String? = null

    // 任一个AppID为空时返回true
    fun hasEmptyAppId(): Boolean {
        // TextUtils.isEmpty is true for null or a zero-length string, so one null id makes the
        // result true, while an id of only spaces does not.
        return TextUtils.isEmpty(ttAppId) || TextUtils.isEmpty(gdtAppId) || TextUtils.isEmpty(ksAppId)
    }

}

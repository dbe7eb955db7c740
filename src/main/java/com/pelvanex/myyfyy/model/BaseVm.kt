/*
 * Base for data models whose toString returns their JSON from GsonHelper's shared Gson, plus page
 * constants for paged loads.
 */
package com.pelvanex.myyfyy.model

import com.android.base.helper.GsonHelper
import com.android.base.proguard.Keep

abstract class BaseVm : Keep {
    companion object {
        const val PAGE_FIRST = 0
        const val PAGE_END = -1
    }

    override fun toString(): String {
        return GsonHelper.gson().toJson(this)
    }
}

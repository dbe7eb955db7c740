/*
 * Lets any BaseVm subclass be stored through Pref, keyed by its runtime class name, so each
 * subclass gets its own entry.
 */
package com.pelvanex.myyfyy.model

import com.android.base.helper.Pref

/**陪Pref使用的子类*/
open class BaseVmAndRemember : BaseVm(), Pref.Rememberable {

    override fun rememberKey(): String {
        return javaClass.name
    }

    open fun asRememberable(): Pref.Rememberable {
        return Pref.save(this)
    }

}

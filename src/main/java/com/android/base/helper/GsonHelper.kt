/*
 * Shares one Gson instance with default settings across all callers.
 */
package com.android.base.helper

import com.google.gson.Gson

object GsonHelper {
    private val gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson
}

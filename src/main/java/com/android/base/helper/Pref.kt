package com.android.base.helper

import android.content.Context
import android.content.SharedPreferences
import com.android.base.application.BaseApp

/**
 * SharedPreferences 存取；Rememberable 以 JSON 存在其 rememberKey() 下
 */
object Pref {

    interface Rememberable {
        fun rememberKey(): String
    }

    private fun prefs(): SharedPreferences =
        BaseApp.instance().getSharedPreferences(BaseApp.instance().packageName, Context.MODE_PRIVATE)

    @JvmStatic
    fun edit(): SharedPreferences.Editor = prefs().edit()

    // 同一个键可能存过别的类型，读不出时取默认值
    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean =
        try { prefs().getBoolean(key, def) } catch (e: ClassCastException) { def }

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, def: Int = 0): Int =
        try { prefs().getInt(key, def) } catch (e: ClassCastException) { def }

    @JvmStatic
    fun getString(key: String): String? =
        try { prefs().getString(key, null) } catch (e: ClassCastException) { null }

    @JvmStatic
    fun save(rememberable: Rememberable): Rememberable {
        edit().putString(rememberable.rememberKey(), GsonHelper.gson().toJson(rememberable)).apply()
        return rememberable
    }

    @JvmStatic
    fun remove(rememberable: Rememberable) {
        edit().remove(rememberable.rememberKey()).apply()
    }

    /** 读回以类名为键保存的对象，没有时为 null */
    @JvmStatic
    fun <T : Rememberable> load(type: Class<T>): T? {
        val json = getString(type.name) ?: return null
        return try { GsonHelper.gson().fromJson(json, type) } catch (e: Exception) { null }
    }
}

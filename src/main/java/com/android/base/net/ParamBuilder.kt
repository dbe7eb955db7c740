package com.android.base.net

/** Request parameters; a null value is left out (Retrofit's maps take no nulls). */
class ParamBuilder private constructor() {

    private val params = HashMap<String, Any>()

    fun put(key: String, value: Any?): ParamBuilder {
        if (value != null) params[key] = value
        return this
    }

    fun putAll(map: Map<String, Any?>): ParamBuilder {
        map.forEach { (key, value) -> put(key, value) }
        return this
    }

    fun build(): MutableMap<String, Any> = params

    companion object {
        @JvmStatic
        fun create(): ParamBuilder = ParamBuilder()

        @JvmStatic
        fun builder(): ParamBuilder = ParamBuilder()
    }
}

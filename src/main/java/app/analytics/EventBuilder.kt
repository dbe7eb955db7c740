/*
 * Gathers an event's values into one JSONObject and, on track(), sends its JSON text as the extra
 * of EventReporter.reportWithExtra; a repeated key keeps only its last value.
 */
package app.analytics

import org.json.JSONObject

/**
 * An event with named values: EventBuilder.factory.create(name).putInt(..).putLong(..).track()
 * reports the name with its values (as JSON) through EventReporter.
 */
class EventBuilder private constructor(private val name: String) {

    private val values = JSONObject()

    fun putInt(key: String, value: Int): EventBuilder {
        values.put(key, value)
        return this
    }

    fun putLong(key: String, value: Long): EventBuilder {
        values.put(key, value)
        return this
    }

    /**
     * Values stay after reporting, so a second call sends them again.
     */
    fun track() {
        EventReporter.reportWithExtra(name, values.toString())
    }

    class Factory internal constructor() {
        fun create(name: String): EventBuilder = EventBuilder(name)
    }

    companion object {
        @JvmField
        val factory = Factory()
    }
}

package guard

import android.app.Activity

/**
 * The registry of the app's open screens (each base activity registers itself while it lives);
 * clear() closes them all, e.g. before the app restarts from the splash screen.
 */
class Guard private constructor() {

    private val activities = LinkedHashSet<Activity>()

    @Synchronized
    fun register(activity: Activity) {
        activities.add(activity)
    }

    @Synchronized
    fun unregister(activity: Activity) {
        activities.remove(activity)
    }

    private fun finishAll() {
        val open = synchronized(this) { ArrayList(activities).also { activities.clear() } }
        open.forEach { if (!it.isFinishing) it.finish() }
    }

    companion object {
        private val instance = Guard()

        @JvmStatic
        fun getInstance(): Guard = instance

        @JvmStatic
        fun clear() {
            instance.finishAll()
        }
    }
}

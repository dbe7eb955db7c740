package com.pelvanex.myyfyy.check

import com.google.gson.Gson
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.remote.loader.ApiLoader
import com.pelvanex.myyfyy.remote.model.VmLock

/**
 * The device lock: the backend's lock answer (VmLock, through ApiLoader.getStatus), kept in
 * AppConfigRemb.isLocked. When the backend cannot be reached the stored answer stands.
 */
object InitCheck {

    /** Whether the device is locked (the stored answer). */
    @JvmStatic
    fun isLockEnabled(): Boolean = App.configRemb().isLocked

    /** Asks the backend for the lock, stores the answer and gives it to [callback]. */
    @JvmStatic
    fun checkLock(callback: (Boolean) -> Unit) {
        ApiLoader.getStatus().subscribe({ response ->
            val lock = response.data?.let { Gson().run { fromJson(toJsonTree(it), VmLock::class.java) } }
            if (lock != null) {
                App.configRemb().setLocked(lock.locked).asRememberable()
            }
            callback(isLockEnabled())
        }, { e ->
            e.printStackTrace()
            callback(isLockEnabled())
        })
    }

    /** Asks the backend for the lock again (the user changed), storing the answer. */
    @JvmStatic
    fun refreshLock() {
        checkLock { }
    }
}

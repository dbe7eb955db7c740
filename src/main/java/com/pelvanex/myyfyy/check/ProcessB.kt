@file:JvmName("ProcessB")

package com.pelvanex.myyfyy.check

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope
import com.android.base.helper.Logger
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The way into the game for a device that is not clean (locked): the lock is asked from the backend
 * again (InitCheck.checkLock) while [onStart] .. [onFinish] show the wait, then [onComplete] goes on.
 * [tag] and [message] name the step in the log.
 */
fun doProcessB(
    activity: Activity,
    scope: LifecycleCoroutineScope,
    tag: String,
    message: String,
    onStart: () -> Unit,
    onFinish: () -> Unit,
    onComplete: () -> Unit,
) {
    scope.launch {
        onStart()
        val locked = suspendCoroutine { cont -> InitCheck.checkLock { cont.resume(it) } }
        Logger.log(tag, message, activity.localClassName, locked)
        onFinish()
        if (!activity.isFinishing) onComplete()
    }
}

/*
 * Cancels a ChannelScope when its lifecycle owner emits the chosen event and ignores every other
 * event; both lateinit fields must be set before the first callback, or it throws.
 */
package com.pelvanex.myyfyy.utils.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.cancel

/**
 * 协程域与生命周期绑定的 Observer
 */
class ChannelScopeObserver : LifecycleEventObserver {
    lateinit var targetEvent: Lifecycle.Event
    lateinit var scope: ChannelScope
    override fun onStateChanged(
        source: LifecycleOwner, event: Lifecycle.Event
    ) {
        if (targetEvent == event) {
            scope.cancel()
        }
    }
}

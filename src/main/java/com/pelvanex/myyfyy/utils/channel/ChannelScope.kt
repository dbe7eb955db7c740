/*
 * Gives a main-thread coroutine scope whose supervisor job keeps one failed child from cancelling
 * its siblings.
 */
package com.pelvanex.myyfyy.utils.channel

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 协程域
 */
open class ChannelScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main
}

/*
 * Holds one shared channel, buffering 102400 envelopes, that every ChannelUtils call uses.
 */
package com.pelvanex.myyfyy.utils.channel

import kotlinx.coroutines.channels.Channel

/**
 * 数据管道注册器
 */
object ChannelRegistry {

    private var channels = Channel<Envelope<Any>>(102400)

    /**
     * 获取数据管道
     */
    fun getChannels() = channels

}

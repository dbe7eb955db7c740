/*
 * Wraps sent values in tagged envelopes on the shared registry channel and reads them back as
 * typed, filtered flows. Each get reads through receiveAsFlow, which removes elements from the
 * channel, so flows compete: an envelope taken by one flow is gone for all others, even when that
 * flow's filter drops it. bindLifecycle runs the caller's block in a new ChannelScope and cancels
 * that scope on the given lifecycle event.
 */
package com.pelvanex.myyfyy.utils.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * 类型安全的数据通集(依赖所有基于Channel通行的组件)
 */
class ChannelUtils {


    companion object {

        /**
         * 发送数据
         */
        suspend fun <T : Any> send(value: T, tag: String = "") {
            // Suspends while 102400 envelopes are waiting; with the default empty tag, only
            // get("") among the tag filters matches.
            ChannelRegistry.getChannels()
                .send(Envelope<Any>(value, tag) )
        }

        /**
         * 接受数据, 返回Flow
         *
         * 根据泛型自动过滤Channel接收到的数据
         */

        inline fun <reified T : Any> get(): Flow<T> {

            // An envelope whose value is not a T is still received here and then dropped.
            return ChannelRegistry.getChannels()
                .receiveAsFlow()
                .filter { envelope -> envelope.value is T }
                .map { envelope -> envelope.value as T }
        }


        /**
         * 接收数据, 返回Flow
         *
         * tag 接收数据标签
         *
         * 如果Channel接收数据为Envelope类型时,
         * 根据开发人员指定的类型及数据标签自动过滤Channel接收到的数据
         */
        inline fun <reified T : Any> get(
            tag: String?
        ): Flow<T?> {


            // Envelope tags are non-null, so get(null) never emits; send(5, "a") reaches
            // get<Int>("a"), but get<Int>("b") takes it and drops it.
            return ChannelRegistry.getChannels()
                .receiveAsFlow()
                .filter { envelope ->
                    envelope.tag == tag && envelope.value is T
                }
                .map { envelope ->
                    envelope.value as T?
                }
        }

        /**
         * 根据类型及标签过滤, 返回数据信封
         */
        @Suppress("UNCHECKED_CAST")
        inline fun <reified T : Any?, reified S : Any?> get(value: T, tag: S): Flow<Envelope<T>> {

            // The value argument only fixes T; because S is reified, the tag cast is checked, so S
            // must accept String or the filter throws ClassCastException.
            return ChannelRegistry.getChannels()
                .receiveAsFlow()
                .filter { it.value is T && (it.tag as S) == tag }
                .map { it as Envelope<T> }
        }

        /**
         * 接受数据
         *
         * 不经过类型安全判断直接返回Channel
         */
        fun rawReceive(): Channel<Envelope<Any>> {
            // Gives the channel itself, so each receive here takes an envelope away from every get
            // flow.
            return ChannelRegistry.getChannels()
        }

        /**
         * 绑定生命周期和协程, 当组件收到指定事件时自动销毁协程
         *
         * 根据生命周期中传入的lifecycleOwner 绑定协程,
         * 当组件收到event事件时, 自动销毁当前通用协程
         */

        inline fun bindLifecycle(
            lifecycleOwner: LifecycleOwner,
            event: Lifecycle.Event,
            block: ChannelScope.() -> Unit
        ) {

            // The block runs at once, before the observer is added, so its coroutines start right
            // away and stop only on a later matching event.
            val channelCoroutineScope = ChannelScope()
            channelCoroutineScope.block()
            lifecycleOwner.lifecycle.addObserver(
                ChannelScopeObserver().apply {
                    targetEvent = event
                    scope = channelCoroutineScope
                }
            )
        }
    }
}

/*
 * Pairs a payload with a string tag so channel readers can filter on both type and tag.
 */
package com.pelvanex.myyfyy.utils.channel

import codec.StringDecoder

/**
 * 类型安全的数据信封
 */
class Envelope<T>(
    val value: T,
    val tag: String
) {

    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tag
    }
}

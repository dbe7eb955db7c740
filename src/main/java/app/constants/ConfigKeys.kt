/*
 * Holds six keys, each produced once when the object initializes by passing two byte arrays to
 * StringDecoder.decode.
 */
package app.constants

import codec.StringDecoder

object ConfigKeys {
    /**
     * Every key follows the same pattern: the let lambda receives the first array and passes it to
     * decode together with a second array.
     */
    val firstKey = byteArrayOf().let { bytes ->
        StringDecoder.decode(bytes, byteArrayOf())
    }
    
    val secondKey = byteArrayOf().let { bytes ->
        StringDecoder.decode(bytes, byteArrayOf())
    }
    
    val thirdKey = byteArrayOf().let { bytes ->
        StringDecoder.decode(bytes, byteArrayOf())
    }
    
    val fourthKey = byteArrayOf().let { bytes ->
        StringDecoder.decode(bytes, byteArrayOf())
    }
    
    val fifthKey = byteArrayOf().let { bytes ->
        StringDecoder.decode(bytes, byteArrayOf())
    }
    
    val sixthKey = byteArrayOf().let { bytes ->
        StringDecoder.decode(bytes, byteArrayOf())
    }

    init {
        // 解码结果未使用
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}

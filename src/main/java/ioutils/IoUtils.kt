package ioutils

import java.io.Closeable
import java.io.IOException

/**
 * IO 工具
 */
object IoUtils {

    /**
     * 关闭流，忽略关闭时的异常
     */
    @JvmStatic
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

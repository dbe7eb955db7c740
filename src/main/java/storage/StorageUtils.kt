package storage

import com.android.base.application.BaseApp
import java.io.File

/**
 * 存储目录工具
 */
object StorageUtils {

    /**
     * 应用缓存目录
     */
    @JvmStatic
    fun cacheDir(): File {
        return BaseApp.instance().cacheDir
    }
}

package download

import java.io.File

/**
 * 下载回调
 */
class DownloadCallbacks {

    interface Listener {
        /** 开始下载，total 为文件总字节数（未知时为 -1） */
        fun onStart(total: Long)

        /** 下载进度 */
        fun onProgress(finished: Long, total: Long)

        /** 下载失败，path 为目标文件路径 */
        fun onFailure(path: String)

        /** 下载完成 */
        fun onSuccess(file: File)
    }
}

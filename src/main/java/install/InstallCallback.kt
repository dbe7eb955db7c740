package install

/**
 * 应用安装回调
 */
interface InstallCallback {
    /** 安装完成 */
    fun onInstalled()

    /** 所安装应用的包名 */
    fun packageName(): String?
}

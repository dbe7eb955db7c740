package env

import com.pelvanex.myyfyy.application.App

/**
 * 运行环境信息
 */
object AppEnv {

    /** 当前渠道 */
    @JvmStatic
    val channel: String
        get() = App.configRemb().channel
}

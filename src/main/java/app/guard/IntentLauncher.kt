/*
 * Opens an external link by building an Intent whose data is a fixed decoded prefix followed by
 * the given uri. When the uri is empty it copies the configured qq value to the clipboard, shows a
 * toast and returns false without launching anything.
 */
package app.guard

import android.content.Context
import android.content.Intent
import android.net.Uri
import codec.StringDecoder
import com.android.base.helper.ClipboardHelper
import com.android.base.helper.ToastUtils
import com.pelvanex.myyfyy.remote.model.VmConf
import util.StringUtils

/**
 * 外链跳转启动器
 */
object IntentLauncher {
    /**
     * 参数为空时处理配置中的 qq 并提示，返回 false；否则拼接前缀后启动跳转，成功返回 true
     */
    @JvmStatic
    fun launch(context: Context, uri: String): Boolean {
        if (StringUtils.isEmpty(uri)) {
            ClipboardHelper.copy(VmConf.loadConfig().qq)
            ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return false
        }
        val intent = Intent()
        intent.data = Uri.parse(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + uri)
        return try {
            // Any exception from startActivity, for example when no activity handles the uri,
            // becomes a false result.
            context.startActivity(intent)
            true
        } catch (_: Exception) {
            false
        }
    }
}

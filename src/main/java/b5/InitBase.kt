/*
 * Creates the IWXAPI lazily on the first getApi call and keeps it; @Synchronized ensures that
 * concurrent first calls create and register only one. BaseApp.instance() must be set, since the
 * app id comes from its AppInfo.
 */
package b5

import com.android.base.application.BaseApp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The app's WeChat API, created once with the app's WeChat app id (AppInfo.getWechatAppId) and
 * registered with WeChat.
 */
class InitBase private constructor() {

    private var api: IWXAPI? = null

    @Synchronized
    fun getApi(): IWXAPI {
        api?.let { return it }
        val app = BaseApp.instance()
        val appId = app.item.wechatAppId
        return WXAPIFactory.createWXAPI(app, appId, true).also {
            it.registerApp(appId)
            api = it
        }
    }

    companion object {
        private val instance = InitBase()

        @JvmStatic
        fun getInstance(): InitBase = instance
    }
}

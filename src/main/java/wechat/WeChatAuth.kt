package wechat

import b5.InitBase
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * WeChat login: asks WeChat for an auth code (scope snsapi_userinfo); the answer comes back to
 * WXEntryActivity with [STATE], which the login checks.
 */
class WeChatAuth private constructor() {

    fun sendAuthRequest(): Boolean {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = STATE
        return InitBase.getInstance().getApi().sendReq(req)
    }

    companion object {
        @JvmField
        val STATE: String = "wechat_login"

        private val instance = WeChatAuth()

        @JvmStatic
        fun getInstance(): WeChatAuth = instance
    }
}

package com.pelvanex.myyfyy.about_cocos.pager

import android.content.Context
import android.content.Intent
import app.common.EndpointConfig
import app.common.PermissionHelper
import callback.ActionCallback
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.base.BaseAdaptActivity
import com.pelvanex.myyfyy.about_cocos.pager.initialize.ConfigContext
import com.pelvanex.myyfyy.about_cocos.pager.initialize.InitView
import com.pelvanex.myyfyy.about_cocos.pager.login.LoginActivity
import com.pelvanex.myyfyy.about_cocos.pop.NDialog
import com.pelvanex.myyfyy.support_tech.browser.BrowserActivity
import org.cocos2dx.javascript.AppActivity

/**
 * 启动页：由 ConfigContext 选择的初始化策略驱动
 */
class SplashActivity : BaseAdaptActivity(), InitView {

    private lateinit var configContext: ConfigContext

    override fun getLayoutId(): Int = R.layout.layout_splash

    // 广告 SDK 由初始化策略在隐私同意、取得配置后启动
    override fun shouldInitSdk(): Boolean = false

    override fun initViews() {
        configContext = ConfigContext(lifecycle)
        configContext.bindView(this)
    }

    override fun goMainGame() {
        AppActivity.start(this)
        finish()
    }

    // 锁定时走登录页，由登录页按锁定状态处理
    override fun goPlant() = goLogin(false)

    override fun goLogin(fromExternal: Boolean) {
        LoginActivity.start(this, fromExternal)
        finish()
    }

    override fun applyForPermission() {
        PermissionHelper.checkAndRequestPermissions(this)
    }

    override fun showPermissionHint() {
        NDialog.showFirstOpenHint(this, object : NDialog.ProtocolClickListener {
            override fun onAgreementClick() {
                BrowserActivity.start(this@SplashActivity, EndpointConfig.resolveBaseUrl(), EndpointConfig.getBaseUrl())
            }

            override fun onPrivacyClick() {
                BrowserActivity.start(this@SplashActivity, EndpointConfig.resolveEndpoint(), EndpointConfig.getEndpoint())
            }
        }, ActionCallback { configContext.init() })
    }

    fun afterPermissionGranted() {
        configContext.start(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PermissionHelper.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

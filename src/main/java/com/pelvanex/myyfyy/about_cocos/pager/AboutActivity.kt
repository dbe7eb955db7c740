/*
 * Shows an about screen with a close-icon action bar, a version line, company and app-name labels,
 * and two links that each open BrowserActivity on a resolved endpoint and then report an analytics
 * pair. Callers open it through start. onCreate sets the window flags before calling the base
 * class. getLayoutId and initViews are overrides of BaseAdaptActivity that fill in and wire up the
 * views.
 */
package com.pelvanex.myyfyy.about_cocos.pager

import app.analytics.EventReporter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import client.ClientInfo
import codec.StringDecoder
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.base.BaseAdaptActivity
import com.pelvanex.myyfyy.about_cocos.view.ActionBarView
import com.pelvanex.myyfyy.remote.model.VmConf
import com.pelvanex.myyfyy.support_tech.browser.BrowserActivity
import app.common.ConfigChecks
import app.common.EndpointConfig

/**
 * 关于页面
 */
class AboutActivity : BaseAdaptActivity(), View.OnClickListener {

  companion object {
    /**
     * Lets Java callers write AboutActivity.start(context) without going through Companion.
     */
    @JvmStatic
    fun start(context: Context) {
      // A plain explicit intent with no extra flags, so the new screen joins the caller's task.
      val intent=Intent(context, AboutActivity::class.java)
      context.startActivity(intent)
    }
  }

  /**
   * The view parameter exists only to match the close-listener type; the handler just finishes the
   * activity.
   */
  private fun closeOnClick(view: View) {
    finish()
  }

  //region init View
  override fun getLayoutId(): Int
    = R.layout.about

  override fun initViews() {
    // The calls are chained with ?., so if setUpIcon or setTitle returns null, the later steps are
    // skipped and no close listener is set.
    findView<ActionBarView>(R.id.action_bar)?.let { actionBar ->
      actionBar.setUpIcon(R.drawable.ic_close_black_24dp)?.setTitle(StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf()
      ))?.setCloseListener(this::closeOnClick)
    }

    // The about_version format resource receives one decoded argument.
    findView<TextView>(R.id.version)?.text =
      getString(R.string.about_version, StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    findView<TextView>(R.id.privacy)?.setOnClickListener(this)
    findView<TextView>(R.id.service)?.setOnClickListener(this)
    val appName = findView<TextView>(R.id.app_name)
    val company = findView<TextView>(R.id.company)
    // Unlike the other lookups, this one has no null guard, so the layout must contain
    // change_pay_way.
    findViewById<View>(R.id.change_pay_way).setOnClickListener(this)
    company?.text=ClientInfo.getInstance().companyLabel()
    val companyName = getCompanyName()
    // A null company name is concatenated as the literal text null.
    appName?.text=companyName+StringDecoder.decode(byteArrayOf(), byteArrayOf())

  }
  //endregion

  private fun getCompanyName(): String? {
    return if (ConfigChecks.isTagThree()) {
      // Uses the companyId from VmConf when it is present, otherwise the default name from
      // ClientInfo; loadConfig is called twice on this path.
      if (VmConf.loadConfig().companyId != null) VmConf.loadConfig().companyId else ClientInfo.getInstance().defaultCompanyName()
    } else {
      if (VmConf.loadConfig().companyId != null) VmConf.loadConfig().companyId else ClientInfo.getInstance().defaultCompanyName()
    }
  }

  //region onClick
  override fun onClick(v: View) {
    // Ids not listed here are ignored.
    when (v.id) {
      R.id.privacy -> {
        // The browser is started before the event is tracked, so the event is still recorded after
        // the page opens.
        BrowserActivity.start(this, EndpointConfig.resolveEndpoint())
        EventReporter.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
      }
      R.id.service -> {
        BrowserActivity.start(this, EndpointConfig.resolveBaseUrl())
        EventReporter.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
      }

      R.id.change_pay_way -> {
        finish()
      }
    }
  }
  //endregion

  //region init data and view
  override fun onCreate(savedInstanceState: Bundle?) {
    // Window features must be requested before any content view is set, which is why this runs
    // ahead of super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    window.statusBarColor = ContextCompat.getColor(this, R.color.white)
    super.onCreate(savedInstanceState)
  }

}

/*
 * Shows a debug screen with user, channel, remote-config and device values. Three of those values
 * can be copied to the clipboard, two switches toggle persisted flags, and the API environment can
 * be changed. initViews binds the views, restores both switches from Pref, and calls refreshInfo
 * to fill the texts and mark the current environment. Picking an environment saves it with commit
 * and, only on success, logs out, clears Guard and starts SplashActivity. The companion's
 * setEasterAgg opens this screen after a two-view touch gesture within three seconds.
 */
package com.pelvanex.myyfyy.about_cocos.pager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import codec.StringDecoder
import com.android.base.helper.ClipboardHelper
import com.android.base.helper.Pref
import com.android.base.helper.ToastUtils
import com.android.base.net.ApiConfig
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.base.BaseAdaptActivity
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.remote.model.VmConf
import app.common.ConfigChecks
import device.DeviceInfo
import guard.Guard
import com.android.base.helper.Logger
import app.sdk.SdkManager
import touch.OnTouchAdapter

class EasterAggActivity : BaseAdaptActivity(), View.OnClickListener {

  /**
   * These view references are assigned in initViews and stay null before that or if the layout
   * lacks the id.
   */
  var vAccessKey: TextView? = null
  var vDev: TextView? = null
  var vGameSource: TextView? = null
  var vLbs: TextView? = null
  var vMarket: TextView? = null
  var vPhone: TextView? = null
  var vProduction: TextView? = null
  var vStaging: TextView? = null
  var vTest: TextView? = null
  var vWechatId: TextView? = null

  //region init view
  private var infoText: TextView? = null

  override fun getLayoutId(): Int
    = R.layout.activity_test

  /**
   * Views are bound, listeners attached and switches restored before refreshInfo runs, so the
   * texts reflect the stored state.
   */
  override fun initViews() {
    vProduction = findView(R.id.production)
    vStaging = findView(R.id.staging)
    vTest = findView(R.id.test)
    vDev = findView(R.id.dev)
    vPhone = findView(R.id.phone)
    vWechatId = findView(R.id.wechatId)
    vMarket = findView(R.id.market)
    vLbs = findView(R.id.lbs)
    vAccessKey = findView(R.id.accessKey)
    vGameSource = findView(R.id.gameSource)

    val logSwitch = findView<Switch>(R.id.log)
    val debugSwitch = findView<Switch>(R.id.debug)
    infoText = findView(R.id.info)

    val clear = findView<View>(R.id.clear)
    clear?.setOnClickListener(this::openPopTest)

    vProduction?.setOnClickListener(this)
    vStaging?.setOnClickListener(this)
    vTest?.setOnClickListener(this)
    vDev?.setOnClickListener(this)
    vAccessKey?.setOnClickListener(this::copyAccessKey)
    vWechatId?.setOnClickListener(this::copyWechatId)
    vGameSource?.setOnClickListener(this::copyConfigValue)

    // Each switch gets its stored value (default false) before its listener is attached, so
    // restoring it does not fire the listener or rewrite Pref.
    debugSwitch?.isChecked = Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
    debugSwitch?.setOnCheckedChangeListener(this::onLogToggled)
    logSwitch?.isChecked = Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
    logSwitch?.setOnCheckedChangeListener(this::onDebugToggled)

    refreshInfo()
  }

  private fun openPopTest(view: View) {
    PopTestActivity.launch(this)
  }

  private fun copyAccessKey(view: View) {
    // Copies the user's current accessKey at click time, not the text shown on screen.
    ClipboardHelper.copy(App.user().accessKey)
    ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
  }

  private fun copyWechatId(view: View) {
    ClipboardHelper.copy(App.user().wxCode)
    ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
  }

  private fun copyConfigValue(view: View) {
    ClipboardHelper.copy(App.configRemb().getConfigValue())
    ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
  }

  private fun onLogToggled(buttonView: CompoundButton, isChecked: Boolean) {
    // apply() writes asynchronously, unlike the blocking commit used when switching environments.
    App.setShowLog(isChecked)
    Pref.edit().putBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), isChecked).apply()
  }

  private fun onDebugToggled(buttonView: CompoundButton, isChecked: Boolean) {
    // Logger.enabled changes immediately, and the pref keeps the choice for later reads.
    Logger.enabled = isChecked
    Pref.edit().putBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), isChecked).apply()
  }

  private fun refreshInfo() {
    // The stored flag is negated, so a missing key makes isFirstUser true.
    val isFirstUser = !Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
    // trimIndent removes common leading indentation and a blank first or last line from the joined
    // text.
    vPhone?.text = (StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isFirstUser +
      StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ConfigChecks.isFirstLaunch() +
      StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().channel +
      StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ConfigChecks.isFirstLaunchPending()).trimIndent()

    vWechatId?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().wxCode
    vAccessKey?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().accessKey

    // The first label is picked by App.isRestrict(), followed by the remote key and value.
    vLbs?.text = (if (App.isRestrict()) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf())) +
      StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().getRemoteKey() +
      StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().getRemoteValue()

    vMarket?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DeviceInfo.getDeviceModel() +
      StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().getRemoteStatus() +
      StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().channel

    val infoSb = StringBuilder()
      .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb())
      .append("\n\n")
      .append((StringDecoder.decode(byteArrayOf(), byteArrayOf()) + VmConf.loadConfig().androidAdIds +
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + SdkManager.getAppIds() + "\n    ").trimIndent())
      .append("\n\n")

    infoText?.text = infoSb.toString()

    // The current environment is compared with three decoded names, and any other value marks
    // production as selected.
    when (ApiConfig.currentEnvironment()) {
      StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> vStaging?.isSelected = true
      StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> vTest?.isSelected = true
      StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> vDev?.isSelected = true
      else -> vProduction?.isSelected = true
    }
  }

  override fun onClick(v: View) {
    var env: String? = null
    when (v.id) {
      R.id.production -> env = StringDecoder.decode(byteArrayOf(), byteArrayOf())
      R.id.staging -> env = StringDecoder.decode(byteArrayOf(), byteArrayOf())
      R.id.test -> env = StringDecoder.decode(byteArrayOf(), byteArrayOf())
      // Returns before any Pref write, so no logout or restart happens for dev.
      R.id.dev -> {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        return
      }
    }
    // commit() writes synchronously and returns false on failure, in which case the session is
    // left untouched.
    if (Pref.edit().putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), env).commit()) {
      // Logout, Guard.clear and the splash restart run in this order; this activity itself is not
      // finished here.
      App.logout()
      Guard.clear()
      SplashActivity.start(this)
    }
  }
  //endregion

  companion object {
    /**
     * Held in the companion, so it is shared by every setEasterAgg call: the latest settings touch
     * from any screen counts.
     */
    private var lastPressTime = 0L

    fun start(context: Context) {
      val intent = Intent(context, EasterAggActivity::class.java)
      context.startActivity(intent)
    }

    /**
     * If activity is null, touches on vDate never open the screen.
     */
    fun setEasterAgg(activity: Activity?, vSettings: View?, vDate: View?) {
      // 先触摸 vSettings，3 秒内再触摸 vDate 即打开本页
      vSettings?.setOnTouchListener(OnTouchAdapter {
        lastPressTime = System.currentTimeMillis()
      })
      vDate?.setOnTouchListener(OnTouchAdapter {
        // Example: a settings touch at 10000 ms and a date touch at 12500 ms gives 2500 < 3000, so
        // the screen opens; a date touch at 13000 ms gives 3000 and nothing happens. With no
        // settings touch, lastPressTime stays 0 and the gap is never below 3000.
        if (System.currentTimeMillis() - lastPressTime < 3000 && null != activity) {
          start(activity)
        }
      })
    }
  }


}

/*
 * Builds and shows the app's pop-up dialogs through one Popup builder chain: create with a layout,
 * set a PopConfig and a type, give a setup callback, then showIn the activity. Each setup callback
 * receives the popup, its container view and a CompositeDisposable, finds its views in the
 * container and wires the click listeners. The invite flow runs in steps: the entered code is
 * checked, FriendLoader.loadMasterInfo is subscribed with MasterInfoCallback, and
 * createMasterInfoPopup and bindMaster are internal steps that this object does not call itself.
 * dismissThenCallback and dismissThenInvoke fix the order as dismiss first, then run the caller's
 * action.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import com.android.base.helper.SpanBuilder
import com.android.base.helper.ToastUtils
import com.android.base.helper.findView
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.pager.EasterAggActivity
import com.pelvanex.myyfyy.remote.loader.FriendLoader
import com.pelvanex.myyfyy.remote.model.VmMasterInfo
import com.pelvanex.myyfyy.views.dialogfragment.Popup
import com.pelvanex.myyfyy.views.dialogfragment.model.PopConfig

import io.reactivex.disposables.CompositeDisposable

import codec.StringDecoder
import client.ClientInfo
import app.analytics.EventReporter
import app.common.ConfigChecks
import app.guard.RegexChecker

import callback.ActionCallback
import callback.ResultCallback

object NDialog {

    // 私有：订阅 FriendLoader 结果并回调
    internal fun bindMaster(popup: Popup, parentPopup: Popup, code: String, callback: ActionCallback, comp: CompositeDisposable) {
        // BindMasterCallback gets the disposable container, both popups and the callback, so it
        // can handle the result of loadBindMaster for this code.
        FriendLoader
            .loadBindMaster(code)
            .subscribe(BindMasterCallback(comp, popup, parentPopup, callback))
    }

    /**
     * 显示输入邀请码弹窗
     * @param activity 上下文
     * @param callback 回调
     */
    @JvmStatic
    fun showInsertInviteCode(activity: Activity, callback: ActionCallback?): Popup {
        // InviteCodeWatcher is given the confirm button and watches the input text, so the
        // button's state follows what is typed.
        return Popup.create(R.layout.com_dialog_insert_invite_code)
            .setConfig(
                PopConfig.PopConfigBuilder()
                    .setLabel(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .build()
            )
            .setType(0)
            .setCallback { popup, container, comp ->
                val btnConfirm = container.findViewById<View>(R.id.btn_confirm)
                val editInput = container.findViewById<EditText>(R.id.edit_input_in)
                editInput.addTextChangedListener(InviteCodeWatcher(btnConfirm))

                btnConfirm.setOnClickListener {
                    // Input that fails RegexChecker shows a toast and returns, so no request is
                    // sent.
                    if (!RegexChecker.matches(editInput.getText().toString())) {
                        ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        return@setOnClickListener
                    }
                    // With a null callback a valid code does nothing, because the master-info
                    // request is only made when there is a callback to report to.
                    callback?.let {
                        requestMasterInfo(activity, editInput.getText().toString(), popup, it, comp)
                    }
                }
            }
            .showIn(activity)
    }

    // 私有：订阅主人信息结果并回调
    private fun requestMasterInfo(activity: Activity, code: String, popup: Popup, callback: ActionCallback, comp: CompositeDisposable) {
        // Each confirm click subscribes again. MasterInfoCallback gets the activity, code, input
        // popup and callback so it can continue the flow, and comp from the popup setup.
        FriendLoader
            .loadMasterInfo(code)
            .subscribe(MasterInfoCallback(comp, activity, code, popup, callback))
    }

    // 私有：构建展示主人信息的弹窗
    internal fun createMasterInfoPopup(activity: Activity, info: VmMasterInfo, code: String, popup: Popup, callback: ActionCallback): Popup {
        // The input popup is passed on to MasterInfoBinder rather than dismissed here, so the
        // binder receives both the info and the earlier popup.
        return Popup.create(R.layout.com_dialog_master_info)
            .setConfig(
                PopConfig.PopConfigBuilder()
                    .setLabel(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .build()
            )
            .setType(0)
            .setCallback(MasterInfoBinder(info, activity, popup, code, callback))
            .showIn(activity)
    }

    /**
     * 显示重新登录弹窗
     * @param activity 上下文
     * @param callback 点击完成后回调
     */
    @JvmStatic
    fun showReLogin(activity: Activity, callback: ActionCallback) {
        // Outside touches are turned off, so the done button is the way to close it. The title
        // text is set in code over whatever the layout holds.
        Popup.create(R.layout.com_dialog_re_login)
            .setConfig(PopConfig.PopConfigBuilder().setOutsideTouchable(false).build()).setType(0)
            .setCallback { popup1, container, disposable ->
                val doneView = container.findView(R.id.done)
                val tvTitle = container.findView(R.id.tv_dialog_title) as TextView
                tvTitle.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                doneView.setOnClickListener {
                    // The popup is dismissed before the callback runs.
                    dismissThenInvoke({ callback.onAction() }, popup1)
                }
            }.showIn(activity)
    }

    /**
     * 显示必须升级更新弹窗
     * @param activity 上下文
     * @param description 升级描述
     * @param newVersion 新版本号
     * @param downLoad 下载回调
     * @param dismiss 未使用
     */
    @JvmStatic
    fun showMustUpdate(activity: Activity, description: String?, newVersion: String?, downLoad: ResultCallback<PopupHolder>, dismiss: ActionCallback?) {
        // The popup is kept in a local so each PopupHolder hands this same popup, with the
        // progress bar and the download button, to downLoad.
        val popup = Popup.create(R.layout.com_dialog_update)
        popup
            .setConfig(
                PopConfig.PopConfigBuilder()
                    .setLabel(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .setOutsideTouchable(false)
                    .build()
            )
            .setType(2)
            .setCallback { popup1, container, comp ->
                val updateTips = container.findViewById<TextView>(R.id.update_tips)
                val newVersionView = container.findViewById<TextView>(R.id.tv_new_version)
                val subject = container.findViewById<TextView>(R.id.subject)
                // The subject text is re-set as a span over its full length, from 0 to length, and
                // then made INVISIBLE, which keeps its layout space.
                val subjectText = subject.getText().toString()
                subject.setText(
                    SpanBuilder.of(subjectText)
                        .range(0, subjectText.length)
                        .build()
                )
                subject.setVisibility(View.INVISIBLE)
                val pbHorizontal = container.findViewById<ProgressBar>(R.id.pbHorizontal)
                newVersionView.setText(newVersion)
                updateTips.setText(description)
                val down = container.findViewById<TextView>(R.id.down)
                down.setOnClickListener { view ->
                    when (view.getId()) {
                        R.id.close -> downLoad.back(PopupHolder(popup, pbHorizontal, down))
                        R.id.down -> {
                            // The progress bar is shown and the button text changed before the
                            // views go to downLoad, which can then drive progress through
                            // PopupHolder.
                            pbHorizontal.setVisibility(View.VISIBLE)
                            down.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            downLoad.back(PopupHolder(popup, pbHorizontal, down))
                        }
                    }
                }

                // An analytics event is reported each time the setup callback runs.
                EventReporter.report(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }.showIn(activity)
    }

    /**
     * 显示可选更新弹窗
     * @param activity 上下文
     * @param description 升级描述
     * @param newVersion 新版本号
     * @param downLoad 下载回调
     * @param dismiss 取消回调
     */
    @JvmStatic
    fun showNormalUpdate(activity: Activity, description: String?, newVersion: String?, downLoad: ResultCallback<PopupHolder>, dismiss: ActionCallback) {
        // Uses the same layout as the forced update, but outside touches may close it and subject
        // stays visible as a way to cancel.
        val popup = Popup.create(R.layout.com_dialog_update)
        popup
            .setConfig(
                PopConfig.PopConfigBuilder()
                    .setLabel(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .setOutsideTouchable(true)
                    .build()
            )
            .setType(2)
            .setCallback { popup1, container, comp ->
                val updateTips = container.findViewById<TextView>(R.id.update_tips)
                val newVersionView = container.findViewById<TextView>(R.id.tv_new_version)
                val subject = container.findViewById<TextView>(R.id.subject)
                val subjectText = subject.getText().toString()
                subject.setText(
                    SpanBuilder.of(subjectText)
                        .range(0, subjectText.length)
                        .build()
                )
                val pbHorizontal = container.findViewById<ProgressBar>(R.id.pbHorizontal)
                val down = container.findViewById<TextView>(R.id.down)
                newVersionView.setText(newVersion)
                updateTips.setText(description)

                // One listener serves subject, down and the container, and picks its branch by the
                // clicked view's id.
                val onClick = View.OnClickListener { view ->
                    when (view.getId()) {
                        R.id.subject, R.id.close -> {
                            // 下载开始后 subject 被隐藏，此时不再允许取消
                            if (subject.getVisibility() != View.GONE) {
                                // The caller's dismiss runs before the popup closes.
                                // dismissThenCallback gets an empty action, so here it only
                                // dismisses.
                                dismiss.onAction()
                                dismissThenCallback(ActionCallback {}, popup1)
                                EventReporter.reportWithExtra(
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                )
                            }
                        }
                        R.id.down -> {
                            // Setting subject to GONE is what the visibility check above reads to
                            // refuse cancelling once the download has started.
                            pbHorizontal.setVisibility(View.VISIBLE)
                            subject.setVisibility(View.GONE)
                            down.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            downLoad.back(PopupHolder(popup, pbHorizontal, down))
                        }
                    }
                }

                subject.setOnClickListener(onClick)
                down.setOnClickListener(onClick)
                container.setOnClickListener(onClick)

                EventReporter.report(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }.showIn(activity)
    }

    //注销账号弹窗
    fun closeAccount(activity: Activity, callback: ActionCallback?) {
        // Outside touches close it. CloseAccountInitializer receives the activity and the nullable
        // callback to set up the content.
        Popup.create(R.layout.com_dialog_close_account)
            .setConfig(PopConfig.PopConfigBuilder().setOutsideTouchable(true).build()).setType(0).setCallback(CloseAccountInitializer(activity, callback))
            .showIn(activity)
    }

    /**
     * Shows the close_ok layout with outside touches allowed. CloseAccountOkAction receives the
     * nullable callback unchanged.
     */
    internal fun showAccountClosed(activity: Activity, callback: ActionCallback?) {
        Popup.create(R.layout.com_dialog_close_ok)
            .setConfig(PopConfig.PopConfigBuilder().setOutsideTouchable(true).build())
            .setType(0)
            .setCallback(CloseAccountOkAction(callback))
            .showIn(activity)
    }


    //退出登录弹窗
    fun logout(activity: Activity) {
        // Type 2 with outside touches off and an empty label. LogoutAction does the setup with the
        // activity.
        Popup.create(R.layout.com_dialog_logout)
            .setType(2)
            .setConfig(PopConfig.PopConfigBuilder().setOutsideTouchable(false).setLabel("").build()).setCallback(LogoutAction(activity))
            .showIn(activity)
    }


    // back 在返回键关闭弹窗时调用，其余交给弹窗内容处理
    fun showReadProtocol(activity: Activity, ok: () -> Unit, back: () -> Int, user: () -> Unit, privacy: () -> Unit) {
        // back returns an Int that is dropped. dismissThenInvoke takes any () -> Any?, so the
        // popup is dismissed first and the value ignored.
        Popup.create(R.layout.pop_login_hint)
            .setType(4)
            .setConfig(PopConfig.PopConfigBuilder().setLabel("").build())
            .setCallback(ReadProtocolAction(ok, user, privacy))
            .setBackHandler { popup -> dismissThenInvoke(back, popup) }
            .showIn(activity)
    }

    fun showFirstOpenHint(activity: Activity, listener: ProtocolClickListener, callback: ActionCallback) {
        // The version name is formatted into the privacy string. The agreement string takes no
        // format arguments.
        val versionName = ClientInfo.instance().getVersionName()
        val privacyUrl = activity.getString(R.string.first_open_privacy, versionName)
        val agreementUrl = activity.getString(R.string.first_open_agreement)

        // The later config sets outside touch to the inverse of isFirstLaunchPending(). The back
        // key dismisses and then calls callback.
        Popup.create(R.layout.pop_first).setConfig(PopConfig.PopConfigBuilder().setOutsideTouchable(false).build())
            .setType(3)
            .setConfig(
                PopConfig.PopConfigBuilder()
                    .setOutsideTouchable(!ConfigChecks.isFirstLaunchPending())
                    .setLabel(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .setMargins(10, 20, 10, 10)
                    .build()
            )
            .setBackHandler { popup1 -> dismissThenCallback(callback, popup1) }
            .setCallback(FirstOpenHintAction(privacyUrl, agreementUrl, listener, callback, activity))
            .showIn(activity)
    }


    // 为文本中的两个协议关键字各设置 6 个字符的可点击区域
    internal fun createProtocolText(text: String, listener: ProtocolClickListener): SpannableString {
        // Each keyword must occur in text. Its span starts at the first occurrence and covers 6
        // characters, end excluded, so a keyword at index 10 is clickable over 10 to 15.
        // INCLUSIVE_EXCLUSIVE means text inserted at the start joins the span.
        val hintStart = text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val spannable = SpannableString(text)
        spannable.setSpan(LinkClickSpan(listener), hintStart, hintStart + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val hintStart2 = text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // The second keyword gets LinkClickSpan2 with the same listener, so one
        // ProtocolClickListener serves both links.
        spannable.setSpan(LinkClickSpan2(listener), hintStart2, hintStart2 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    internal fun openEasterEgg(activity: Activity, view: View?) {
        // A null view gives null for c3 and c4, and these are passed on as they are.
        val c3 = view?.findViewById<View>(R.id.c3)
        val c4 = view?.findViewById<View>(R.id.c4)
        EasterAggActivity.setEasterAgg(activity, c3, c4)
    }

    private fun dismissThenCallback(action: ActionCallback, popup: Popup) {
        // The popup is closed before the action runs, so an action that opens another popup finds
        // this one already gone.
        Popup.dismissIfAdded(popup)
        action.onAction()
    }

    private fun dismissThenInvoke(action: () -> Any?, popup: Popup) {
        // Same order as dismissThenCallback, but for Kotlin lambdas. The lambda's result is
        // discarded.
        Popup.dismissIfAdded(popup)
        action()
    }

    /**
     * Passed to the link spans in createProtocolText and to FirstOpenHintAction, which receive the
     * two protocol clicks.
     */
    interface ProtocolClickListener {
        fun onAgreementClick()

        fun onPrivacyClick()
    }
}

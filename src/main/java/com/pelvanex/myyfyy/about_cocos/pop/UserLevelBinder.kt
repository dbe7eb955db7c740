/*
 * Fills a user-level popup with a title showing the level, a ShapeProgressBar, a percentage text,
 * and close and cancel buttons that both dismiss it. An isShowProgress of 1 selects upgrade mode,
 * where the bar shows the percentage. Any other value selects finished mode, where the bar shows
 * curExpe. In both modes progressNew is used unless it is -1, in which case progress is used, each
 * on its own scale.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.view.View
import android.widget.TextView
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.views.dialogfragment.Popup
import com.pelvanex.myyfyy.views.view.ShapeProgressBar
import io.reactivex.disposables.CompositeDisposable

internal class UserLevelBinder(
    private val userLevel: Int,
    private val isShowProgress: Int,
    private val progressNew: Int,
    private val progress: Int,
    private val curExpe: Int
) : Function3<Popup, View, CompositeDisposable, Unit> {

    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        val title = view.findViewById<TextView>(R.id.tv_title)
        val action = view.findViewById<TextView>(R.id.action)
        val actionD = view.findViewById<TextView>(R.id.actionD)
        val shapeProg = view.findViewById<ShapeProgressBar>(R.id.shapeProg)
        val close = view.findViewById<View>(R.id.close)
        val cancel = view.findViewById<View>(R.id.cancel)
        title.text = BaseApp.instance().getString(R.string.lv_title, userLevel.toString())
        if (isShowProgress == 1) {
            // progressNew is scaled by a million, so 25000000 gives 25.0. When it is -1, progress
            // is used instead, scaled by 100, so 2500 also gives 25.0.
            if (progressNew != -1) {
                val percent = progressNew / 1000000f
                // toInt truncates, so a percent of 25.9 sets the bar to 25 while the text keeps
                // the fraction.
                shapeProg.progress = percent.toInt()
                val percentText = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), percent)
                actionD.text = "$percentText%"
            } else {
                val percent: Float = progress / 100f
                shapeProg.progress = percent.toInt()
                val percentText = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), percent)
                actionD.text = "$percentText%"
            }
            shapeProg.maxProgress = 100
            action.text = BaseApp.instance().getString(R.string.lv_act_upgrade)
        } else {
            shapeProg.maxProgress = 100
            // In this mode the bar shows curExpe against a maximum of 100, while the text below
            // still shows the percentage from progressNew or progress.
            shapeProg.progress = curExpe
            action.text = BaseApp.instance().getString(R.string.lv_act_finished, curExpe.toString())
            if (progressNew != -1) {
                val percentText = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), progressNew / 1000000f)
                actionD.text = "$percentText%"
            } else {
                val percentText = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), progress / 100f)
                actionD.text = "$percentText%"
            }
        }
        close.setOnClickListener {
            Popup.dismissIfAdded(popup)
        }
        cancel.setOnClickListener {
            Popup.dismissIfAdded(popup)
        }
    }
}

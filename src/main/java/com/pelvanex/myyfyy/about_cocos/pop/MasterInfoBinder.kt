/*
 * Fills a popup view with a user's nickname and photo from VmMasterInfo and wires its two buttons.
 * It works as a Function3 called with the shown popup, its root view and a CompositeDisposable.
 * Cancel dismisses the popup. OK passes dialogPopup, the shown popup, code, the callback and the
 * disposable on to NDialog.bindMaster.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import callback.ActionCallback
import codec.StringDecoder
import com.bumptech.glide.Glide
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.remote.model.VmMasterInfo
import com.pelvanex.myyfyy.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

internal class MasterInfoBinder(
    private val vmMasterInfo: VmMasterInfo,
    private val activity: Activity,
    private val dialogPopup: Popup,
    private val code: String,
    private val call: ActionCallback
) : Function3<Popup, View, CompositeDisposable, Unit> {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        val nickname = view.findViewById<TextView>(R.id.nickname)
        val textView = view.findViewById<TextView>(R.id.textView)
        val extra = view.findViewById<TextView>(R.id.extra)
        val image = view.findViewById<ImageView>(R.id.image)
        val ok = view.findViewById<TextView>(R.id.ok)
        val cancel = view.findViewById<TextView>(R.id.cancel)
        textView.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        cancel.setOnClickListener {
            Popup.dismissIfAdded(popup)
        }
        ok.setOnClickListener {
            NDialog.bindMaster(
                dialogPopup, popup, code, call, disposable
            )
        }
        nickname.text = vmMasterInfo.nickName
        // The extra line is hidden every time this binder runs.
        extra.visibility = View.GONE
        // Glide ties this image load to the activity's lifecycle.
        Glide.with(activity).load(vmMasterInfo.photoUrl).into(image)
    }
}

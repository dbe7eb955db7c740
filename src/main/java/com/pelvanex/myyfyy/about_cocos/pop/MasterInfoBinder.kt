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
    private val fragment: Activity,
    private val dialogPopup: Popup,
    private val code: String,
    private val call: ActionCallback
) : Function3<Popup, View, CompositeDisposable, Unit> {
    override fun invoke(p1: Popup, p2: View, p3: CompositeDisposable) {
        val nickname = p2.findViewById<TextView>(R.id.nickname)
        val textView = p2.findViewById<TextView>(R.id.textView)
        val extra = p2.findViewById<TextView>(R.id.extra)
        val image = p2.findViewById<ImageView>(R.id.image)
        val ok = p2.findViewById<TextView>(R.id.ok)
        val cancel = p2.findViewById<TextView>(R.id.cancel)
        textView.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        cancel.setOnClickListener {
            Popup.dismissIfAdded(p1)
        }
        ok.setOnClickListener {
            NDialog.subscribeLoadResult(
                dialogPopup, p1, code, call, p3
            )
        }
        nickname.text = vmMasterInfo.nickName
        extra.visibility = View.GONE
        Glide.with(fragment).load(vmMasterInfo.photoUrl).into(image)
    }
}

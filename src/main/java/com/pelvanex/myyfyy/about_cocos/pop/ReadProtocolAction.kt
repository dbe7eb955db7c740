/*
 * Sets up the login hint popup through its view binding. It sets the title to a decoded string and
 * attaches debounced click listeners that route to the ok, user and privacy lambdas.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.view.View
import codec.StringDecoder
import com.pelvanex.myyfyy.databinding.PopLoginHintBinding
import com.pelvanex.myyfyy.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import ui.animation.ClickDebouncer.setSafeClickListener

class ReadProtocolAction(
    private val ok: () -> Unit,
    private val user: () -> Unit,
    private val privacy: () -> Unit
) : Function3<Popup, View, CompositeDisposable, Unit> {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        val binding = PopLoginHintBinding.bind(view)
        val confirmText = binding.confirmText
        val actionText = binding.actionText
        val messageText = binding.messageText
        binding.titleText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // The message text acts as the ok control, which dismisses the popup first. The confirm
        // text runs user and the action text runs privacy, and neither of them dismisses.
        messageText.setSafeClickListener(action = ReadProtocolOkClickListener(popup, ok))
        confirmText.setSafeClickListener(action = ReadProtocolUserClickListener(user))
        actionText.setSafeClickListener(action = ReadProtocolPrivacyClickListener(privacy))
    }
}

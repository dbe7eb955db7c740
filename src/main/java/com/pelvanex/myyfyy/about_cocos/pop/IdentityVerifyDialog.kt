/*
 * Collects a name and an ID number in a dimmed dialog, checks them, and submits them through
 * ApiLoader.pushCard. Text watchers on both fields show or hide the clear buttons, hide the error
 * labels and mark the submit button selected only when both trimmed fields are non-empty; the
 * first field's watcher also strips two regex patterns from what is typed. A click runs onSubmit,
 * which checks for empty fields, then 18-digit validity, then an age of at least 18, before
 * calling sendCode. A failed result disables the submit button and starts a countdown that
 * re-enables it, and the timer field is shared between startCountdown and onDestroyView.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import codec.StringDecoder
import com.android.base.helper.Logger
import com.android.base.helper.RxSchedulers
import com.android.base.helper.SpanBuilder
import com.android.base.helper.TimeFormatter
import com.android.base.helper.ToastUtils
import com.android.base.helper.ViewHelper
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.remote.base.BaseObserver
import com.pelvanex.myyfyy.remote.loader.ApiLoader
import com.pelvanex.myyfyy.remote.model.VmPushCardResult
import com.pelvanex.myyfyy.utils.idcard.IDCardInfoExtractor
import com.pelvanex.myyfyy.utils.idcard.IdCardValidator
import dialog.BaseDialog
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class IdentityVerifyDialog : BaseDialog() {

    companion object {
        // Decoded once at class load; the result is not kept
        init {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        /**
         * Regex source that the first field's watcher removes from input; it is read only through
         * filterRegex.
         */
        private var filterPattern = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        val filterRegex: String get() = filterPattern

        /**
         * Creates the dialog with an empty argument Bundle.
         */
        fun newInstance(): IdentityVerifyDialog {
            val args = Bundle()
            val fragment = IdentityVerifyDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Kept so startCountdown can cancel a running timer before making a new one and onDestroyView
     * can stop it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Held as fields because the text watchers show and hide these buttons.
     */
    private var clearFirstButton: ImageView? = null
    private var clearSecondButton: ImageView? = null

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // A dialog restored from saved state is dismissed, but the rest of onInit still runs and
        // wires up the views.
        if (savedInstanceState != null) {
            dismiss()
        }

        val tvNotice = findViewById<TextView>(R.id.notice_txt)
        val tvFirstError = findViewById<TextView>(R.id.first_error)
        val tvSecondError = findViewById<TextView>(R.id.second_error)
        val etFirst = findViewById<EditText>(R.id.first_box)
        val etSecond = findViewById<EditText>(R.id.id_box)
        val btnSubmit = findViewById<TextView>(R.id.commit)
        clearFirstButton = findViewById(R.id.first_clear)
        clearSecondButton = findViewById(R.id.id_clear)

        // The visible-password variation keeps the ID characters shown plainly as they are typed.
        etSecond.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

        // Build highlighted notice text
        val noticeText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val highlightColorA = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val highlightColorB = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Highlight A spans four characters from where its key first appears in noticeText, and B
        // spans three; a start of 10 gives the range 10 to 14 for A.
        val highlightStartA = noticeText.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val highlightStartB = noticeText.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val spannable = SpanBuilder.of(noticeText)
            .setForegroundColor(highlightColorA, highlightStartA, highlightStartA + 4)
            .setForegroundColor(highlightColorB, highlightStartB, highlightStartB + 3)
            .build()
        tvNotice.text = spannable

        bindListeners(etFirst, etSecond, btnSubmit, tvFirstError, tvSecondError)

        // The click is not gated on isSelected, so every tap reaches onSubmit, which does its own
        // checks.
        btnSubmit.setOnClickListener { v ->
            onSubmit(etFirst, tvFirstError, etSecond, tvSecondError, this, btnSubmit, v)
        }
    }

    private fun bindListeners(
        etFirst: EditText,
        etSecond: EditText,
        btnSubmit: TextView,
        tvFirstError: TextView,
        tvSecondError: TextView
    ) {
        clearFirstButton?.setOnClickListener { v -> clearFirstField(etFirst, v) }
        clearSecondButton?.setOnClickListener { v -> clearSecondField(etSecond, v) }

        etFirst.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Any text, even whitespace alone, hides the error label and shows the clear button;
            // the submit button is selected only if both fields are non-empty after trimming.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    tvFirstError.visibility = View.INVISIBLE
                    ViewHelper.show(clearFirstButton)
                } else {
                    ViewHelper.hide(clearFirstButton)
                }
                val fieldName = etFirst.text.toString().trim { it <= ' ' }
                val fieldId = etSecond.text.toString().trim { it <= ' ' }
                btnSubmit.isSelected = fieldName.isNotEmpty() && fieldId.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable) {
                // The text is trimmed, then filterRegex matches and the second pattern's matches
                // are removed in that order; the field is rewritten only if removal changed
                // something, so " ab " with no matches keeps its spaces.
                var cleaned = s.toString().trim { it <= ' ' }
                val filtered = removeMatches(filterRegex, cleaned)
                val stripped = removeMatches(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    filtered
                )
                val unchanged = TextUtils.equals(cleaned, stripped)
                cleaned = stripped
                if (!unchanged) {
                    // The watcher detaches while replacing so the replace call does not run this
                    // watcher again.
                    etFirst.removeTextChangedListener(this)
                    s.replace(0, s.length, cleaned.trim { it <= ' ' })
                    etFirst.addTextChangedListener(this)
                }
            }
        })

        // Same visibility and selection logic as the first field, with no filtering after the text
        // changes.
        etSecond.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    tvSecondError.visibility = View.INVISIBLE
                    ViewHelper.show(clearSecondButton)
                } else {
                    ViewHelper.hide(clearSecondButton)
                }
                val fieldName = etFirst.text.toString().trim { it <= ' ' }
                val fieldId = etSecond.text.toString().trim { it <= ' ' }
                btnSubmit.isSelected = fieldName.isNotEmpty() && fieldId.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Compiles a new Regex on each call; an invalid pattern throws PatternSyntaxException.
     */
    fun removeMatches(regex: String, input: String): String {
        return Regex(regex).replace(input, "")
    }

    /**
     * The one-second delay holds the server result before it reaches the observer, and the
     * schedulers are applied after that delay.
     */
    private fun sendCode(tvCountDown: TextView, disposables: CompositeDisposable, idNumber: String, name: String) {
        ToastUtils.debug(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        ApiLoader.pushCard(name, idNumber)
            .delay(1, TimeUnit.SECONDS)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : BaseObserver<VmPushCardResult?>(disposables) {
                override fun onSuccess(bean: VmPushCardResult?) {
                    Logger.log(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                bean +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                Thread.currentThread().getName()
                    )
                    // A null result shows no message and leaves the submit button as it was.
                    if (bean != null) {
                        if (!TextUtils.isEmpty(bean.message)) {
                            ToastUtils.show(bean.message)
                        }
                        // On failure the submit button is disabled and deselected until the
                        // countdown finishes.
                        if (bean.success) {
                            dismiss()
                        } else {
                            tvCountDown.isEnabled = false
                            tvCountDown.isSelected = false
                            startCountdown(tvCountDown)
                        }
                    }
                }
            })
    }

    /**
     * Cancels the timer so its ticks stop writing to the views after they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun isCancelableOnTouch(): Boolean = false

    override fun isDimmed(): Boolean = true

    override fun getLayoutRes(savedInstanceState: Bundle?): Int = R.layout.pop_second_check

    /**
     * Runs for 16000 ms with a tick every 1000 ms, so the label counts down for about 15 ticks
     * before onFinish restores it; cancelling first stops two timers from writing to the same
     * view.
     */
    private fun startCountdown(tvCountDown: TextView?) {
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = object : CountDownTimer(16000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                var seconds = TimeFormatter.format(millisUntilFinished)
                tvCountDown?.text = seconds
            }

            // Restores the button's label and makes it selected and clickable again; a null view
            // does nothing.
            override fun onFinish() {
                if (tvCountDown != null) {
                    tvCountDown.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    tvCountDown.isSelected = true
                    tvCountDown.isEnabled = true
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty name, empty ID, invalid
     * 18-digit ID, then an age under 18. For example, an age of 17 shows a toast and sends
     * nothing.
     */
    private fun onSubmit(
        etFirst: EditText,
        tvFirstError: TextView,
        etSecond: EditText,
        tvSecondError: TextView,
        dialog: IdentityVerifyDialog,
        btnSubmit: TextView,
        view: View
    ) {
        if (TextUtils.isEmpty(etFirst.text.toString().trim { it <= ' ' })) {
            tvFirstError.visibility = View.VISIBLE
            ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } else {
            val fieldId = etSecond.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(fieldId)) {
                tvSecondError.visibility = View.VISIBLE
                ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            } else {
                val idNumber = etSecond.text.toString().trim { it <= ' ' }
                val realName = etFirst.text.toString().trim { it <= ' ' }
                if (!IdCardValidator().isValid18DigitId(idNumber)) {
                    ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                } else if (IDCardInfoExtractor(idNumber).age < 18) {
                    ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                } else {
                    // If the dialog has no disposables container, no request is sent.
                    dialog.disposables?.let {
                        dialog.sendCode(btnSubmit, it, idNumber, realName)
                    }
                }
            }
        }
    }

}

/**
 * Setting empty text fires the field's watcher, which hides the clear button and deselects the
 * submit button.
 */
private fun clearFirstField(etFirst: EditText, v: View) {
    etFirst.setText("")
}

/**
 * As with the first field, the watcher reacts to the empty text and updates the clear button and
 * submit state.
 */
private fun clearSecondField(etSecond: EditText, v: View) {
    etSecond.setText("")
}

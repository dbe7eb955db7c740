package com.pelvanex.myyfyy.views.dialogfragment

import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import com.pelvanex.myyfyy.views.dialogfragment.model.PopConfig
import java.io.Serializable
import java.lang.reflect.Field
import w5.PopupHost

// Platform DialogFragment under Popup: serves PopupHost from Popup's hooks, sends the back key to goBack()
// and keeps the @SavedField fields across re-creation.
abstract class BasePopup : DialogFragment(), PopupHost {

    abstract fun getLayoutId(): Int

    abstract fun getBackgroundColor(): Int

    abstract fun goBack()

    abstract fun isPopupCancelable(): Boolean

    abstract fun getConfig(): PopConfig

    abstract fun notifyViewCreated(view: View?)

    override val popConfig: PopConfig?
        get() = getConfig()

    override val layoutRes: Int
        get() = getLayoutId()

    // no colour set (0): the mask keeps the background of its layout
    override val backgroundRes: Int?
        get() = getBackgroundColor().takeIf { it != 0 }

    override val isDismissible: Boolean
        get() = isPopupCancelable()

    override fun setContentView(view: View?) {
        notifyViewCreated(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            for (field in savedFields()) {
                if (savedInstanceState.containsKey(field.name)) {
                    field.set(this, savedInstanceState.get(field.name))
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                goBack()
            }
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        for (field in savedFields()) {
            when (val value = field.get(this)) {
                is Int -> outState.putInt(field.name, value)
                is Boolean -> outState.putBoolean(field.name, value)
                is String -> outState.putString(field.name, value)
                is Parcelable -> outState.putParcelable(field.name, value)
                is Serializable -> outState.putSerializable(field.name, value)
            }
        }
    }

    private fun savedFields(): List<Field> {
        val fields = ArrayList<Field>()
        var type: Class<*> = javaClass
        while (type != BasePopup::class.java) {
            type.declaredFields.filterTo(fields) { it.isAnnotationPresent(SavedField::class.java) }
            type = type.superclass
        }
        fields.forEach { it.isAccessible = true }
        return fields
    }
}

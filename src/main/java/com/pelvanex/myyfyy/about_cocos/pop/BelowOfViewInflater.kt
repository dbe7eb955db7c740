/*
 * Fills the popup's ViewStub with the given layout, pushes the inflated content down with a top
 * margin, then passes that content view, not the root view, to the optional callback.
 */
package com.pelvanex.myyfyy.about_cocos.pop

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import com.android.base.helper.ViewHelper
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.views.dialogfragment.Popup

import io.reactivex.disposables.CompositeDisposable

internal class BelowOfViewInflater constructor(private val layoutRes:Int, private val location: IntArray, private val height:Int, private val callback:((Popup, View, CompositeDisposable)-> Unit)?): (Popup, View, CompositeDisposable) -> Unit {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        val stub = ViewHelper.findView(view, R.id.view_stub) as ViewStub
        stub.layoutResource = layoutRes
        val content = stub.inflate()
        (content.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, location[1] + height , 0, 0)
        content.requestLayout()
        callback?.invoke(popup, content, disposable)
    }
}

/*
 * Inflates a fixed action bar layout into this RelativeLayout and keeps references to its up,
 * more, title and close text views so callers can set them up. Both constructors end in the init
 * block, so the layout is inflated and the fields are filled before any setter can run. Lookups go
 * through findView, which searches only the inflated content. setCloseListener, setTitle and
 * setUpIcon return this so calls can be chained.
 */
package com.pelvanex.myyfyy.about_cocos.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.base.helper.ViewHelper
import com.pelvanex.myyfyy.R

/**
 * 业务相关的actionbar
 */
class ActionBarView: RelativeLayout{
    /**
     * Inflating with this view as the root attaches the layout to this view and returns this view,
     * so findView searches the whole bar.
     */
    private var contentView: View? = null
    @get:JvmName("getvUp")
    var vUp: TextView? = null
        private set
    private var vMoreClickTarget: View? = null

    @get:JvmName("getvMore")
    var vMore: TextView? = null
        private set
    @get:JvmName("getvTitle")
    var vTitle: TextView? = null
        private set
    private var tvColse: TextView? = null
    private var constraintLayout: ConstraintLayout? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    init {
        initView(context)
    }

    private fun initView(context: Context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.actionbar, this)
        vUp = findView(R.id.v_up)
        vMoreClickTarget = findView(R.id.v_more_click_target)
        val moreIcon: ImageView? = findView(R.id.v_more)
        vMore = findView(R.id.tv_more)
        vTitle = findView(R.id.v_title)
        tvColse = findView(R.id.tv_close)
        constraintLayout = findView(R.id.constraintId)
        ViewHelper.adapt(constraintLayout)
    }

    /**
     * Returns null when the id is not in the layout or inflation has not happened yet; V is not
     * checked here, so asking for the wrong view type fails with a ClassCastException where the
     * result is assigned.
     */
    fun <V : View> findView(@IdRes id: Int): V? {
        return contentView?.findViewById<V>(id)
    }

    /**
     * A null listener leaves the up view shown but disabled and removes its click handler; a
     * non-null listener enables it.
     */
    fun setCloseListener(listener: View.OnClickListener?): ActionBarView {
        ViewHelper.visible(vUp)?.isEnabled = listener != null
        vUp?.setOnClickListener(listener)
        return this
    }

    fun setTitle(title: String?): ActionBarView {
        vTitle?.text = title
        return this
    }

    /**
     * The icon goes on the left only; 0 for the other sides means no drawable there, and passing 0
     * as id removes the left icon.
     */
    fun setUpIcon(@DrawableRes id: Int): ActionBarView {
        vUp?.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0)
        return this
    }

    /**
     * tvColse1 and getTvColse read the same field; setTvColse swaps only this reference and does
     * not change the view shown in the layout.
     */
    val tvColse1: TextView?
        get() = tvColse

    fun getTvColse(): TextView? {
        return tvColse
    }

    fun setTvColse(tvColse: TextView?) {
        this.tvColse = tvColse
    }


}

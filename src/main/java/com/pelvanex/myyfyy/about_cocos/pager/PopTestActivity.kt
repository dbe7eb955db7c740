/*
 * Shows a vertical list of buttons and, when one is tapped, opens the dialog, popup, update check
 * or reward-video request chosen by that row's position. initData builds a PopAdapter, sets up the
 * RecyclerView with ViewHelper, a DividerDecoration and a linear layout manager, submits the
 * labels and then registers the click listener. PopAdapter creates one padded Button per row and
 * hands the bound position to that listener, whose when block picks the action. The listener field
 * is read at click time, so setting it after submitList still reaches rows that were already
 * bound.
 */
package com.pelvanex.myyfyy.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ad.callback.VideoCallback
import ads.RewardVideoManager
import api.request.ErrorCodes
import app.analytics.EventReporter
import app.common.EndpointConfig
import app.guard.IntentLauncher
import callback.ActionCallback
import callback.ResultCallback
import codec.StringDecoder
import com.android.base.helper.Logger
import com.android.base.helper.ViewHelper
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.base.BaseAdaptActivity
import com.pelvanex.myyfyy.about_cocos.pop.NDialog
import com.pelvanex.myyfyy.remote.model.VmConf
import com.pelvanex.myyfyy.remote.model.VmVersion
import com.pelvanex.myyfyy.support_tech.browser.BrowserActivity
import com.pelvanex.myyfyy.views.dialogfragment.Popup
import com.pelvanex.myyfyy.views.dialogfragment.model.PopConfig

class PopTestActivity : BaseAdaptActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_test_pop
    }

    private var recyclerView: RecyclerView? = null

    /**
     * Each label is shown at the same position as its index here, and that position selects the
     * matching branch of the click handler.
     */
    private val items = arrayOf<String>()

    override fun initData() {
        // Both checks return false, so DiffUtil treats every old and new entry as different and
        // rebinds every row on each submitList.
        val popAdapter = PopAdapter(object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                return false
            }

            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                return false
            }

        })

        // recyclerView is nullable, so each setup step below uses a safe call and does nothing if
        // no view was assigned.
        recyclerView = findView(R.id.recyclerView)
        ViewHelper.setup(recyclerView)
        recyclerView?.addItemDecoration(DividerDecoration())
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = popAdapter

        // The spread operator copies the array into a List, because submitList takes a List.
        popAdapter.submitList(listOf(*items))
        // Inside the anonymous objects below, this refers to the object, so the activity is
        // captured here for use as the Context.
        val that = this
        // The position can be null and has no else branch, so null, 7, 10 and any value above 12
        // do nothing.
        popAdapter.setClickListener({ position: Int? ->
            when (position) {
                0 -> {
                    // Agreement and privacy taps each open BrowserActivity at a different
                    // EndpointConfig address and then report a pair event; the dismiss action is a
                    // no-op.
                    NDialog.showFirstOpenHint(that, object : NDialog.ProtocolClickListener {
                        override fun onAgreementClick() {
                            BrowserActivity.start(that, EndpointConfig.resolveBaseUrl())
                            EventReporter.trackPair(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            )
                        }

                        override fun onPrivacyClick() {
                            BrowserActivity.start(that, EndpointConfig.resolveEndpoint())
                            EventReporter.trackPair(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            )
                        }
                    }, object : ActionCallback {
                        override fun onAction() {
                        }
                    })
                }

                1 -> {
                    NDialog.logout(that)
                }

                2 -> {
                    NDialog.closeAccount(that, object : ActionCallback {
                        override fun onAction() {
                            // The account action launches only when loadConfig supplies a non-null
                            // qqAndroidKey; otherwise the tap does nothing.
                            VmConf.loadConfig().qqAndroidKey?.let {
                                IntentLauncher.launch(that, it)
                            }
                        }
                    })
                }

                3 -> {
                    NDialog.showReLogin(that, object : ActionCallback {
                        override fun onAction() {
                        }
                    })
                }

                4 -> {
                    NDialog.logout(that)
                }

                5 -> {
                    NDialog.showInsertInviteCode(that, null)
                }

                6 -> {
                    // Builds a popup from pop_simple with a configured label and type 0; the
                    // callback fills the inflated view each time it is shown.
                    Popup.create(R.layout.pop_simple)
                        .setConfig(
                            PopConfig.PopConfigBuilder()
                                .setLabel(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                .build()
                        )
                        .setType(0)
                        .setCallback { popup, view, _ ->
                            val textView = view.findViewById<TextView>(R.id.textView)
                            val btnLeftAction = view.findViewById<TextView>(R.id.btnLeftAction)
                            val btnRightAction = view.findViewById<TextView>(R.id.btnRightAction)
                            textView.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            // Only the right button is wired, and it just dismisses the popup.
                            btnRightAction.setOnClickListener { _: View? ->
                                Popup.dismissIfAdded(popup)
                            }
                            // Hiding the left button leaves a single-action popup.
                            btnLeftAction.visibility = View.GONE
                        }.showIn(that)
                }

                8 -> {
                    // Runs the update check, while position 9 opens the update dialog directly
                    // without checking.
                    VmVersion.create().checkUpdate(that)
                }

                9 -> {
                    VmVersion.create().showUpdateDialog(that)
                }

                11 -> {
                    Logger.d(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }

                12 -> {
                    Logger.d(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    // Creates a reward-video request with ErrorCodes.errorCodeThree; every
                    // callback below only logs, with the completion code, ecpm value, error
                    // message or skip recorded.
                    RewardVideoManager.create(
                        that,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        0,
                        object : VideoCallback {
                            override fun videoComplete(code: Int, type: Int, msg: String, extra: String) {
                                // The result code is appended to the decoded prefix, so a code of
                                // 0 logs the prefix followed by "0".
                                Logger.trace(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code)
                            }
                        },
                        ErrorCodes.errorCodeThree
                    )
                        .setEcpmCallback(object : ResultCallback<Int> {
                            override fun back(ecpm: Int) {
                                Logger.trace(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ecpm.toString())
                            }
                        })
                        .setShowCallback {
                        }
                        .setErrorCallback { message: String ->
                            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + message)
                        }
                        .setSkipCallback {
                            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        }
                        .requestVideoWithCallback(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        ) {
                            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        }

                }
            }
        })
    }

    /**
     * Rows are built in code rather than inflated, and each click is forwarded as the adapter
     * position.
     */
    private inner class PopAdapter(callback: DiffUtil.ItemCallback<String>) : ListAdapter<String, ButtonViewHolder>(callback) {
        /**
         * Stays null until setClickListener runs, and taps before then are ignored by the safe
         * call.
         */
        private var clickListener: ResultCallback<Int>? = null

        fun setClickListener(listener: ResultCallback<Int>) {
            clickListener = listener
        }

        override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
            holder.button.text = this.getItem(position)
            // The position is captured when the row is bound, so a click reports the index the row
            // had at that bind.
            holder.button.setOnClickListener {
                clickListener?.back(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
            // Each row gets 10dp padding on all sides, 18-unit text drawn in fake bold, a white
            // background and centred text.
            val button = android.widget.Button(this@PopTestActivity).apply {
                setPadding(
                    ViewHelper.dp2px(this@PopTestActivity, 10),
                    ViewHelper.dp2px(this@PopTestActivity, 10),
                    ViewHelper.dp2px(this@PopTestActivity, 10),
                    ViewHelper.dp2px(this@PopTestActivity, 10)
                )
                textSize = 18f
                setBackgroundColor(Color.WHITE)
                paint.isFakeBoldText = true
                gravity = Gravity.CENTER
                // Full-width rows with a 10dp top margin keep the buttons spaced apart; the height
                // wraps the text.
                val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.topMargin = ViewHelper.dp2px(this@PopTestActivity, 10)
                layoutParams = params
            }
            return ButtonViewHolder(button)
        }
    }

    private inner class ButtonViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val button: android.widget.Button

        init {
            // The cast holds because onCreateViewHolder only ever creates Button instances.
            button = view as android.widget.Button
        }
    }

    private inner class DividerDecoration : RecyclerView.ItemDecoration() {
        /**
         * Anti-aliasing smooths the outline drawn around each row.
         */
        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

        init {
            paint.color = resources.getColor(R.color.grey)
            paint.style = Paint.Style.STROKE
            // A 2dp stroke in grey is used, and STROKE draws only the outline, not a filled box.
            paint.strokeWidth = ViewHelper.dp2px(this@PopTestActivity, 2).toFloat()
        }

        /**
         * ItemDecoration.onDraw runs before the children draw, so the outlines sit beneath the
         * rows.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val count = parent.childCount
            for (i in 0 until count) {
                val view = parent.getChildAt(i)
                // The rectangle spans the full parent width regardless of the child's own left and
                // right edges: a child from y 100 to 160 in a 1080-wide list is outlined from
                // (0,100) to (1080,160).
                val left = 0f
                val right = parent.width.toFloat()
                val top = view.top.toFloat()
                val bottom = view.bottom.toFloat()
                c.drawRect(left, top, right, bottom, paint)
            }
        }
    }

    companion object {
        /**
         * Opens this screen from the given context with an explicit intent and no extras.
         */
        fun launch(context: Context) {
            val intent = Intent(context, PopTestActivity::class.java);
            context.startActivity(intent)
        }
    }
}

/*
 * Shows up to three avatar images for a list of apprentice entries, using a layout inflated once
 * in init. setDatas hides all three slots first. Then, for each of the first three list positions
 * whose entry has an image, it shows the matching slot and loads the image, with a default avatar
 * if the load fails. Each slot is tied to a list position, not to a count of shown items. So a
 * null entry at index 1 leaves the second slot hidden while the third can still appear.
 */
package com.pelvanex.myyfyy.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.android.base.helper.ViewHelper
import com.android.base.view.RadiusImageView
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.remote.model.VmApprenticeIndex
import app.common.ImageLoader
import utils.CollectionUtils

class IncomeFriendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var rootView: View

    private var firstAvatar: RadiusImageView
    private var secondAvatar: RadiusImageView
    private var thirdAvatar: RadiusImageView

    fun setDatas(list: MutableList<VmApprenticeIndex?>) {
        // Hiding every slot first means a shorter or empty list on a later call does not leave
        // avatars from an earlier call on screen.
        listOf(firstAvatar, secondAvatar, thirdAvatar).forEach { ViewHelper.gone(it) }
        if (CollectionUtils.isNotEmpty(list)) {
            for (i in list.indices) {
                // 最多显示三个头像
                if (i > 2) break
                val vmApprenticeIndex = list[i]
                // A null entry, or one without an image, is skipped, and the slot for that index
                // stays hidden.
                if (vmApprenticeIndex?.prenticeImg == null) continue
                when (i) {
                    0 -> {
                        ViewHelper.show(firstAvatar)
                        ImageLoader.with(context).load(vmApprenticeIndex.prenticeImg).error(R.mipmap.default_avatar).into(firstAvatar
                        )
                    }

                    1 -> {
                        ViewHelper.show(secondAvatar)
                        ImageLoader.with(context).load(vmApprenticeIndex.prenticeImg).error(R.mipmap.default_avatar).into(secondAvatar
                        )
                    }

                    2 -> {
                        ViewHelper.show(thirdAvatar)
                        ImageLoader.with(context).load(vmApprenticeIndex.prenticeImg).error(R.mipmap.default_avatar).into(thirdAvatar
                        )
                    }
                }
            }
        }
    }

    init {
        // The three slots are looked up once here, and setDatas writes into these same views on
        // every call.
        rootView = ViewHelper.inflate(R.layout.layout_inc_friend, this)
        firstAvatar = rootView.findViewById(R.id.iv_first)
        secondAvatar = rootView.findViewById(R.id.iv_second)
        thirdAvatar = rootView.findViewById(R.id.iv_third)
    }
}

/*
 * Builds the Intent that opens OutsideDispatcherActivity with an OutsideEvent attached as a
 * serializable extra.
 */
package com.pelvanex.myyfyy.notification

import android.content.Context
import android.content.Intent
import codec.StringDecoder

/**
 * 外部 Intent 工厂类
 *
 */
object OutsideIntentFactory {

    fun createIntent(context: Context, event: OutsideEvent): Intent {
        return Intent(context, OutsideDispatcherActivity::class.java).apply {
            // NEW_TASK allows the Intent to be started from a non-Activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
        }
    }
}

/*
 * Maps an empty stored channel to null, and any other value passes through.
 */
package app.guard

import com.pelvanex.myyfyy.application.App

/**
 * The app's distribution channel, as stored in AppConfigRemb (null while none is known).
 */
object ChannelInfo {

    @JvmStatic
    fun getChannel(): String? = App.configRemb().channel.ifEmpty { null }
}

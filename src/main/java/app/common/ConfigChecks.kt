/*
 * Every switch is read at call time from the stored config or prefs, so results change as soon as
 * the init flow stores new values. The five tag checks share tag(), which looks up the stored
 * channel and gives 0 for any channel not in channelTags; while the map is empty, every tag check
 * returns false. isSignatureValid stands apart and queries the PackageManager directly.
 */
package app.common

import android.content.pm.PackageManager
import android.os.Build
import app.guard.PrefHolder
import com.android.base.application.BaseApp
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.remote.model.VmConf

/**
 * The app's mode switches, each read from what the app stored:
 * - review ("remb") mode: the backend's review switch, kept in AppConfigRemb by the init flow;
 * - first launch: the backend's new-user flag of the stored config (VmConf.newUser, true until a
 *   config says otherwise);
 * - first launch pending: the first-run flag (PrefHolder) is still set, i.e. the privacy hint has not
 *   been accepted yet;
 * - tags one to five: the channel group of the stored channel (AppConfigRemb.channel).
 */
object ConfigChecks {

    /**
     * The channels of each tag. Channel names come with a channel's build; none is in this tree, so
     * no channel has a tag and the default init strategy is used.
     */
    private val channelTags: Map<String, Int> = emptyMap()

    @JvmStatic
    fun isRembEnabled(): Boolean = App.configRemb().isRemb

    @JvmStatic
    fun isFirstLaunch(): Boolean = VmConf.loadConfig().newUser

    @JvmStatic
    fun isFirstLaunchPending(): Boolean = PrefHolder.isEnabled()

    /** The package carries a signing certificate. */
    @JvmStatic
    fun isSignatureValid(): Boolean {
        val context = BaseApp.instance()
        return try {
            // API 28 and later report signers through signingInfo, and older versions only have
            // the deprecated signatures array, so each branch checks its own field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                // The == true comparison turns a null signingInfo or a null signer list into
                // false.
                info.signingInfo?.apkContentsSigners?.isNotEmpty() == true
            } else {
                @Suppress("DEPRECATION")
                val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                @Suppress("DEPRECATION")
                info.signatures?.isNotEmpty() == true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * For example, a channel absent from the map, or an empty channel, yields 0, which none of the
     * tag checks accepts.
     */
    private fun tag(): Int = channelTags[App.configRemb().channel] ?: 0

    @JvmStatic
    fun isTagOne(): Boolean = tag() == 1

    @JvmStatic
    fun isTagTwo(): Boolean = tag() == 2

    @JvmStatic
    fun isTagThree(): Boolean = tag() == 3

    @JvmStatic
    fun isTagFour(): Boolean = tag() == 4

    @JvmStatic
    fun isTagFive(): Boolean = tag() == 5
}

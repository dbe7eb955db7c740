/*
 * Coordinates runtime permission requests for a splash activity and routes their results back to
 * waiting code. The batch flow under REQUEST_CODE_BASE checks, requests and retries; after more
 * than three empty results it starts an activity for result, and full success ends in
 * afterPermissionGranted. Single requests under codes 3001 to 3004 resolve a PermissionCallback
 * that only startSettingsForResult registers in callbacks, either from the dialog result or from
 * the activity return. Because takeCallback removes the entry, each callback fires at most once.
 * All state (callbacks, callback, retryCount) lives in this singleton and is shared by every
 * caller.
 */
package app.common

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import codec.StringDecoder
import guard.ErrorReporter
import app.permission.PermissionCallback
import callback.ResultCallback
import util.StringUtils
import com.android.base.helper.ToastUtils
import com.pelvanex.myyfyy.about_cocos.base.BaseAdaptActivity
import com.pelvanex.myyfyy.about_cocos.pager.SplashActivity
import java.util.ArrayList

/**
 * 权限管理：批量请求权限，并处理从设置页返回后的单项权限结果
 */
object PermissionHelper {

    /**
     * Request code for the batch flow, reused as the activity-result code when that flow falls
     * back to startSettingsForResult; the single-permission codes 3001 to 3004 sit just above it.
     */
    private const val REQUEST_CODE_BASE = 3000

    /**
     * Pending single-permission callbacks keyed by request code, removed by takeCallback or
     * clearCallbacks.
     */
    private val callbacks = SparseArray<PermissionCallback>()
    private var callback: ResultCallback<String>? = null
    /**
     * Counts rounds in which the batch request came back with no grant results; being on the
     * singleton, it persists across activity instances.
     */
    private var retryCount = 0

    /**
     * A null activity yields false, blank entries are skipped and so count as granted, and an
     * empty vararg yields true; for example ("", a granted permission) returns true.
     */
    fun hasPermissions(activity: BaseAdaptActivity?, vararg permissions: String): Boolean {
        if (activity == null) return false
        for (permission in permissions) {
            if (StringUtils.isNotEmpty(permission) &&
                ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Below API 23 runtime grants do not apply, so the code proceeds at once. Otherwise missing
     * permissions are requested under REQUEST_CODE_BASE and the answer arrives in
     * onRequestPermissionsResult.
     */
    fun checkAndRequestPermissions(activity: SplashActivity, notify: Boolean = false) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf<String>()
            val needRequest = ArrayList<String>()
            for (permission in permissions) {
                if (!hasPermissions(activity, permission)) {
                    needRequest.add(permission)
                }
            }
            if (needRequest.isEmpty()) {
                if (notify) {
                    // notify is true only when re-entered from onActivityResult, so the callback
                    // hears about a grant made outside the dialog.
                    callback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                // The callback is cleared before continuing so it cannot be fired again by a later
                // pass.
                callback = null
                activity.afterPermissionGranted()
            } else {
                ActivityCompat.requestPermissions(activity, needRequest.toTypedArray(), REQUEST_CODE_BASE)
            }
        } else {
            activity.afterPermissionGranted()
            callback = null
        }
    }

    /**
     * The base code re-runs the batch check with notify on; codes 3001 to 3004 resolve their
     * pending single-permission callback against the live permission state.
     */
    fun onActivityResult(activity: SplashActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_BASE -> {
                checkAndRequestPermissions(activity, true)
            }
            3001 -> {
                onSinglePermissionResult(activity, requestCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            3002 -> {
                onSinglePermissionResult(activity, requestCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            3003 -> {
                onSinglePermissionResult(activity, requestCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            3004 -> {
                onSinglePermissionResult(activity, requestCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }
    }

    fun onRequestPermissionsResult(activity: SplashActivity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CODE_BASE -> {
                // 没有授权结果时重新请求，超过 3 次则跳转到设置页
                if (grantResults.isEmpty()) {
                    // Example: the fourth empty result makes retryCount 4, which exceeds 3, so the
                    // activity is started with REQUEST_CODE_BASE and its return re-enters
                    // checkAndRequestPermissions through onActivityResult.
                    retryCount++
                    if (retryCount > 3) {
                        startSettingsForResult(activity, REQUEST_CODE_BASE)
                        ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        ErrorReporter.report(Exception(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                    } else {
                        checkAndRequestPermissions(activity)
                    }
                    return
                }

                var granted = true
                // grantResults is parallel to permissions; only the first denial is handled before
                // the break, re-requesting if a rationale may be shown and otherwise starting the
                // activity for result.
                for (i in grantResults.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false
                        val permission = permissions[i]
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                            checkAndRequestPermissions(activity)
                        } else {
                            startSettingsForResult(activity, requestCode)
                            ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            callback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        }
                        break
                    }
                }
                if (granted) {
                    callback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    callback = null
                    activity.afterPermissionGranted()
                } else {
                    callback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            }
            3001 -> {
                // The rationale flag is read here, before takeCallback, and passed on as the
                // permanently-denied argument.
                onPermissionResult(requestCode, grantResults, ActivityCompat.shouldShowRequestPermissionRationale(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            }
            3002 -> {
                onPermissionResult(requestCode, grantResults, ActivityCompat.shouldShowRequestPermissionRationale(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            }
            3003 -> {
                onPermissionResult(requestCode, grantResults, ActivityCompat.shouldShowRequestPermissionRationale(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            }
            3004 -> {
                onPermissionResult(requestCode, grantResults, ActivityCompat.shouldShowRequestPermissionRationale(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            }
        }
    }

    @JvmStatic
    fun clearCallbacks() {
        // Drops pending callbacks without invoking them, so their owners receive no result.
        callbacks.clear()
    }

    /**
     * A null activity does nothing and stores nothing. The pending callback is stored before
     * launching so the return path can find it, and a later call with the same code replaces it.
     */
    fun startSettingsForResult(activity: BaseAdaptActivity?, requestCode: Int, pending: PermissionCallback? = null) {
        if (activity == null) return
        if (pending != null) {
            callbacks.put(requestCode, pending)
        }
        val intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        intent.data = Uri.fromParts(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.packageName, null)
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * This runs after the started activity returns, so it re-checks the current grant; the second
     * onDenied argument is true here and false on the dialog path.
     */
    private fun onSinglePermissionResult(activity: BaseAdaptActivity, requestCode: Int, permission: String) {
        val pending = takeCallback(requestCode)
        if (pending != null) {
            if (hasPermissions(activity, permission)) {
                pending.onGranted()
            } else {
                val denied = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                pending.onDenied(denied, true)
            }
        }
    }

    /**
     * Empty grantResults, as for a cancelled dialog, count as a denial, and only the first entry
     * is examined.
     */
    private fun onPermissionResult(requestCode: Int, grantResults: IntArray, isPermissionPermanentlyDenied: Boolean) {
        val pending = takeCallback(requestCode)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pending?.onGranted()
        } else {
            pending?.onDenied(isPermissionPermanentlyDenied, false)
        }
    }

    /**
     * Removing the entry on read makes each callback one-shot; an unknown code returns null.
     */
    private fun takeCallback(requestCode: Int): PermissionCallback? {
        val pending = callbacks.get(requestCode)
        callbacks.delete(requestCode)
        return pending
    }
}

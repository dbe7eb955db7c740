/*
 * Renders a share card for the current user into an image and hands it to another app through a
 * send intent. show stores the activity and target name, inflates the card, fills its texts and
 * avatar, then requests a share URL. On success the URL, with parameters added, becomes a QR
 * bitmap placed on the card; saveAndShare then draws the whole card off screen at screen size,
 * writes it as a JPEG into a cache subfolder and picks a send path from the target name. The
 * activity, target and binding are instance state set by show, so show must run before every
 * private step, and instances come only from create.
 */
package app.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View.MeasureSpec
import androidx.core.content.FileProvider
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.ViewHelper
import com.android.base.helper.Logger
import com.android.base.helper.ToastUtils
import com.android.base.net.exception.ApiException
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.databinding.LayoutShareBinding
import com.pelvanex.myyfyy.remote.base.BaseObserver
import com.pelvanex.myyfyy.remote.loader.ShareUrlLoader
import com.pelvanex.myyfyy.remote.model.VmShareUrl
import client.ClientInfo
import app.common.ImageLoader
import storage.StorageUtils
import app.sdk.StatReporter
import ioutils.IoUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.lang.ref.WeakReference

/**
 * Builds a share card with the user's info and a QR code, saves it as an image
 * and shares it to the chosen target.
 */
class ShareDialog private constructor() {
    /**
     * Read by every later step; isActivityAlive checks it again after the network reply.
     */
    private var activity: Activity? = null
    /**
     * Compared in shareToTarget against the four target constants; a value matching none of them
     * sends nothing, although the image is still written.
     */
    private var shareTarget: String? = null
    /**
     * Assigned only in populateViews; the loader callback and drawCardBitmap read it, so they rely
     * on show having inflated it first.
     */
    private lateinit var binding: LayoutShareBinding

    /**
     * Returns this in both cases, so a null or destroyed activity yields an instance where nothing
     * was inflated or loaded.
     */
    fun show(activity: Activity?, name: String?): ShareDialog {
        if (activity != null && !activity.isDestroyed) {
            this.activity = WeakReference(activity).get()
            shareTarget = name
            populateViews()
            loadShareUrl()
        }
        return this
    }

    private fun populateViews() {
        binding = LayoutShareBinding.inflate(LayoutInflater.from(activity), null, false)
        binding.subtitleText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().nickName
        ImageLoader.with(activity!!)
            .load(App.user().photoUrl)
            .override(ViewHelper.dpToPx(50), ViewHelper.dpToPx(50))
            .placeholder(R.drawable.icon_default_header)
            .into(binding.radiusImage)
        val deviceId = ClientInfo.instance.deviceId
        // The non-null assertion throws if the user has no id.
        var userId = App.user().userId!!
        // Ids of five or more characters are cut to their first five plus a decoded suffix, e.g.
        // "1234567" becomes "12345" followed by the suffix; shorter ids are shown whole.
        if (userId.length >= 5) {
            userId = userId.substring(0, 5) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        // The joined text is passed through trimIndent, which drops blank first and last lines and
        // removes whitespace indentation common to all lines.
        binding.titleText.text = ("""${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$userId"""
            + """${StringDecoder.decode(byteArrayOf(), byteArrayOf())}$deviceId"""
            + StringDecoder.decode(byteArrayOf(), byteArrayOf())).trimIndent()
    }

    private fun shareToTarget(file: File) {
        // Reported before dispatch, so the event counts even when no target matches.
        StatReporter.reportEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 5)
        when (shareTarget) {
            TARGET_CHOOSER -> shareFileWithText(activity, "", file)
            TARGET_SECONDARY -> shareFileToSecondary(activity, file)
            // Two target names lead to the same primary component.
            TARGET_PRIMARY, TARGET_PRIMARY_ALT -> shareFileToPrimary(activity, file)
        }
    }

    /**
     * Needed after the asynchronous URL request, since the activity can be destroyed while it is
     * pending.
     */
    private val isActivityAlive: Boolean
        get() = activity != null && !activity!!.isDestroyed

    private fun loadShareUrl() {
        ShareUrlLoader.loadShareUrl().subscribe(object : BaseObserver<VmShareUrl>(null) {
            override fun onSuccess(vmShareUrl: VmShareUrl) {
                // A null share URL becomes an empty string; parameters are appended in the order
                // shown before url() yields the result.
                val url = UrlBuilder.start(vmShareUrl.shareUrl.orEmpty())
                    .addDeviceId()
                    .addDefaults()
                    .addVersionParam()
                    .addUserId()
                    .url()
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + url)
                // Null here means empty content or an encoding error, which leads to the toast
                // branch.
                val bitmap = createQrBitmap(url, QR_SIZE, QR_SIZE)
                if (bitmap != null) {
                    binding.image.setImageBitmap(bitmap)
                    // Runs only after the QR is set on the card, so the drawn image contains it.
                    saveAndShare()
                } else {
                    ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            }

            override fun onFailure(e: ApiException) {
                super.onFailure(e)
                ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        })
    }

    /**
     * writeBitmapToFile returns a File object even when the stream could not be opened, so the
     * existence check is what decides success here.
     */
    private fun saveBitmap(bitmap: Bitmap): File? {
        val file = writeBitmapToFile(bitmap)
        if (file.exists()) {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + file.absolutePath)
            return file
        }
        return null
    }

    private fun saveAndShare() {
        // Stop if the activity has already been destroyed
        if (!isActivityAlive) return
        val shareBitmap = drawCardBitmap()
        val file = saveBitmap(shareBitmap)
        if (file != null) {
            shareToTarget(file)
        }
    }

    /**
     * The root view is never attached to a window, so this explicit measure and layout at exact
     * screen dimensions is what sizes its children before drawing. On a 1080 by 2340 screen the
     * ARGB_8888 bitmap takes 1080 × 2340 × 4 = 10,108,800 bytes.
     */
    private fun drawCardBitmap(): Bitmap {
        val widthMeasureSpec =
            MeasureSpec.makeMeasureSpec(SHARE_WIDTH, MeasureSpec.EXACTLY)
        val heightMeasureSpec =
            MeasureSpec.makeMeasureSpec(SHARE_HEIGHT, MeasureSpec.EXACTLY)
        binding.root.measure(widthMeasureSpec, heightMeasureSpec)
        binding.root.layout(0, 0, binding.root.measuredWidth, binding.root.measuredHeight)
        val bitmap = Bitmap.createBitmap(
            binding.root.measuredWidth,
            binding.root.measuredHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        binding.root.draw(canvas)
        return bitmap
    }

    /**
     * Returns null for null or empty content and when the writer throws WriterException; other
     * exceptions propagate to the caller.
     */
    fun createQrBitmap(content: String?, width: Int, height: Int): Bitmap? {
        try {
            if (content == null || "" == content) {
                return null
            }
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            val hints = HashMap<EncodeHintType, Any?>()
            // The character set hint is set only when the decoded name is non-empty; otherwise the
            // writer's default applies.
            StringDecoder.decode(byteArrayOf(), byteArrayOf()).takeIf { it.isNotEmpty() }?.let { hints[EncodeHintType.CHARACTER_SET] = it }
            // Level H, the highest QR error correction level, keeps the code readable with about
            // 30% of it damaged.
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H //容错级别
            hints[EncodeHintType.MARGIN] = 1 // 设置空白边距的宽度;
            val matrix =
                QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            // 二维矩阵转为一维像素数组
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (matrix[x, y]) {
                        pixels[y * width + x] = Color.BLACK
                    } else {
                        pixels[y * width + x] = Color.WHITE
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The stride equals the width because the array holds exactly one row per width
            // entries with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

    companion object {
        @JvmField
        val TARGET_SECONDARY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val TARGET_CHOOSER = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val TARGET_PRIMARY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val TARGET_PRIMARY_ALT = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * These are computed once when the companion object initializes, so later screen size
         * changes, such as rotation, do not update them.
         */
        private val SHARE_WIDTH = ViewHelper.screenWidth()
        private val SHARE_HEIGHT = ViewHelper.screenHeight()
        private val QR_SIZE = ViewHelper.dpToPx(90)

        /**
         * The constructor is private, so this is the only way to get an instance.
         */
        fun create(): ShareDialog {
            return ShareDialog()
        }

        private fun getPrimaryComponent(): ComponentName {
            return ComponentName(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }

        private fun getSecondaryComponent(): ComponentName {
            return ComponentName(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }

        private fun getTertiaryComponent(): ComponentName {
            return ComponentName(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }

        /**
         * Deletes depth first, then the directory itself. If listFiles returns null, as for a
         * plain file or an unreadable directory, the method returns without deleting the entry.
         */
        private fun deleteRecursively(file: File) {
            if (file.exists()) {
                val files = file.listFiles() ?: return
                for (subFile in files) {
                    if (subFile.isDirectory) {
                        deleteRecursively(subFile)
                    } else {
                        subFile.delete()
                    }
                }
            }
            file.delete()
        }

        /**
         * Wipes the whole cache subfolder first, so only the newest card stays on disk. The file
         * is named by the current milliseconds plus a decoded suffix and written as JPEG at
         * quality 30. A null bitmap leaves an empty file.
         */
        private fun writeBitmapToFile(bitmap: Bitmap?): File {
            val saveDir =
                StorageUtils.cacheDir().toString() + File.separator + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val fileDir = File(saveDir)
            deleteRecursively(fileDir)
            if (!fileDir.exists()) {
                // mkdir creates only the last level, so the cache directory returned by
                // StorageUtils must already exist.
                fileDir.mkdir()
            }
            val file = File(saveDir + File.separator + System.currentTimeMillis() + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            var output: FileOutputStream? = null
            try {
                output = FileOutputStream(file)
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, output)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } finally {
                IoUtils.close(output)
            }
            // Returned even when FileNotFoundException was caught; callers check exists().
            return file
        }

        /**
         * Needs a non-null file on API 24 and later because of the assertion there; only
         * ActivityNotFoundException is caught and shown as a toast.
         */
        fun shareFile(activity: Activity?, file: File?, component: ComponentName?) {
            if (activity == null) return
            try {
                val intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val uri: Uri
                // From API 24 a file URI handed to another app raises FileUriExposedException, so
                // a FileProvider content URI with a read grant is used. The authority, package
                // name plus a decoded suffix, must match a provider declared in the manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                    val context = BaseApp.instance().applicationContext
                    val authority = context.packageName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    uri = FileProvider.getUriForFile(context, authority, file!!)
                } else {
                    uri = Uri.fromFile(file)
                }
                intent.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), uri)
                // A set component limits the intent to that one activity; the chooser wraps it
                // with a decoded title.
                intent.component = component
                activity.startActivity(
                    Intent.createChooser(
                        intent, StringDecoder.decode(
                            byteArrayOf(), byteArrayOf()
                        )
                    )
                )
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        /**
         * Unlike shareFile, it returns early on a null file and always targets the tertiary
         * component. The text extra is added before the URI, and shareToTarget passes an empty
         * text.
         */
        fun shareFileWithText(activity: Activity?, text: String?, file: File?) {
            if (activity == null || file == null) return
            try {
                val intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), text)
                val uri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                    val context = BaseApp.instance().applicationContext
                    val authority = context.packageName + StringDecoder.decode(byteArrayOf(), byteArrayOf()) // 参数二:fileProvider绝对路径
                    uri = FileProvider.getUriForFile(context, authority, file)
                } else {
                    uri = Uri.fromFile(file)
                }
                intent.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), uri)
                intent.component = getTertiaryComponent()
                activity.startActivity(
                    Intent.createChooser(
                        intent, StringDecoder.decode(
                            byteArrayOf(), byteArrayOf()
                        )
                    )
                )
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        /**
         * Delegates to shareFile with the primary component, so shareFile's rules apply.
         */
        fun shareFileToPrimary(activity: Activity?, file: File?) {
            shareFile(activity, file, getPrimaryComponent())
        }

        /**
         * Delegates to shareFile with the secondary component, so shareFile's rules apply.
         */
        fun shareFileToSecondary(activity: Activity?, file: File?) {
            shareFile(activity, file, getSecondaryComponent())
        }
    }
}

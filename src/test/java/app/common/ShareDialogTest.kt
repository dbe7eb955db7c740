/*
 * Checks that showing the share dialog with the chooser target does three things: it saves a
 * full-screen card as a JPEG, offers that JPEG to other apps through a content URI, and encodes
 * the expected share link as a QR code. The test points ApiConfig at a BackendStandIn server and
 * sets an access key before showing, because the dialog builds its link from them. It then pumps
 * the main looper until an activity start appears, since the dialog finishes its work
 * asynchronously. Finally it reads the JPEG back through the content resolver and decodes the QR
 * bitmap taken from the dialog's private binding.
 */
package app.common

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import backend.BackendStandIn
import com.android.base.net.ApiConfig
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.pelvanex.myyfyy.application.App
import com.pelvanex.myyfyy.databinding.LayoutShareBinding
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xxhdpi")
class ShareDialogTest {
    private val backend = BackendStandIn(0).start()

    @After
    fun stop() = backend.stop()

    @Test
    fun showDrawsTheLinkAsQrSavesTheCardAsJpegAndSharesItsContentUri() {
        ApiConfig.setBaseUrl(backend.baseUrl())
        App.user().setAccessKey("ak-7")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val dialog = ShareDialog.create().show(activity, ShareDialog.TARGET_CHOOSER)
        // The loop alternates draining the main looper with short real sleeps, because part of the
        // work runs off the main thread. After 20 s it gives up, and the assertions below then
        // fail on the missing start.
        val deadline = System.currentTimeMillis() + 20_000
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Without the read-grant flag the receiving app could not open the content URI it is
        // handed.
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // the hidden extra keys are all "": the image's URI is the last value put under it
        val uri = share.getParcelableExtra<Uri>("")!!
        assertEquals("content", uri.scheme)
        // read through the FileProvider; not closed: closing Robolectric's descriptor needs a JDK --add-opens
        val jpeg = activity.contentResolver.openInputStream(uri)!!.readBytes()
        // 0xFF 0xD8 is the JPEG start-of-image marker. Masking with 0xFF turns Kotlin's signed
        // Byte into 0..255; for example -1 becomes 255, which can then equal 0xFF.
        assertEquals(0xFF, jpeg[0].toInt() and 0xFF)
        assertEquals(0xD8, jpeg[1].toInt() and 0xFF)
        val card = ImageIO.read(jpeg.inputStream())
        val metrics = activity.resources.displayMetrics
        // The card must match the display size of the xxhdpi configuration set on the class.
        assertEquals(metrics.widthPixels, card.width)
        assertEquals(metrics.heightPixels, card.height)

        // Legacy graphics (the only mode on Linux Arm) does not paint views into the card's pixels, so the
        // QR code is read from the card's image view, the bitmap drawn into the JPEG.
        val binding = ShareDialog::class.java.getDeclaredField("binding")
            .apply { isAccessible = true }.get(dialog) as LayoutShareBinding
        val qr = (binding.image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height)
        qr.getPixels(pixels, 0, qr.width, 0, 0, qr.width, qr.height)
        // PURE_BARCODE tells the reader that the image holds only the code, so it does not search
        // a larger scene for it.
        val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))), mapOf(DecodeHintType.PURE_BARCODE to true)).text
        // The expected link is rebuilt with the same chain of UrlBuilder helpers, so the test
        // follows whatever parameters they add instead of fixing them here.
        val built = UrlBuilder.start(backend.baseUrl() + "share?code=")
            .addDeviceId().addDefaults().addVersionParam().addUserId().url()
        assertEquals(built, link)
    }
}

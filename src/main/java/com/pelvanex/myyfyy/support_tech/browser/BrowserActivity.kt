/*
 * Shows a web page in a WebView and connects it to the action bar, a progress bar, file picking,
 * outside links and downloads. Callers use the companion start functions, which put the address
 * under the AD_URL extra; onInit, run from initData, reads it back, finds the views, installs the
 * clients and loads the page. A file request from the page is stored in uploadMessageAboveL, gated
 * by a permission request, and then sent to a system chooser; onActivityResult later returns the
 * picked Uri and clears the field. Links that UrlMatcher rejects, and downloads, go to other
 * activities through intents or to Downloader. The back key and the action bar close button both
 * use goBackOrFinish.
 */
package com.pelvanex.myyfyy.support_tech.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.common.UrlMatcher
import codec.StringDecoder
import com.android.base.helper.Logger
import com.android.base.helper.ToastUtils
import com.android.base.webview.BaseWebView
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.base.BaseAdaptActivity
import com.pelvanex.myyfyy.about_cocos.view.ActionBarView
import download.Downloader
import java.util.concurrent.atomic.AtomicBoolean
import media.MimeTypes
import permission.PermissionRequester

class BrowserActivity : BaseAdaptActivity() {

    /**
     * Assigned in onInit and set back to null in onDestroy once the view has been destroyed.
     */
    private var webView: BaseWebView? = null
    protected var progressBar: ProgressBar? = null
    protected var url: String? = null
    /**
     * When true, goBackOrFinish closes the activity even if the WebView still has history.
     */
    var hasLoadLocalUrl = false

    private var actionBar: ActionBarView? = null
    /**
     * Request code for the chooser, used in onActivityResult to pick out its result.
     */
    val CHOOSER_REQUEST_OA: Int = 1001

    /**
     * The page's pending file callback. onShowFileChooser stores it, and it is answered and
     * cleared either by onFileChooserResult or by the permission-denied branch, so each stored
     * callback gets one reply.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    override fun initData() {
        onInit()
    }

    override fun getLayoutId() = R.layout.activity_browser

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result that arrives when no callback is pending is ignored.
        if (requestCode == CHOOSER_REQUEST_OA && uploadMessageAboveL != null) {
            onFileChooserResult(requestCode, resultCode, data)
        }
    }

    /**
     * The extra keys are decoded once, when the class loads. start and start3 put both extras,
     * while the Kefu variants put only the address, so a read of Local_URL then returns null.
     */
    companion object {
        @JvmField
        val AD_URL = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )

        @JvmField
        val Local_URL = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        /**
         * Takes a non-null Activity and forwards it to start3.
         */
        @JvmStatic
        fun start(activity: Activity, url: String, localUrl: String? = null) {
            start3(activity, url, localUrl)
        }

        @JvmStatic
        fun startKefu(activity: Activity, url: String) {
            startKefu2(activity, url)
        }

        /**
         * If activity is null, nothing is started.
         */
        @JvmStatic
        fun start3(activity: Activity?, url: String, localUrl: String? = null) {
            activity?.let {
                val intent = Intent(activity, BrowserActivity::class.java)
                intent.putExtra(AD_URL, url)
                // A null localUrl is stored as a null extra, and reading it back gives null.
                intent.putExtra(Local_URL, localUrl)
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        fun startKefu2(activity: Activity?, url: String) {
            activity?.let {
                val intent = Intent(activity, BrowserActivity::class.java)
                intent.putExtra(AD_URL, url)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Builds an array with one Uri only when the result is RESULT_OK and the intent has a data
     * string. Otherwise it passes null, which the WebView treats as a cancelled pick. For example,
     * a cancelled chooser gives RESULT_CANCELED, so results stays null. The field is then cleared
     * so a later request starts fresh.
     */
    private fun onFileChooserResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        if (uploadMessageAboveL == null) return
        val dataString = intent?.dataString
        var results: Array<Uri>? = null

        if (resultCode == Activity.RESULT_OK && dataString != null) {
            results = arrayOf(Uri.parse(dataString))
        }

        uploadMessageAboveL!!.onReceiveValue(results)
        uploadMessageAboveL = null
    }


    /**
     * Builds the intent for the chooser. Its action and category are decoded strings, and its MIME
     * setup depends on which decoded value acceptType equals; a value that matches none of them
     * falls to the else branch, which sets a default type.
     */
    fun getFileChooserIntent(acceptType: String): Intent {
        return Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf())).apply {
            addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            addCategory(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            when (acceptType) {
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) -> {
                    // In this branch a decoded extra key carries three image types from MimeTypes
                    // alongside the type that is set.
                    putExtra(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ),
                        arrayOf(MimeTypes.imageJpeg, MimeTypes.imagePng, MimeTypes.imageJpg)
                    )
                    type = StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                }
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) -> setType(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) -> setType(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) -> {
                    // This branch does the same with three audio types from MimeTypes.
                    putExtra(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ),
                        arrayOf(MimeTypes.audioMpeg, MimeTypes.audioMp3, MimeTypes.audioMp4)
                    )
                    type = StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                }
                else -> type = StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            }
            // Applies after every branch: a decoded boolean extra set to false.
            putExtra(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ), false
            )

        }
    }

    /**
     * Routes the back key through the same history-or-close logic as the close button.
     */
    override fun onBackPressed() {
        goBackOrFinish()
    }

    /**
     * The WebView is destroyed and its reference dropped before the base class finishes its
     * teardown.
     */
    override fun onDestroy() {
        webView?.let {
            it.destroy()
            webView = null
        }
        super.onDestroy()

    }

    /**
     * Steps back one page when the WebView has history and hasLoadLocalUrl is false; otherwise it
     * finishes the activity.
     */
    private fun goBackOrFinish() {
        if (webView!!.canGoBack() && !hasLoadLocalUrl) {
            webView!!.goBack()
        } else {
            finish()
        }
    }

    /**
     * The order matters: the views are found and the clients installed before loadUrl, so progress
     * and title callbacks for the first page reach the progress bar and action bar.
     */
    fun onInit() {
        url = intent.getStringExtra(AD_URL)
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + url)
        val localUrl = intent.getStringExtra(Local_URL)
        webView = findView(R.id.webView)
        progressBar = findView(R.id.progress_bar)

        actionBar = findView(R.id.action_bar)
        actionBar!!.setCloseListener { goBackOrFinish() }
        initWebClients()

        // Needs the AD_URL extra. An intent without it leaves url null, and the !! then throws.
        webView!!.loadUrl(url!!)
    }

    protected fun initWebClients() {
        webView?.setWebChromeClient(object : WebChromeClient() {
            private val isFullScreen = AtomicBoolean(false)
            override fun onShowFileChooser(
                webView: WebView?,
                valueCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Stored before the permission request because the answer comes back later, inside
                // subscribe.
                uploadMessageAboveL = valueCallback

                PermissionRequester(this@BrowserActivity)
                    .request(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    )
                    .subscribe {
                        Logger.log(
                            StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            ),
                            StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            ),
                            it
                        )
                        // Only a value of exactly true opens the chooser; any other value takes
                        // the deny branch.
                        if (true == it) {
                            val acceptTypes = fileChooserParams!!.acceptTypes
                            // Only the first accept type the page sent picks the intent setup.
                            val intent = getFileChooserIntent(acceptTypes[0])
                            startActivityForResult(
                                Intent.createChooser(
                                    intent,
                                    StringDecoder.decode(
                                        byteArrayOf(),
                                        byteArrayOf()
                                    )
                                ), CHOOSER_REQUEST_OA
                            )
                        } else {
                            ToastUtils.show(
                                StringDecoder.decode(
                                    byteArrayOf(),
                                    byteArrayOf()
                                )
                            )
                            // On denial the page gets a null reply, which releases its file input,
                            // and the field is cleared.
                            uploadMessageAboveL?.onReceiveValue(null)
                            uploadMessageAboveL = null
                        }
                    }

                // Returning true tells the WebView that this client will answer valueCallback
                // itself.
                return true
            }

            // Hides the bar at 100 and otherwise reshows it and sets the value. For example, 40
            // makes a hidden bar visible with progress 40, and a later 100 sets it to GONE.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    progressBar!!.visibility = View.GONE
                } else {
                    if (progressBar!!.visibility == View.GONE) {
                        progressBar!!.visibility = View.VISIBLE
                    }
                    progressBar!!.progress = newProgress
                }


            }

            // url here is the activity's starting address, not the page being shown. Titles that
            // start with a decoded prefix are skipped, two decoded suffixes of url each set a
            // fixed decoded title, and any other case shows the page's own title.
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                if (actionBar == null) {
                    return
                }
                if (title.startsWith(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                    return
                } else if (url != null
                    && url!!.endsWith(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    )
                ) {
                    actionBar?.setTitle(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    )
                } else if (url != null
                    && url!!.endsWith(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    )
                ) {
                    actionBar?.setTitle(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    )
                } else {
                    actionBar!!.setTitle(title)
                }
            }

        })


        // Decides which navigations stay inside the WebView and which go to other apps.
        webView?.setWebViewClient(object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)

            }

            // The url parameter hides the activity's url field inside this method.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Logger.log(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    url
                )
                // Addresses that UrlMatcher accepts get the default handling, which lets the
                // WebView load them itself.
                if (UrlMatcher.isMatchingUrl(url))
                    return super.shouldOverrideUrlLoading(view, url)

                // Any other address is wrapped in an intent with a decoded action. If no activity
                // can take it, the exception is caught and printed, and returning true keeps the
                // WebView from loading it either way.
                val intent =
                    Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
        })

        // 下载回调
        webView?.setDownloadListener {
            // Passes every download parameter on, though handleDownload acts only on url.
            url, userAgent, contentDisposition, mimetype, contentLength ->
            handleDownload(url, userAgent, contentDisposition, mimetype, contentLength)
        }
    }

    private fun handleDownload(
        url: String,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // Downloads reported after the activity is destroyed are dropped before any toast or
        // startActivity call.
        if(isDestroyed) {
            return
        }

        // A URL that contains the decoded marker shows a toast and goes to the shared Downloader.
        // Every other URL is handed to another activity through an intent, and a failure to start
        // it is only printed.
        if (url.contains(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
        ) {
            ToastUtils.show(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            Downloader.getInstance().download(url)
        } else {
            val uri = Uri.parse(url)
            try {
                startActivity(
                    Intent(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ), uri
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Tells BaseAdaptActivity not to make the status bar transparent for this screen.
     */
    override fun isTransparentStatusBar(): Boolean {
        return false
    }

    /**
     * Tells BaseAdaptActivity not to run this screen full screen.
     */
    override fun isFullScreen(): Boolean {
        return false
    }
}

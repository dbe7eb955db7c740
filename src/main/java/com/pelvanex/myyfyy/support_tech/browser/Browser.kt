/*
 * Hosts a WebView inside a fragment: onInit reads the page address from the arguments, builds the
 * title bar, wires up the WebView clients and loads the page. Load progress drives a progress bar.
 * Links that UrlMatcher rejects are handed to other apps through an Intent. Downloads go either to
 * Downloader or to an Intent, depending on the URL. Back steps through WebView history, shows a
 * close control after the first step and closes the page once history runs out.
 */
package com.pelvanex.myyfyy.support_tech.browser

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import codec.StringDecoder
import app.common.UrlMatcher

import com.android.base.controller.BaseFragment
import com.android.base.helper.InitBase
import com.android.base.helper.ToastUtils
import com.android.base.helper.ViewHelper
import com.android.base.webview.BaseWebView
import com.pelvanex.myyfyy.R

import download.Downloader

import util.StringUtils

/**
 * 浏览器页面
 */
class Browser : BaseFragment() {
    private var webView: BaseWebView? = null
    private var closeView: View? = null
    private var progressBar: ProgressBar? = null

    private var url: String? = null
    private var hasMenu: Boolean = false
    private var title: String? = null

    override fun layoutId(): Int {
        return R.layout.fragment_browser
    }

    override fun onInit() {
        url = arguments?.getString(BrowserActivity.AD_URL)
        titleBar = createTitleBar()
        webView = findView(R.id.webView) as BaseWebView?
        progressBar = findView(R.id.progressBar) as ProgressBar?
        setupWebView()
        // setupWebView runs before loadUrl, so the first load already reports progress and has its
        // links routed.
        webView?.loadUrl(url!!)
    }

    protected fun getProgressBar(): ProgressBar? {
        return this.progressBar
    }

    /**
     * title and hasMenu are read only here, so they have to be set before onInit builds the bar;
     * otherwise the title is left unset and the menu is hidden.
     */
    protected fun createTitleBar(): InitBase.InitView {
        val initView: InitBase.InitView = InitBase.from(this)
        if (StringUtils.isNotEmpty(title)) {
            initView.setTitle(title)
        }
        initView.setOnBackClick { onBackClicked(it) }
        if (hasMenu) {
            initView.setOnMenuClick { onMenuClicked(it) }
        } else {
            initView.hideMenu()
        }
        return initView
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected fun setupWebView() {
        webView!!.webChromeClient = object : WebChromeClient() {
            public override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the bar is hidden. Any lower value shows it again if it was hidden, so a
                // new navigation after a finished one brings the bar back.
                if (newProgress == 100) {
                    getProgressBar()!!.setVisibility(View.GONE)
                } else {
                    if (getProgressBar()!!.getVisibility() == View.GONE) {
                        getProgressBar()!!.setVisibility(View.VISIBLE)
                    }
                    getProgressBar()!!.setProgress(newProgress)
                }
            }
        }
        webView!!.webViewClient = object : WebViewClient() {
            public override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // Only URLs that UrlMatcher accepts stay in this WebView. Others are sent out as
                // an Intent, and returning true stops the WebView from loading them itself.
                if (!UrlMatcher.isMatchingUrl(url)) {
                    val intent: Intent = Intent(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        Uri.parse(url)
                    )
                    // NEW_TASK opens the target in its own task. A failing start is only logged,
                    // and the link still counts as handled.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        // Every download request from a page goes to handleDownload with all its parameters.
        webView!!.setDownloadListener(
            { url, userAgent, contentDisposition, mimetype, contentLength ->
                handleDownload(url, userAgent, contentDisposition, mimetype, contentLength)
            })
    }

    protected fun onMenuAction() {}

    /**
     * Each back press goes one page back in history. The first such step looks up menuView in the
     * title bar, uses it as a close control and shows it. Later steps skip this because closeView
     * is no longer null.
     */
    private fun goBackOrClose() {
        if (webView!!.canGoBack()) {
            webView!!.goBack()
            if (closeView == null) {
                closeView = titleBar.findView(R.id.menuView)
                closeView?.isEnabled = true
                closeView?.setOnClickListener { view: View -> onCloseClicked(view) }
                ViewHelper.show(closeView)
            }
        } else {
            close()
        }
    }

    private fun onCloseClicked(view: View) {
        close()
    }

    private fun onBackClicked(view: View) {
        goBackOrClose()
    }

    private fun onMenuClicked(view: View) {
        onMenuAction()
    }

    private fun handleDownload(
        url: String,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // Downloads that arrive while the fragment is not added are ignored, since startActivity
        // needs an attached fragment.
        if (!isAdded) {
            return
        }
        // URLs containing the decoded marker show a toast and start an in-app download through
        // Downloader. All others go to an Intent built from the URL, and failures are only logged.
        if (url.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            ToastUtils.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            Downloader.getInstance().start(url)
        } else {
            val uri: Uri = Uri.parse(url)
            try {
                startActivity(
                    Intent(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        uri
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returning true marks back as consumed, because goBackOrClose itself chooses between going
     * back and closing.
     */
    public override fun onBackPressed(): Boolean {
        goBackOrClose()
        return true
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        val webView: BaseWebView? = webView
        if (webView != null) {
            // The WebView is removed from its parent before destroy, so the view tree no longer
            // holds it. The field is cleared afterwards so later calls see null.
            val parent: ViewParent? = webView.getParent()
            (parent as ViewGroup).removeView(webView)
            webView.destroy()
        }
        this.webView = null
    }

    companion object
}

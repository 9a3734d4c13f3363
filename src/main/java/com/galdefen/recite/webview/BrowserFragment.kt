package com.galdefen.recite.webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.KeyboardUtils
import com.galdefen.android.framework.ComponentLoader
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.framework.webview.WebViewPrivider
import com.galdefen.android.wechatwrapper.WxHelper
import com.galdefen.recite.R
import com.galdefen.recite.service.view.BackButton

class BrowserFragment : Fragment() {
    private lateinit var webView: WebView
    /**
     * Stays empty if the arguments lack the "url" key.
     */
    private var url = ""
    /**
     * Enabled from the start so that system back reaches this fragment first; onBackPressed
     * switches it off before handing back to the activity.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_browser, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so url is already set when loadUrl is called there.
        arguments?.apply {
            getString(URL)?.apply {
                url = this
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider decides the WebView type. The placeholder from the layout is then replaced
        // in the same slot.
        webView = ComponentLoader.instance.get(WebViewPrivider::class.java).createWebView(requireContext(), null)
        requireView().findViewById<View>(R.id.web_view_placeHolder).replaceView(webView)
        webView.loadUrl(url)
        activity?.let { KeyboardUtils.fixAndroidBug5497(it) }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressChange(newProgress)
                // Hides the bar at 100% even if onPageFinished has not fired yet.
                if (newProgress == 100) {
                    hideProgress()
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                requireView().findViewById<TextView>(R.id.titleTextView).text = title
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showProgress()
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                hideProgress()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                handlerUrlOverLoading(url)
                // Returning true stops the WebView from navigating by itself, so a URL that
                // handlerUrlOverLoading does not match is dropped.
                return true
            }
        }
        // Bound to the fragment's lifecycle, so the dispatcher removes the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        requireView().findViewById<BackButton>(R.id.back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun handlerUrlOverLoading(url: String?) {
        if (url.isNullOrEmpty()) return
        try {
            if (URLUtil.isValidUrl(url)) {
                webView.loadUrl(url)
            } else if (url.startsWith("weixin://")) {
                WxHelper.startWeChat(requireContext())
            } else if (url.startsWith("todo")) {
                AppActionHandler.handleInnerAction(requireActivity(), Uri.parse(url))
            }
        } catch (e: Exception) {
        }
    }

    fun onBackPressed() {
        // Without this, requireActivity().onBackPressed() would call this callback again and loop.
        // With it off, the activity's own back handling runs instead.
        onBackPressedCallback.isEnabled = false
        requireActivity().onBackPressed()
    }

    private fun progressChange(newProgress: Int) {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).progress = newProgress
    }

    private fun hideProgress() {
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progress_bar)
        // Fades the bar out over 200 ms, then makes it INVISIBLE, so it keeps its space in the
        // layout.
        progressBar.animate().setInterpolator(
            AccelerateDecelerateInterpolator()
        ).alpha(0f).withEndAction {
            progressBar.visibility = View.INVISIBLE
        }.setDuration(200).start()
    }

    private fun showProgress() {
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progress_bar)
        // Cancels a running fade so that its end action cannot hide the bar again. Alpha is reset
        // because an earlier fade may have left it at 0.
        progressBar.animate().cancel()
        progressBar.alpha = 1f
        progressBar.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // CustomWebView.destroy also removes the WebView from its parent before releasing it.
        webView.destroy()
    }

    companion object {
        private const val URL = "url"
        fun newInstance(url: String): BrowserFragment {
            val fragment = BrowserFragment()
            fragment.arguments = bundleOf(URL to url)
            return fragment
        }
    }
}

/**
 * The receiver must have a ViewGroup parent or the cast throws. The new view takes the old index,
 * so a child at index 2 is replaced at index 2. It also takes the old layout params when they
 * exist, and otherwise the parent's defaults.
 */
internal fun View.replaceView(newView: View) {
    val parent = this.parent as ViewGroup
    parent.indexOfChild(this).let { index ->
        parent.removeViewInLayout(this)
        this.layoutParams?.let { layoutParams ->
            parent.addView(newView, index, layoutParams)
        } ?: let {
            parent.addView(newView, index)
        }
    }
}

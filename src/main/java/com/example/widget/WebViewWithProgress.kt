package com.example.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/**
 * A WebView with a thin loading bar along its top. It reports the page title and hands key events
 * to its OnTitleReadyListener first.
 */
class WebViewWithProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    interface OnTitleReadyListener {
        fun onTitleReady(title: String?)

        /**
         * true when the listener has handled the event.
         */
        fun superDispatchKeyEvent(event: KeyEvent?): Boolean
    }

    private var onTitleReadyListener: OnTitleReadyListener? = null

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        addView(progressBar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8))
        // Pages open inside this view rather than in a browser.
        webViewClient = WebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                progressBar.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                onTitleReadyListener?.onTitleReady(title)
            }
        }
    }

    fun setOnTitleReadyListener(listener: OnTitleReadyListener) {
        onTitleReadyListener = listener
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean =
        onTitleReadyListener?.superDispatchKeyEvent(event) == true || super.dispatchKeyEvent(event)
}

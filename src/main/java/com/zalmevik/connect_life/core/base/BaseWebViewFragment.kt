/*
 * Provides a fragment base that gets its WebView from the subclass, configures it once, and then
 * forwards loading, navigation, lifecycle and cache calls to it. During initWidgets the returned
 * view is stored, given fixed default settings, then passed to moreWebSettings, and finally
 * receives the subclass's WebViewClient. Every wrapper reads the lateinit webView field, so
 * calling any of them before initWidgets throws.
 */
package com.zalmevik.connect_life.core.base

import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

abstract class BaseWebViewFragment : BaseFragment() {

    protected lateinit var webView: WebView

    /**
     * 初始化Widget
     */
    override fun initWidgets() {
        // The view must be stored first because configWebView reads the field.
        webView = initWebView()
        configWebView()

    }

    /**
     * 配置WebView
     */
    private fun configWebView() {
        // If settings come back null, the method returns early, so the client and scrollbar setup
        // are skipped too.
        val settings = webView.settings ?: return
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            setAppCacheEnabled(true)
            // The !! throws if the fragment has no context when initWidgets runs.
            setAppCachePath(context!!.cacheDir.absolutePath)
            setSupportZoom(true)
            allowFileAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false

            // This runs after the defaults, so an override can replace any of them.
            moreWebSettings(this)
        }
        webView.webViewClient = initWebViewClient()
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
    }

    /**
     * 初始化WebView
     */
    abstract fun initWebView(): WebView

    /**
     * 初始化WebViewClient
     */
    abstract fun initWebViewClient(): WebViewClient

    /**
     * 可选覆盖的方法，进行更多配置
     */
    open fun moreWebSettings(settings: WebSettings) {

    }

    /**
     * WebView 提供的方法
     */


    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    fun loadUrl(url: String, conditionHeaders: Map<String, String>) {
        webView.loadUrl(url, conditionHeaders)
    }

    fun postUrl(url: String, postData: ByteArray) {
        webView.postUrl(url, postData)
    }

    fun loadData(data: String, mimeType: String, encoding: String?) {
        webView.loadData(data, mimeType, encoding)
    }

    fun loadData(data: String) {
        // The charset is named in the MIME type, so the encoding is passed as null.
        loadData(data, "text/html; charset=UTF-8", null)
    }

    fun goForward() {
        // Both navigation wrappers do nothing when there is no history entry in that direction.
        if (webView.canGoForward()) {
            webView.goForward()
        }
    }

    fun goback() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    fun wOnResume() {
        webView.onResume()
    }

    fun wOnPause() {
        webView.onPause()
    }

    fun wClearHistory() {
        webView.clearHistory()
    }

    fun wClearCache(includeDiskFiles: Boolean) {
        webView.clearCache(includeDiskFiles)
    }

    fun wAddJavascriptInterface(any: Any, interfaceName: String) {
        webView.addJavascriptInterface(any, interfaceName)
    }


}

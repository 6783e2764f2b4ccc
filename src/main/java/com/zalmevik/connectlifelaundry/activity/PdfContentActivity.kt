/*
 * Shows the document whose address arrives in the "pdfurl" intent extra inside a WebView, with a
 * back button that closes the screen.
 */
package com.zalmevik.connectlifelaundry.activity

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.businessbase.BaseAskoVMActivity
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connectlifelaundry.R

class PdfContentActivity : BaseAskoVMActivity() {

    override fun initWidgets() {
        super.initWidgets()
        findViewById<IconFontView>(R.id.top_go_back).setOnClickListener { onBackPressed() }
        // A missing extra becomes an empty string, which is passed to loadUrl unchanged.
        val webViewUrl = intent.getStringExtra("pdfurl") ?: ""

        Log.e("webViewUrl", "webViewUrl==>>>${webViewUrl}")
        findViewById<WebView>(R.id.mWebView).loadUrl(webViewUrl)
        findViewById<WebView>(R.id.mWebView).webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load followed links itself instead of handing them
            // to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return false
            }
        }

    }

    override fun bindLayout(): Int {
        return R.layout.activity_pdfshow
    }

    override fun setListeners() {

    }

}

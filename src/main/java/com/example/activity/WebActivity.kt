package com.example.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.widget.WebViewWithProgress

/**
 * Shows the web page the dashboard's card hands it in the "urlCovid19" extra.
 */
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebViewWithProgress(this)
        setContentView(webView)
        intent.getStringExtra("urlCovid19")?.let { webView.loadUrl(it) }
    }
}

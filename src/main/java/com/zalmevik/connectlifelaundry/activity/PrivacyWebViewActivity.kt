/*
 * Shows the terms and conditions or the privacy policy in a web view, picked by the "type" intent
 * extra. initWidgets stores the type and sets the title, and initData asks the view model for
 * protocol info. The observer then picks ppUrl or tosUrl for that type and loads it through
 * updateData. The back icon and the back key both go through backOrFinish, which steps back in web
 * history or closes the screen, and onDestroy tears the web view down.
 */
package com.zalmevik.connectlifelaundry.activity

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer

import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.Constant
import com.example.widget.WebViewWithProgress
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connect_life.hismart.networks.request.statistic.model.ProtocolInfoData
import com.zalmevik.connectlifelaundry.R

class PrivacyWebViewActivity : BaseAskoVMActivity(),
    WebViewWithProgress.OnTitleReadyListener {

    override fun bindLayout(): Int {
        return R.layout.asko_privacy_webview_activity
    }

    override fun initWidgets() {
        super.initWidgets()
        // A missing extra gives 0; a type that matches neither constant leaves the title as laid
        // out and, later, the url empty.
        type = intent.getIntExtra("type", 0)
        findViewById<IconFontView>(R.id.top_back)?.setVisibility(View.VISIBLE)
        if (Constant.TC_TYPE == type) {
            findViewById<TextView>(R.id.top_title)?.setText(getString(R.string.terms_conditions))
        }
        if (Constant.PP_TYPE == type) {
            findViewById<TextView>(R.id.top_title)?.setText(getString(R.string.privacy_policy))
        }
        findViewById<IconFontView>(R.id.top_back)?.singleClickListener {
            backOrFinish()
        }
        findViewById<WebViewWithProgress>(R.id.mWebView)?.setOnTitleReadyListener(this)
        findViewById<WebViewWithProgress>(R.id.mWebView)?.requestFocusFromTouch()

    }

    /**
     * Holds the starting page chosen from the protocol info; backOrFinish compares against it, so
     * it must keep the first loaded address.
     */
    private var url: String = ""

    fun updateData() {
        // With an empty url nothing is loaded, so an unknown type leaves a blank page.
        if (!TextUtils.isEmpty(url)) {
            findViewById<WebViewWithProgress>(R.id.mWebView)!!.loadUrl(url)
        }
    }

    private var type = 0
    override fun subscribeObservable() {
        super.subscribeObservable()
        // Reads type, so it relies on initWidgets having already stored the extra by the time data
        // arrives.
        mViewModel.getProtocolInfoLiveData.observe(this, Observer<ProtocolInfoData> {
            if (null != it) {
                if (Constant.PP_TYPE == type) {
                    url = it.ppUrl
                }
                if (Constant.TC_TYPE == type) {
                    url = it.tosUrl
                }
                updateData()
            }
        })
    }

    override fun initData() {
        super.initData()
        mViewModel.getProtocolInfo()
    }

    override fun setListeners() {

    }

    override fun onTitleReady(title: String?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<WebViewWithProgress>(R.id.mWebView) != null) {
            // Clears and pauses the view, detaches it from its parent, then destroys it last so no
            // earlier call touches a destroyed view; pauseTimers acts on all WebViews in the
            // process, not only this one.
            findViewById<WebViewWithProgress>(R.id.mWebView)?.apply {
                clearHistory()
                clearCache(true)
                freeMemory()
                pauseTimers()
                (parent as ViewGroup)?.removeView(this)
                removeAllViews()
                destroy()
            }
        }
    }

    override fun superDispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only the back key's down event is handled and consumed; its up event and every other key
        // return false.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            backOrFinish()
            return true
        }
        return false
    }

    /**
     * Return to the previous page or close the page
     */
    private fun backOrFinish() {
        // Goes back in web history while the view is away from the starting url and has history
        // to go back to. Otherwise, or before any url is set, the screen closes.
        if (!TextUtils.isEmpty(url) && url != findViewById<WebViewWithProgress>(R.id.mWebView)!!.url
            && findViewById<WebViewWithProgress>(R.id.mWebView)!!.canGoBack()) {
            findViewById<WebViewWithProgress>(R.id.mWebView)?.goBack()
        } else {
            finish()
        }
    }

}

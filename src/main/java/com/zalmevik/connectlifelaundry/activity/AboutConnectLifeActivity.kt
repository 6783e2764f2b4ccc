/*
 * Shows an about screen with a back button, a title, underlined terms and privacy links, and the
 * app version. initWidgets styles the views, and setListeners wires both links to
 * PrivacyWebViewActivity. The two links differ only in the type extra they pass.
 */
package com.zalmevik.connectlifelaundry.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.Constant
import com.example.widget.RegularTextView
import com.example.widget.SemiboldTextView
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connectlifelaundry.R

class AboutConnectLifeActivity : BaseAskoVMActivity() {
    override fun bindLayout(): Int = R.layout.asko_about_activity

    override fun initWidgets() {
        super.initWidgets()
        findViewById<IconFontView>(R.id.top_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_title).text = resources.getString(R.string.about_connectlife)

        findViewById<IconFontView>(R.id.top_back).singleClickListener {
            onBackPressed()
        }

        // Assigning flags replaces every existing paint flag with the underline flag alone, so
        // anti-aliasing has to be switched back on in the next line.
        findViewById<SemiboldTextView>(R.id.mTvTerms).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<SemiboldTextView>(R.id.mTvTerms).paint.isAntiAlias = true

        findViewById<SemiboldTextView>(R.id.mTvPrivacy).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<SemiboldTextView>(R.id.mTvPrivacy).paint.isAntiAlias = true

        // The version text is the localized label followed by whatever getVersionName returns for
        // this package.
        findViewById<RegularTextView>(R.id.mTvVersion).text = getString(R.string.version) + this.getVersionName(this)

    }

    override fun setListeners() {
        findViewById<SemiboldTextView>(R.id.mTvTerms).setOnClickListener {
            startActivity(Intent(this,PrivacyWebViewActivity::class.java).putExtra("type",Constant.TC_TYPE))
        }
        findViewById<SemiboldTextView>(R.id.mTvPrivacy).setOnClickListener {
            startActivity(Intent(this,PrivacyWebViewActivity::class.java).putExtra("type",Constant.PP_TYPE))
        }

    }
    /**
     * get VersionName, or null if it can't be read
     */
    fun getVersionName(context: Context): String? {
        // Asks PackageManager for this app's own package info with no extra flags. Any lookup
        // failure is printed and yields null instead of propagating.
        return try {
            val packageInfo = context.packageManager
                .getPackageInfo(context.packageName, 0)
            packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

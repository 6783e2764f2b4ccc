/*
 * Privacy settings screen with two underlined links. One opens ChangePwdActivity. The other shows
 * a bottom, full-width confirmation dialog before opening DeleteAccountActivity. The dialog is
 * built once in initWidgets and reused on every tap of the delete link.
 */
package com.zalmevik.connectlifelaundry.activity

import android.content.Intent
import android.graphics.Paint
import android.widget.TextView
import com.example.businessbase.BaseAskoVMActivity
import com.example.dialog.AlertDialog
import com.example.widget.SemiboldTextView
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connectlifelaundry.R

class PrivacyActivity : BaseAskoVMActivity() {

    override fun initWidgets() {
        super.initWidgets()
        findViewById<IconFontView>(R.id.top_back).visibility = android.view.View.VISIBLE
        findViewById<TextView>(R.id.top_title).text = resources.getString(R.string.privacy)
        findViewById<IconFontView>(R.id.top_back).setOnClickListener { onBackPressed() }

        //带下划线
        findViewById<SemiboldTextView>(R.id.mTvChangePwd).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Assigning flags replaced every other paint flag, so anti-aliasing is switched back on
        // here. The same applies to the delete link below.
        findViewById<SemiboldTextView>(R.id.mTvChangePwd).paint.isAntiAlias = true
        //带下划线
        findViewById<SemiboldTextView>(R.id.mTvDelAccount).paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
        findViewById<SemiboldTextView>(R.id.mTvDelAccount).paint.isAntiAlias = true

        var dialog: AlertDialog? = null

        dialog =
            AlertDialog.Builder(this).formBottom(true).fullWidth().setContentView(R.layout.dialog_delete_account)
                .create()

        // The tv_cancel view only dismisses the dialog.
        val mBtnConfirm = dialog?.getView<TextView>(R.id.tv_cancel)
        mBtnConfirm?.setOnClickListener {
            dialog?.dismiss()
        }
        val mDelete = dialog?.getView<TextView>(R.id.tv_confirm)
        mDelete?.setOnClickListener {
            // The dialog is dismissed first, so it is already closed when the user returns from
            // DeleteAccountActivity.
            dialog?.dismiss()
            startActivity(Intent(this, DeleteAccountActivity::class.java))
        }
        findViewById<SemiboldTextView>(R.id.mTvDelAccount).setOnClickListener {
            dialog?.show()
        }
        findViewById<SemiboldTextView>(R.id.mTvChangePwd).setOnClickListener {
            startActivity(Intent(this, ChangePwdActivity::class.java))
        }
    }

    override fun bindLayout(): Int {
        return R.layout.asko_privacy_activity
    }

    override fun setListeners() {

    }
}

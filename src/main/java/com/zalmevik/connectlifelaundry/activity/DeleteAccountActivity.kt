/*
 * Lets a signed-in user delete their account after re-entering a password in a bottom-sheet
 * dialog. initWidgets builds the dialog and asks the view model for a PDF link.
 * subscribeObservable stores that link in tmpUrl, and the PDF row opens it through a browser
 * chooser. The dialog's save button sends the password to mViewModel.deleteAccount. The
 * deleteAccountLiveData result then either wipes local login data and restarts at the login
 * screen, or shows an error toast.
 */
package com.zalmevik.connectlifelaundry.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ToastUtils
import com.example.businessbase.BaseAskoVMActivity
import com.example.dialog.AlertDialog
import com.example.utils.AppActivityManager
import com.example.viewmodel.AskoViewModel
import com.example.widget.ASKOIconFontView
import com.example.widget.EditLayoutPwd
import com.example.widget.ExtraboldTextView
import com.zalmevik.connect_life.app_account.util.AccountUtils
import com.zalmevik.connect_life.core.extentions.navigation
import com.zalmevik.connect_life.core.global.customerId
import com.zalmevik.connect_life.hismart.sql.account.LoginUserInfoRoom
import com.zalmevik.connectlifelaundry.R

class DeleteAccountActivity : BaseAskoVMActivity() {
    var dialog: AlertDialog? = null
    /**
     * Stays empty until getPdfContentLiveData delivers a usable URL; while it is empty, taps on
     * the PDF row do nothing.
     */
    var tmpUrl: String = ""

    override fun bindLayout(): Int = R.layout.activity_delete_account

    override fun initWidgets() {
        super.initWidgets()
        findViewById<ASKOIconFontView>(R.id.top_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_title).setText(getString(R.string.delete_account))
        findViewById<ASKOIconFontView>(R.id.top_back).setOnClickListener { onBackPressed() }
        dialog = AlertDialog.Builder(this)
            .formBottom(true)
            .fullWidth()
            .setContentView(R.layout.dialog_delete_account_edit)
            .create()
        dialog?.getView<TextView>(R.id.cancel)?.setOnClickListener {
            dialog?.dismiss()
        }
        dialog?.getView<TextView>(R.id.save)?.setOnClickListener {
            val password = dialog?.getView<EditLayoutPwd>(R.id.etPassword)?.text
            // TextUtils.isEmpty treats both null (dialog or field not found) and empty text as
            // missing, so no request is sent in either case.
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(getString(R.string.psw_not_null))
            } else {
                mViewModel.deleteAccount(dialog?.getView<EditLayoutPwd>(R.id.etPassword)?.text.toString())
            }
        }
        // Requested once at setup; the answer arrives later through getPdfContentLiveData in
        // subscribeObservable.
        mViewModel.getPdfContent()
    }

    override fun setListeners() {
        findViewById<LinearLayout>(R.id.linear_pdf).setOnClickListener {
            if (tmpUrl.isNotEmpty()) {
                try {
                    Log.i("getUserData返回结果-参数",tmpUrl.toString())
                    val intent =  Intent()
                    intent.action = "android.intent.action.VIEW"
                    val content_url: Uri = Uri.parse(tmpUrl)
                    intent.data = content_url
                    // The chooser lets the user pick which app opens the URL; any exception thrown
                    // while parsing or starting is only logged.
                    startActivity(Intent.createChooser(intent, "please select browser" as CharSequence))
                } catch (e: Exception) {
                    Log.i("打开浏览器错误", e.message.toString())
                }
            }
        }
        findViewById<ExtraboldTextView>(R.id.mDelete).setOnClickListener {
            dialog?.show()
        }
        findViewById<ExtraboldTextView>(R.id.mCancel).setOnClickListener {

            // The cancel button leads to the login screen only when its label equals the ok
            // string; otherwise it just closes this screen.
            if (getString(R.string.ok) == findViewById<ExtraboldTextView>(R.id.mCancel).text) {
                navigation("/account/LoginFirstActivity")
                finish()
                com.example.utils.AppActivityManager.get().removeAllActivity()
            } else {
                finish()
            }
        }
    }

    override fun subscribeObservable() {
        super.subscribeObservable()

        mViewModel.getPdfContentLiveData.observe(this, Observer {
            // Rejects null, empty and the literal text "null", so tmpUrl keeps its last accepted
            // value.
            if (null != it && !"null".equals(it) && it.isNotEmpty()) {
                tmpUrl = it
            }
        })

        mViewModel.deleteAccountLiveData.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            // first is the success flag; on failure, second carries the error code checked below.
            if (it.first) {
                // Local cleanup runs before navigating: it removes the stored user row for
                // customerId, the view model's user records and the saved login info.
                LoginUserInfoRoom.loginUserInfoProvider().deleteById(
                    customerId
                )
                mViewModel.deleteUserByCustomerIds()
                AccountUtils.clearLoginInfo()
                navigation("/account/LoginFirstActivity")
                finish()
                // After this screen finishes, removeAllActivity closes the other activities
                // tracked by AppActivityManager.
                AppActivityManager.get().removeAllActivity()
            } else {
                // 600709: the entered password was rejected
                if ("600709" == it.second){
                    ToastUtils.showShort(getString(R.string.original_password_fail))
                }else {
                    ToastUtils.showShort(getString(R.string.delete_account_fail))
                }
            }
            // This runs on both success and failure, so the dialog closes after every non-null
            // result, including a rejected password.
            dialog?.dismiss()
        })
    }
}

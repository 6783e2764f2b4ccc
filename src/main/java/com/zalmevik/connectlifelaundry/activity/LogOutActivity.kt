/*
 * Signs the user out of their account and sends them back to the login flow. Tapping the log-out
 * text switches on the loading state and calls signOut on the AccountViewModel. The result comes
 * back through signOutLiveData, whose observer switches loading off. On success it tears down the
 * app's activity stack; on failure it shows a toast. The activity registers itself with
 * AppActivityManager when its widgets are set up, so the teardown also closes this screen.
 */
package com.zalmevik.connectlifelaundry.activity

import android.view.View
import androidx.lifecycle.Observer
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.example.businessbase.AskoViewModelProvider
import com.example.dialog.AlertDialog
import com.example.utils.AppActivityManager
import com.example.widget.ExtraboldTextView
import com.zalmevik.connect_life.app_account.viewmodel.AccountViewModel
import com.zalmevik.connect_life.app_account.viewmodel.signOut
import com.zalmevik.connect_life.core.base.BaseVmActivity
import com.zalmevik.connect_life.core.extentions.navigation
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connectlifelaundry.R

class LogOutActivity : BaseVmActivity<AccountViewModel>() {

    override fun initViewModelClz(): Class<AccountViewModel> {
        return AccountViewModel::class.java
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        // A true value means sign-out succeeded. A false value shows the failure message and
        // leaves the user on this screen.
        mViewModel.signOutLiveData.observe(this, Observer {
            mViewModel.updateLoadingStatus(false)
            if (it) {
                // The login route is started before this activity and the rest of the registered
                // stack are closed, so the app still has a screen to show. After that, the view
                // models cached by AskoViewModelProvider are cleared.
                navigation("/account/LoginFirstActivity")
                finish()
                AppActivityManager.get().removeAllActivity()
                AskoViewModelProvider.clearAskoViewModel()
            } else {
                ToastUtils.showShort(getString(R.string.sign_out_fail))
            }
        })
    }

    private var dialog: AlertDialog? = null

    override fun initWidgets() {
        AppActivityManager.get().addActivity(this)
        findViewById<IconFontView>(R.id.top_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_title).text = resources.getString(R.string.log_out)
        findViewById<IconFontView>(R.id.top_back).singleClickListener {
            onBackPressed()
        }
    }

    override fun setListeners() {
        findViewById<ExtraboldTextView>(R.id.mLogOut).setOnClickListener {
            // Loading is switched off again in the signOutLiveData observer, whichever way
            // sign-out ends.
            mViewModel.updateLoadingStatus(true)
            mViewModel.signOut()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.asko_login_out_activity
    }
}

/*
 * Collects a first sign-in. The sign-in button passes the trimmed e-mail and the password to
 * signIn from the base class, and the Google button goes through ThirdLoginUtils. The register and
 * forgotten-password buttons both open the same registration screen; the second adds origin
 * "forget", which switches that screen to resetting the password.
 */
package com.zalmevik.connect_life.app_account.activity

import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.app_account.util.ThirdLoginUtils
import com.zalmevik.connect_life.core.extentions.navigation
import com.zalmevik.connect_life.core.extentions.singleClickListener

/**
 * 首次登录: e-mail and password, or Google; the ways to register and to reset a forgotten password.
 */
class LoginFirstActivity : BaseSignInActivity() {
    override fun bindLayout() = R.layout.activity_login_first

    override fun setListeners() {
        singleClickListener(findViewById(R.id.sign_in)) {
            // The e-mail is trimmed but the password is not, so any spaces typed in the password
            // stay part of it.
            signIn(
                findViewById<EditText>(R.id.edit_email).text.toString().trim(),
                findViewById<EditText>(R.id.edit_password).text.toString()
            )
        }
        singleClickListener(findViewById(R.id.google_sign_in)) {
            ThirdLoginUtils.googleSignIn(this)
        }
        singleClickListener(findViewById(R.id.register)) {
            navigation("/account/RegisterSetPasswordActivity")
        }
        singleClickListener(findViewById(R.id.forget_password)) {
            ARouter.getInstance().build("/account/RegisterSetPasswordActivity")
                .withString("origin", "forget")
                .navigation()
        }
    }
}

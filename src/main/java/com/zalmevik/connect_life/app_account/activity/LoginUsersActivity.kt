/*
 * Lists the accounts stored in the local login database and signs one of them in again. The
 * database is read on the IO dispatcher, and the rows are built on the main thread. A click on a
 * row either starts a token refresh through mViewModel or opens the password screen with the
 * stored profile. The refresh result arrives in subscribeObservable, which reads thirdPlatformId
 * as set by the click and goes on to the protocol request or falls back to Google sign-in.
 */
package com.zalmevik.connect_life.app_account.activity

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.app_account.util.ThirdLoginUtils
import com.zalmevik.connect_life.core.extentions.navigation
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.multilingual.LanguageListManager
import com.zalmevik.connect_life.hismart.sql.account.LoginUserInfoRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The accounts saved on this device (userNum of them). A password login's row opens its password
 * screen; a third-party login's row signs in again with its refresh token, or, once that has
 * expired, through its platform's sign-in (Google: "1100").
 */
class LoginUsersActivity : BaseSignInActivity() {
    /**
     * Holds the platform id of the row last clicked for a refresh. The observer reads it because
     * refreshTokenLiveData carries only a boolean.
     */
    private var thirdPlatformId = ""

    override fun bindLayout() = R.layout.activity_login_users

    override fun initWidgets() {
        super.initWidgets()
        findViewById<TextView>(R.id.top_login_title).text =
            getString(R.string.saved_accounts, intent.getIntExtra("userNum", 0))
        // The Room query runs off the main thread, and the views are only touched inside the
        // nested Main launch.
        launch(Dispatchers.IO) {
            val users = LoginUserInfoRoom.loginUserInfoProvider().all
            launch(Dispatchers.Main) {
                users.forEach { user ->
                    val row = TextView(this@LoginUsersActivity)
                    row.text = "${user.first_name} ${user.last_name}\n${user.email}"
                    singleClickListener(row) {
                        if (!user.third_platform_id.isNullOrEmpty()) {
                            email = user.email
                            thirdPlatformId = user.third_platform_id
                            // The password argument is empty, so a third-party account is renewed
                            // from its stored refresh token alone.
                            mViewModel.refreshToken(user.refresh_token, user.email, "", user.login_source, user.third_platform_id)
                        } else {
                            ARouter.getInstance().build("/account/PasswordActivity")
                                .withString("email", user.email)
                                .withString("userName", user.login_name)
                                .withString("firstName", user.first_name)
                                .withString("lastName", user.last_name)
                                .withInt("userIconBgColor", ContextCompat.getColor(this@LoginUsersActivity, R.color.colorAccent))
                                .withString("photoUrl", user.photo_url)
                                .navigation()
                        }
                    }
                    findViewById<LinearLayout>(R.id.users).addView(row)
                }
            }
        }
    }

    override fun setListeners() {
        singleClickListener(findViewById(R.id.other_account)) {
            navigation("/account/LoginFirstActivity")
        }
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        mViewModel.refreshTokenLiveData.observe(this, Observer {
            if (it) {
                // After a successful refresh, the user register protocol is fetched in the app's
                // current language. A failed refresh for any platform id other than "1100" does
                // nothing here.
                mViewModel.getJHLUserRegisterProtocol(LanguageListManager.getLanguageCode())
            } else if (thirdPlatformId == "1100") { // google
                ThirdLoginUtils.googleSignIn(this)
            }
        })
    }
}

package com.zalmevik.connect_life.app_account.activity

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.core.base.BaseActivity
import com.zalmevik.connect_life.core.extentions.navigation
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.hismart.sql.account.LoginUserInfoRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The accounts saved on this device (userNum of them); one opens its password screen.
 */
class LoginUsersActivity : BaseActivity() {
    override fun bindLayout() = R.layout.activity_login_users

    override fun initWidgets() {
        findViewById<TextView>(R.id.top_login_title).text =
            getString(R.string.saved_accounts, intent.getIntExtra("userNum", 0))
        launch(Dispatchers.IO) {
            val users = LoginUserInfoRoom.loginUserInfoProvider().all
            launch(Dispatchers.Main) {
                users.forEach { user ->
                    val row = TextView(this@LoginUsersActivity)
                    row.text = "${user.first_name} ${user.last_name}\n${user.email}"
                    singleClickListener(row) {
                        ARouter.getInstance().build("/account/PasswordActivity")
                            .withString("email", user.email)
                            .withString("userName", user.login_name)
                            .withString("firstName", user.first_name)
                            .withString("lastName", user.last_name)
                            .withInt("userIconBgColor", ContextCompat.getColor(this@LoginUsersActivity, R.color.colorAccent))
                            .withString("photoUrl", user.photo_url)
                            .navigation()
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
}

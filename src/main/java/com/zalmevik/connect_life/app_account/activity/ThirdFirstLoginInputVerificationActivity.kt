/*
 * Screen where a user who signed in through a third-party platform enters the emailed verification
 * code to bind that platform to the email. Typing switches the Next button on or off, and pressing
 * it sends the email, the trimmed code and thirdPlatformId to the view model's bind call. A
 * successful bind triggers a profile fetch. That result either opens the main screen or continues
 * registration, passing along all third-party details. The activity joins LoginActivityManager's
 * list on setup and leaves it on destroy.
 */
package com.zalmevik.connect_life.app_account.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.textfield.TextInputLayout
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.app_account.util.LoginActivityManager
import com.zalmevik.connect_life.app_account.viewmodel.AccountViewModel
import com.zalmevik.connect_life.app_account.viewmodel.getUserProfile
import com.zalmevik.connect_life.app_account.viewmodel.thirdSignInBind
import com.zalmevik.connect_life.core.base.BaseVmActivity
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.global.Paths
import com.zalmevik.connect_life.core.widget.IconFontView

/**
 * 输入验证码
 */
class ThirdFirstLoginInputVerificationActivity : BaseVmActivity<AccountViewModel>() {

    /**
     * Set from the intent extra of the same name by the ARouter injector; if that extra was
     * absent, reading this property throws UninitializedPropertyAccessException.
     */
    lateinit var email: String

    /**
     * Sent with the code to thirdSignInBind and forwarded again to registration.
     */
    lateinit var thirdPlatformId: String

    /**
     * This and the following properties are only forwarded unchanged to
     * RegisterInputUserInfoActivity.
     */
    lateinit var thirdLoginType: String

    lateinit var token: String

    lateinit var id: String

    lateinit var displayName: String

    lateinit var photoUrl: String

    lateinit var thirdCallBackParams: String

    override fun bindLayout() = R.layout.activity_input_verification

    override fun initViewModelClz() = AccountViewModel::class.java

    /**
     * email is read here for the reminder text, so it must already be injected when widgets are
     * set up.
     */
    override fun initWidgets() {
        LoginActivityManager.get().addActivity(this)
        /*显示邮箱*/
        findViewById<TextView>(R.id.email_reminder).text =
            "${getString(R.string.sent_email)} $email ${getString(R.string.with_verification_code)}"
        /*显示标题*/
        findViewById<TextView>(R.id.top_login_title).text = getString(R.string.register_title)
    }

    override fun setListeners() {
        findViewById<IconFontView>(R.id.top_back).apply {
            singleClickListener(this) {
                finish()
            }
        }
        findViewById<Button>(R.id.next).apply {
            singleClickListener(this) {
                val code = this@ThirdFirstLoginInputVerificationActivity.findViewById<EditText>(R.id.edit_verification)
                // Spaces around the typed code are trimmed before the request; the outcome arrives
                // later through thirdSignInBindLiveData, not as a return value.
                mViewModel.thirdSignInBind(email, code.text.toString().trim(), thirdPlatformId)
            }
        }

        findViewById<EditText>(R.id.edit_verification).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears an error previously shown on the surrounding TextInputLayout.
                findViewById<TextInputLayout>(R.id.til_verification).isErrorEnabled = false
                if (findViewById<EditText>(R.id.edit_verification).text.isNotEmpty()) {
                    findViewById<EditText>(R.id.edit_verification).setBackgroundResource(R.drawable.edittext_background_contour)
                } else {
                    findViewById<EditText>(R.id.edit_verification).setBackgroundResource(R.drawable.edittext_background_white)
                }
                // Deleting the last character gives empty text, so the background turns white and
                // Next is disabled; typing one character restores the outline and enables it.
                setNextShow(findViewById<EditText>(R.id.edit_verification).text.isNotEmpty())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        // it.first tells whether the bind succeeded; it.second holds the server code, which the
        // checks below compare as a string.
        mViewModel.thirdSignInBindLiveData.observe(this, Observer {
            if (it.first) {
                getUserProfile()
            } else {
                // 600903 shows the wrong-code message, 601016 the email-taken message, and any
                // other value, null included, the generic failure message.
                if (600903.toString() == it.second) {
                    ToastUtils.showShort(getString(R.string.verification_code_error))
                } else if (601016.toString() == it.second) {
                    ToastUtils.showShort(getString(R.string.email_already_taken))
                } else {
                    ToastUtils.showShort(getString(R.string.fail))
                }
            }
        })
        // Emitted after getUserProfile(true). Success with a profile leads to the main screen, and
        // success with a null profile means user details are still needed.
        mViewModel.queryUpLiveData.observe(this, Observer {
            if (it.first) {
                if (it.second != null) {
                    gotoMainActivity()
                } else {
                    gotoRegisterInputUserInfo()
                }
            } else {
                ToastUtils.showShort(getString(R.string.access_failed))
            }
        })
    }

    /**
     * 请求用户信息
     */
    private fun getUserProfile() {
        mViewModel.getUserProfile(true)
    }

    private fun gotoMainActivity() {
        // Runs before the jump so the login screens registered with LoginActivityManager, this one
        // included, are handled as a group.
        LoginActivityManager.get().removeAllActivity()
        Paths.Jump.jumpToMain(this)
    }

    private fun gotoRegisterInputUserInfo() {
        // The password is sent empty and origin fixed to register. Every lateinit property is read
        // here, so any extra missing at launch throws at this point.
        ARouter.getInstance().build("/account/RegisterInputUserInfoActivity")
            .withString("email", email)
            .withString("psw", "")
            .withString("origin", "register")
            .withString("thirdPlatformId", thirdPlatformId)
            .withString("thirdLoginType", thirdLoginType)
            .withString("token", token)
            .withString("id", id)
            .withString("displayName", displayName)
            .withString("photoUrl", photoUrl)
            .withString("thirdCallBackParams", thirdCallBackParams)
            .navigation()
    }

    /**
     * Colour, background and isEnabled change together so the button's look matches whether it can
     * be pressed.
     */
    private fun setNextShow(canClick: Boolean) {
        if (canClick) {
            findViewById<Button>(R.id.next).setTextColor(getColor(R.color.colorWhite))
            findViewById<Button>(R.id.next).setBackgroundResource(R.drawable.button_circle_solid)
            findViewById<Button>(R.id.next).isEnabled = true
        } else {
            findViewById<Button>(R.id.next).setTextColor(getColor(R.color.colorText_86))
            findViewById<Button>(R.id.next)
                .setBackgroundResource(R.drawable.button_circle_unselect)
            findViewById<Button>(R.id.next).isEnabled = false
        }
    }

    private fun gotoSetPSWActivity() {
        ARouter.getInstance().build("/account/RegisterSetPasswordActivity")
            .withString("email", email)
            .navigation()
    }

    /**
     * Mirrors the addActivity call in initWidgets so the manager does not keep this destroyed
     * screen in its list.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoginActivityManager.get().removeActivity(this)
    }
}

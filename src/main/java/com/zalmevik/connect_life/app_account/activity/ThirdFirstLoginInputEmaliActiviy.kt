/*
 * Collects an email address during a third-party first login and requests a verification code for
 * it. The next button checks the email format, and the view model's getVerificationLiveData
 * reports the outcome. On success the screen navigates to the verification route, passing the
 * email and all seven injected third-party values. A text watcher clears the error state and
 * enables the button only while the field has text. The activity registers itself with
 * LoginActivityManager in initWidgets and unregisters in onDestroy.
 */
package com.zalmevik.connect_life.app_account.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.textfield.TextInputLayout
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.app_account.util.LoginActivityManager
import com.zalmevik.connect_life.app_account.viewmodel.AccountViewModel
import com.zalmevik.connect_life.core.base.BaseVmActivity
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.widget.IconFontView

class ThirdFirstLoginInputEmaliActiviy :
    BaseVmActivity<AccountViewModel>() {

    /**
     * These are set by the ARouter Autowired injector from intent extras. gotoVerificationActivity
     * reads all seven, so an extra absent at launch throws UninitializedPropertyAccessException at
     * that point.
     */
    lateinit var thirdPlatformId: String
    lateinit var thirdLoginType: String
    lateinit var token: String
    lateinit var id: String
    lateinit var displayName: String
    lateinit var photoUrl: String
    lateinit var thirdCallBackParams: String

    override fun initViewModelClz(): Class<AccountViewModel> {
        return AccountViewModel::class.java
    }

    override fun bindLayout(): Int {
        return R.layout.activity_input_email
    }

    override fun initWidgets() {
        // This pairs with removeActivity in onDestroy, so the manager holds this screen only while
        // it is alive.
        LoginActivityManager.get().addActivity(this)
        val titleView = findViewById<TextView>(R.id.top_login_title)
        titleView.text = getString(R.string.register_title)
    }

    override fun setListeners() {
        singleClickListener(findViewById<IconFontView>(R.id.top_back)) {
            finish()

        }

        singleClickListener(findViewById<Button>(R.id.next)) {
            // The format check runs on the raw text, but the request sends the trimmed value, so
            // leading or trailing spaces make the check fail.
            if (RegexUtils.isEmail(findViewById<EditText>(R.id.forget_email).text)) {
                // request
                mViewModel.getVerificationCode(
                    findViewById<EditText>(R.id.forget_email).text.toString().trim(),
                    "1"
                )

            } else {
                val editEmailTextInputLayout =
                    findViewById<TextInputLayout>(R.id.til_email)
                // The error message and red background stay until the next edit, when
                // onTextChanged disables the error and replaces the background.
                editEmailTextInputLayout.error = getString(R.string.invalid_email)
                findViewById<EditText>(R.id.forget_email).setBackgroundResource(R.drawable.edittext_background_error)
            }
        }

        findViewById<EditText>(R.id.forget_email).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }


            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val editEmailTextInputLayout =
                    findViewById<TextInputLayout>(R.id.til_email)
                // This runs on every edit, so any message set by the invalid-email branch
                // disappears as soon as the user types.
                editEmailTextInputLayout.isErrorEnabled = false

                // Deleting the last character gives length 0, which disables the button. Typing
                // one character re-enables it.
                setNextShow(findViewById<EditText>(R.id.forget_email).length() > 0)

                if (findViewById<EditText>(R.id.forget_email).length() > 0) {
                    findViewById<EditText>(R.id.forget_email).setBackgroundResource(R.drawable.edittext_background_contour)
                } else {
                    findViewById<EditText>(R.id.forget_email).setBackgroundResource(R.drawable.edittext_background_white)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    /**
     * Text color, background and enabled state are switched together, so the disabled look always
     * matches a button that ignores taps.
     */
    private fun setNextShow(can: Boolean) {
        if (can) {
            findViewById<Button>(R.id.next).setTextColor(getColor(R.color.colorWhite))
            findViewById<Button>(R.id.next).setBackgroundResource(R.drawable.button_next_select_bg)
            findViewById<Button>(R.id.next).isEnabled = true
        } else {
            findViewById<Button>(R.id.next).setTextColor(getColor(R.color.colorText_86))
            findViewById<Button>(R.id.next).setBackgroundResource(R.drawable.button_next_unselect_bg)
            findViewById<Button>(R.id.next).isEnabled = false
        }
    }

    private fun gotoVerificationActivity() {
        // The email is passed here with toString() and no trim, unlike the trimmed value sent with
        // the code request.
        ARouter.getInstance()
            .build("/account/ThirdFirstLoginInputVerificationActivity")
            .withString("email", findViewById<EditText>(R.id.forget_email).text.toString())
            .withString("thirdPlatformId", thirdPlatformId)
            .withString("thirdLoginType", thirdLoginType)
            .withString("token", token)
            .withString("id", id)
            .withString("displayName", displayName)
            .withString("photoUrl", photoUrl)
            .withString("thirdCallBackParams", thirdCallBackParams)
            .navigation()

    }


    override fun subscribeObservable() {
        super.subscribeObservable()

        mViewModel.getVerificationLiveData.observe(this) {
            // A null value or a false first component both show the toast. Only a true first
            // component navigates onward.
            if (it != null && it.first) {
                gotoVerificationActivity()
            } else {
                ToastUtils.showShort("fail")
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity is removed only after the superclass teardown has run.
        LoginActivityManager.get().removeActivity(this)
    }

}

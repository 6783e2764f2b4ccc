/*
 * Drives both registration and password reset over one form. Sending a code first validates the
 * e-mail. A reset then asks for a code of type "2" directly. Registration first checks that the
 * login name is free, and only that observer asks for a code of type "1". Next validates the
 * password, then either resets it or, once the terms box is ticked, signs up. A successful sign-up
 * records the accepted protocol versions. That update's result, whichever it is, leads to signIn
 * with the stored email and psw.
 */
package com.zalmevik.connect_life.app_account.activity

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.app_account.util.PasswordCheckUtil
import com.zalmevik.connect_life.app_account.viewmodel.signUp
import com.zalmevik.connect_life.app_account.viewmodel.updateJHLUserRegisterProtocol
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.multilingual.LanguageListManager
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.model.JHLAgreementData
import kotlinx.coroutines.launch

/**
 * 注册: a free e-mail, its verification code, a password and the accepted terms; with origin
 * "forget" the same screen resets the password of an existing e-mail.
 */
class RegisterSetPasswordActivity : BaseSignInActivity() {
    /**
     * This is lazy, so the intent is read only once the activity exists. Any origin other than
     * "forget", including none, means registration.
     */
    private val forget by lazy { "forget" == intent.getStringExtra("origin") }
    /**
     * The terms loaded for this screen. It stays null until getJHLRegisterProtocolLiveData
     * delivers, and in that case the versions sent after sign-up are empty strings.
     */
    private var agreement: JHLAgreementData? = null

    override fun bindLayout() = R.layout.activity_register_set_password

    override fun initWidgets() {
        super.initWidgets()
        findViewById<EditText>(R.id.edit_email).setText(email)
        findViewById<TextView>(R.id.top_login_title).text = getString(if (forget) R.string.forget_password else R.string.register_title)
        if (forget) {
            findViewById<CheckBox>(R.id.agree_terms).visibility = View.GONE
        } else {
            // Only registration loads the terms, since a reset hides the checkbox.
            mViewModel.getJHLRegisterProtocol(LanguageListManager.getLanguageCode())
        }
    }

    override fun setListeners() {
        singleClickListener(findViewById(R.id.send_code)) {
            // email is read from the field again on each click, so the code goes to what the field
            // holds now, and the observers below reuse this value.
            email = findViewById<EditText>(R.id.edit_email).text.toString().trim()
            if (!RegexUtils.isEmail(email)) {
                findViewById<EditText>(R.id.edit_email).error = getString(R.string.invalid_email)
            } else if (forget) {
                mViewModel.getVerificationCode(email, "2")
            } else {
                launch { mViewModel.checkLoginNameSign(email) }
            }
        }
        singleClickListener(findViewById(R.id.next)) {
            email = findViewById<EditText>(R.id.edit_email).text.toString().trim()
            psw = findViewById<EditText>(R.id.edit_password).text.toString()
            val code = findViewById<EditText>(R.id.edit_verification).text.toString().trim()
            val passwordCheck = PasswordCheckUtil()
            // All three PasswordCheckUtil rules must pass. The check comes before the mode test,
            // so a reset is held to the same rules.
            if (!passwordCheck.isPwLengthRegular(psw) || !passwordCheck.isContainsNumbersAndLetters(psw) || !passwordCheck.isRightPwd(psw)) {
                findViewById<EditText>(R.id.edit_password).error = getString(R.string.password_rule)
            } else if (forget) {
                mViewModel.resetPassword(email, code, psw)
            } else if (!findViewById<CheckBox>(R.id.agree_terms).isChecked) {
                ToastUtils.showShort(getString(R.string.accept_terms_first))
            } else {
                mViewModel.signUp(email, psw, code, HiSmart.instance.hiSystemParameter?.sourceId ?: "")
            }
        }
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        mViewModel.getJHLRegisterProtocolLiveData.observe(this, Observer {
            agreement = it
            findViewById<CheckBox>(R.id.agree_terms).text = getString(R.string.accept_terms, it?.tosUrl ?: "", it?.ppUrl ?: "")
        })
        mViewModel.checkLoginNameSignLiveData.observe(this, Observer {
            if (it.first) {
                mViewModel.getVerificationCode(email, "1")
            } else {
                findViewById<EditText>(R.id.edit_email).error = getString(R.string.email_already_taken)
            }
        })
        mViewModel.getVerificationLiveData.observe(this, Observer {
            ToastUtils.showShort(getString(if (it.first) R.string.code_sent else R.string.fail))
        })
        mViewModel.signUpLiveData.observe(this, Observer {
            if (it) {
                // This runs only on success; a false result from signUp leads nowhere here.
                mViewModel.updateJHLUserRegisterProtocol(agreement?.ppVersion ?: "", agreement?.tosVersion ?: "")
            }
        })
        // A refused update leaves the terms to the policy screen the sign-in opens.
        mViewModel.updateJHLUserRegisterProtocolLiveData.observe(this, Observer {
            signIn(email, psw)
        })
        mViewModel.resetPswLiveData.observe(this, Observer {
            if (it.first) {
                signIn(email, psw)
            } else {
                // 600903: the verification code is wrong
                ToastUtils.showShort(getString(if (600903 == it.second) R.string.verification_code_error else R.string.fail))
            }
        })
    }
}

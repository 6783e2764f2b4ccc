/*
 * Lets the user change the account password. Each of the three password fields re-validates on
 * every edit and stores its result in its own flag, and together the flags decide whether save is
 * enabled. Tapping save sends the user id, the old password and the new password to the view
 * model. The reply comes back through changePsw2LiveData: on success the app opens the login route
 * and clears the activity stack, and on failure all three fields are marked as errors.
 * refreshNewPwd also re-runs the repeat check when that field has text, so the match check follows
 * edits to either field.
 */
package com.zalmevik.connectlifelaundry.activity

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.AppActivityManager
import com.example.utils.SpUserProfileUtils
import com.example.widget.EditLayoutPwd
import com.zalmevik.connect_life.app_account.util.PasswordCheckUtil
import com.zalmevik.connect_life.core.extentions.navigation
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connectlifelaundry.R
import kotlinx.android.synthetic.main.asko_change_pwd_activity.*

/**
 * 修改密码
 */
class ChangePwdActivity : BaseAskoVMActivity() {

    // Each flag keeps the last validation result of one field, and save is enabled only when all
    // three are true.
    private var currentPwdOK: Boolean = false
    private var newPwdOK: Boolean = false
    private var repeatNewPwdOK: Boolean = false
    // The button is never actually disabled, so the click handler reads this flag instead;
    // setSaveButtonStatus keeps it in step with the button's colours.
    private var isCanClick = false

    override fun bindLayout() = R.layout.asko_change_pwd_activity
    override fun initWidgets() {
        super.initWidgets()
        top_back.visibility = View.VISIBLE
        top_title.text = resources.getString(R.string.change_password)
        top_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }


    override fun subscribeObservable() {
        super.subscribeObservable()
        mViewModel.changePsw2LiveData.observe(this, Observer {
            // A null emission is ignored.
            if (it == null) return@Observer
            if (it.first) {
                ToastUtils.showShort(getString(R.string.change_password_success))
                // On success the login route is opened before the activity stack is cleared.
                navigation("/account/LoginFirstActivity")
                AppActivityManager.get().removeAllActivity()
            } else {

                mOldPwd.setErrorStatus()
                mNewPwd.setErrorStatus()
                mRepeatNewPwd.setErrorStatus()
                // The code "600709" is handled as a wrong original password, so the hint appears
                // under the current-password field as well as in a toast. Any other code shows
                // only the generic failure toast.
                if  ("600709" == it.second){
                    showPwdError(true, til_current, getString(R.string.original_password_fail))
                    ToastUtils.showShort(getString(R.string.original_password_fail))
                }else{
                    ToastUtils.showShort(getString(R.string.change_password_fail))
                }



            }
        })
    }

    override fun setListeners() {
        mOldPwd.addEditChangeListener(object : EditLayoutPwd.EditChangeListener {
            override fun change() = refreshCurrentPwd()
        })
        mNewPwd.addEditChangeListener(object : EditLayoutPwd.EditChangeListener {
            override fun change() = refreshNewPwd()
        })
        mRepeatNewPwd.addEditChangeListener(object : EditLayoutPwd.EditChangeListener {
            override fun change() = refreshRepeatNewPwd()
        })
        tvSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap while any field is invalid does nothing.
                if (isCanClick) {
                    ("更换密码").logE()
                    // Both passwords are trimmed, the same way they were trimmed during
                    // validation.
                    mViewModel.changePassword2(
                        SpUserProfileUtils.getUserProfile(this@ChangePwdActivity).userId,
                        mOldPwd.text.toString().trim(),
                        mNewPwd.text.toString().trim()
                    )
                }

            }
        })
    }

    private fun refreshCurrentPwd() {
        val isPwdOk = checkPwdFormat(mOldPwd, til_current)
        if (!isPwdOk) {
            currentPwdOK = false
            setSaveButtonStatus(false)
            return
        }
        // For example, if the new and repeat fields have already passed, correcting the old
        // password enables save at once.
        currentPwdOK = true
        setSaveButtonStatus(newPwdOK && repeatNewPwdOK)

    }

    private fun refreshNewPwd() {
        val isPwdOk = checkPwdFormat(mNewPwd, til_new)
        if (!isPwdOk) {
            newPwdOK = false
            setSaveButtonStatus(false)
            return
        }
        newPwdOK = true
        // With the repeat field empty, repeatNewPwdOK is still false from that field's own last
        // check, so the button stays disabled. Otherwise the repeat field is checked again against
        // the changed new password.
        if (mRepeatNewPwd.text.isNullOrEmpty()) {
            setSaveButtonStatus(currentPwdOK && repeatNewPwdOK)
        } else {
            refreshRepeatNewPwd()
        }

    }

    private fun refreshRepeatNewPwd() {
        // Format is checked before equality, and a failure in either one clears the flag.
        val isPwdOK = checkPwdFormat(mRepeatNewPwd, til_repeat)
        if (!isPwdOK) {
            repeatNewPwdOK = false
            setSaveButtonStatus(false)
            return
        }
        val isEquals = checkEqualsPwd()
        if (!isEquals) {
            repeatNewPwdOK = false
            setSaveButtonStatus(false)
            return
        }
        repeatNewPwdOK = true
        setSaveButtonStatus(currentPwdOK && newPwdOK)
    }

    // This changes only isCanClick and the colours; the click listener stays attached.
    private fun setSaveButtonStatus(isEnable: Boolean) {
        isCanClick = isEnable
        if (isEnable) {
            tvSave.setTextColor(resources.getColor(R.color.colorWhite))
            tvSave.setBackgroundColor(resources.getColor(R.color.bottomTextSelecterColor))
        } else {
            tvSave.setTextColor(resources.getColor(R.color.color_text_no_click))
            tvSave.setBackgroundColor(resources.getColor(R.color.colorBackground_asko))
        }
    }
    /**
     * 显示错误提示信息
     * @param  errorMsg 错误文字，null不显示
     */
    private fun showPwdError(show: Boolean, tilView: TextView, errorMsg: String? = null) {
        // INVISIBLE keeps the hint's layout space, so the form does not shift when a message
        // appears.
        tilView.visibility = if (show) View.VISIBLE else View.INVISIBLE
        tilView.text = errorMsg ?: ""
    }
    /**
     * 检测密码格式
     */
    private fun checkPwdFormat(pwdText: EditLayoutPwd, tilView: TextView): Boolean {
        // The checks run in order: non-empty, contains numbers and letters, isRightPwd, then
        // length. The first failure returns false, and every failure shows the same hint.
        if (pwdText.text.isNullOrEmpty()) {
            // No format hint is shown under the current-password field, so its only message comes
            // from the server error.
            if (tilView != til_current) {
                showPwdError(true, tilView, getString(R.string.password_error_tips))
            }
            return false
        }
        if (!PasswordCheckUtil().isContainsNumbersAndLetters(
                pwdText.text.toString().trim()
            )
        ) {
            if (tilView != til_current) {
                showPwdError(true, tilView, getString(R.string.password_error_tips))
            }
            return false
        }
        if (!PasswordCheckUtil().isRightPwd(pwdText.text.toString().trim())) {
            if (tilView != til_current) {
                showPwdError(true, tilView, getString(R.string.password_error_tips))
            }
            return false
        }
        if (!PasswordCheckUtil().isPwLengthRegular(
                pwdText.text.toString().trim()
            )
        ) {
            if (tilView != til_current) {
                showPwdError(true, tilView, getString(R.string.password_error_tips))
            }
            return false
        }
        showPwdError(false, tilView)
        return true
    }

    /**
     * 检测两次密码是否一致
     */
    private fun checkEqualsPwd(): Boolean {
        // Trimmed values are compared, so surrounding spaces do not count as a mismatch.
        if (mNewPwd.text.toString().trim() != mRepeatNewPwd.text.toString().trim()) {
            showPwdError(true, til_repeat, getString(R.string.twice_password_not_same))
            return false
        }
        showPwdError(false, til_repeat)
        return true
    }
}

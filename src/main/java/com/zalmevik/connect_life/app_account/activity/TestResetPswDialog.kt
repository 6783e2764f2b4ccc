/*
 * Shows a change-password dialog that reads the current, new and repeated password when confirm is
 * tapped. It hands the current and new values to a registered listener, then dismisses. Checks run
 * in order, and the first failing check shows a short toast and returns without dismissing. A
 * listener must be set through setOnClickConfirmLister before confirm is tapped, or the values are
 * dropped.
 */
package com.zalmevik.connect_life.app_account.activity

import android.text.TextUtils
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.core.base.BaseDialogFragment
import com.zalmevik.connect_life.core.extentions.singleClickListener

class TestResetPswDialog : BaseDialogFragment() {
    override fun initSelecter() {

    }

    override fun bindLayout(): Int = R.layout.reset_psw_by_old_dialog_layout

    override fun setListeners() {
        // All three values are trimmed, so a field holding only spaces counts as empty and fails
        // the emptiness checks below.
        singleClickListener(requireView().findViewById(R.id.confirm)) {
            val oldPassword =
                requireView().findViewById<EditText>(R.id.current_password).text.toString().trim()
            val newPassword =
                requireView().findViewById<EditText>(R.id.new_password).text.toString().trim()
            val oldPasswordRepeat =
                requireView().findViewById<EditText>(R.id.repeat_password).text.toString().trim()
            if (TextUtils.isEmpty(oldPassword)) {
                ToastUtils.showShort("原密码不能为空！")
                return@singleClickListener
            }

            if (TextUtils.isEmpty(newPassword)) {
                ToastUtils.showShort("新密码不能为空！")
                return@singleClickListener
            }

            // The repeat field is compared with the new password.
            if (!TextUtils.equals(oldPasswordRepeat, newPassword)) {
                ToastUtils.showShort(getString(R.string.inconsistent_passwords))
                return@singleClickListener
            }
            // Because the call is null-safe, the dialog still dismisses when no listener was
            // registered, and nothing is delivered.
            onClickConfirmLister?.onClickConfirm(oldPassword, newPassword)
            dismiss()
        }
    }

    /**
     * Stays null until setOnClickConfirmLister is called; a later call replaces any earlier
     * listener.
     */
    private var onClickConfirmLister: OnClickConfirmLister? = null

    interface OnClickConfirmLister {
        fun onClickConfirm(oldPsw: String, newPsw: String)
    }

    fun setOnClickConfirmLister(onClickConfirmLister: OnClickConfirmLister) {

        this.onClickConfirmLister = onClickConfirmLister
    }

}

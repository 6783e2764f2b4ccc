/*
 * Shows the delete-account layout as a dialog; when the confirm view is tapped, it passes the text
 * typed into the password field to the registered callback as a String, then closes itself.
 */
package com.zalmevik.connect_life.app_account.activity

import android.widget.EditText
import android.widget.TextView
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.core.base.BaseDialogFragment
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.listener.IItemCallback

class TestDeleteAccountDialog: BaseDialogFragment() {

    private var iItemCallback: IItemCallback<in String>? = null

    override fun bindLayout(): Int {
        return R.layout.delete_account_dialog_layout
    }

    override fun setListeners() {
        requireView().findViewById<TextView>(R.id.confirm).singleClickListener {
            // If no callback was set, the typed text is dropped and the tap only dismisses.
            iItemCallback?.accept(requireView().findViewById<EditText>(R.id.sign_password).text.toString())
            dismiss()
        }
    }

    override fun initSelecter() {

    }

    /**
     * The callback is only read when confirm is tapped, so it must be set before then.
     */
    fun setIItemCallback(iItemCallback: IItemCallback<in String>) {
        this.iItemCallback = iItemCallback
    }
}

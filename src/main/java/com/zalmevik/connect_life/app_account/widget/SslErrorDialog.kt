/*
 * Shows a two-button dialog and passes the user's choice to an optional callback: cancel on one
 * button, accept with an empty string on the other.
 */
package com.zalmevik.connect_life.app_account.widget

import android.widget.TextView
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.core.base.BaseDialogFragment
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.listener.IItemCallback

/**
 * SSL error dialog using the dialog_ok_cancel layout.
 */
class SslErrorDialog : BaseDialogFragment() {

    private var iItemCallback: IItemCallback<in String>? = null

    override fun bindLayout(): Int = R.layout.dialog_ok_cancel

    /**
     * Each button dismisses the dialog before notifying the callback, so with no callback set a
     * tap only closes it; view!! requires the layout to be inflated.
     */
    override fun setListeners() {
        view!!.findViewById<TextView>(R.id.tv_cancel).singleClickListener {
            dismiss()
            iItemCallback?.cancel()
        }
        view!!.findViewById<TextView>(R.id.tv_certain).singleClickListener {
            dismiss()
            iItemCallback?.accept("")
        }
    }

    fun setIItemCallback(iItemCallback: IItemCallback<in String>) {
        this.iItemCallback = iItemCallback
    }

    override fun initSelecter() {}
}

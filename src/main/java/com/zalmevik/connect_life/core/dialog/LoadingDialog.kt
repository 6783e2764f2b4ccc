/*
 * Shows a loading layout in a styled AlertDialog and drops the background dim on each show.
 */
package com.zalmevik.connect_life.core.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zalmevik.connect_life.core.R

class LoadingDialog(
    val activity: Activity
) : AlertDialog(activity, R.style.LoadingDialog) {
    private val view: View by lazy {
        LayoutInflater.from(activity)
            .inflate(R.layout.fragment_loading_dialog, null, false)
    }

    init {
        setView(view)
    }

    override fun dismiss() {
        // Dismissal is skipped once the owning activity is destroyed.
        if(!activity.isDestroyed){
            super.dismiss()
        }
    }

    fun show(message: CharSequence) {
        super.show()
        // The window attributes are changed after super.show(), so dimAmount 0 is applied each
        // time the dialog is shown.
        val params = window!!.attributes
        params.dimAmount = 0f
        onWindowAttributesChanged(params)
    }
}

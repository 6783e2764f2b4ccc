package com.zalmevik.connect_life.core.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * LoadingDialog hosted by a fragment, so the fragment manager keeps it across the activity's
 * lifecycle.
 */
class LoadingDialogFragment(private val dialogCancelable: Boolean) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = dialogCancelable
        return LoadingDialog(requireActivity())
    }
}

package com.zalmevik.connect_life.core.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * LoadingDialog hosted by a fragment, so the fragment manager keeps it across the activity's
 * lifecycle. The manager recreates it with no argument and restores whether it is cancelable.
 */
class LoadingDialogFragment(dialogCancelable: Boolean = true) : DialogFragment() {

    init {
        isCancelable = dialogCancelable
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return LoadingDialog(requireActivity())
    }
}

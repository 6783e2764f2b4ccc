package com.zalmevik.connect_life.core.utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 *@Description :DialogManager
 */
object DialogManager {

    /**
     * Shows the dialog under tag unless one is already shown there. showNow commits at once, so a
     * dismissDialog right after finds it.
     */
    fun displayDialog(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String) {
        if (fragmentManager.findFragmentByTag(tag) == null) {
            dialog.showNow(fragmentManager, tag)
        }
    }

    fun dismissDialog(fragmentManager: FragmentManager, tag: String) {
        (fragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}

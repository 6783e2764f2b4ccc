/*
 * Redraws the fragment's selection adapter on the UI thread when invoked; a null adapter is
 * skipped.
 */
package com.example.fragment

import com.blankj.utilcode.util.ThreadUtils

class RefreshTimeSelectedListAction (private val fragment : WashingFragment) : () -> Unit {
    override fun invoke() {
        ThreadUtils.runOnUiThread {
            fragment.selectStateAdapter?.notifyDataSetChanged()
        }
    }
}

/*
 * Click listener whose default onClick forwards to accept only when FastClickUtils permits the
 * click, so implementers override only accept.
 */
package com.zalmevik.connect_life.core.listener

import android.view.View
import com.zalmevik.connect_life.core.utils.FastClickUtils

/**
 *@Description :ISingleClickListener
 */
interface ISingleClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // Clicks rejected by FastClickUtils.isCanClick() are dropped without calling accept.
        if (FastClickUtils.isCanClick()) {
            accept(view)
        }
    }

    fun accept(view: View)
}

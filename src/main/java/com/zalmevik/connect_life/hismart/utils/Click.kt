package com.zalmevik.connect_life.hismart.utils

import android.view.View

/**
 * Sets the block as the view's click listener; the block receives the tapped view.
 */
fun click(view: View, block: (View) -> Unit) {
    view.setOnClickListener { block(it) }
}

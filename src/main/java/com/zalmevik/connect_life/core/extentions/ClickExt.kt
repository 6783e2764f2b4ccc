package com.zalmevik.connect_life.core.extentions

import android.view.View
import com.zalmevik.connect_life.core.listener.ISingleClickListener

/**
 * Sets a click listener that drops clicks following too closely (see FastClickUtils).
 */
fun View.singleClickListener(block: (View) -> Unit) {
    setOnClickListener(object : ISingleClickListener {
        override fun accept(view: View) = block(view)
    })
}

/**
 * The same for a view given as argument (another JVM name, as the erased signatures are equal).
 */
@JvmName("singleClickListenerOn")
fun singleClickListener(view: View, block: (View) -> Unit) = view.singleClickListener(block)

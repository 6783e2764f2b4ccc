/*
 * Forwards each onScrollChanged, with the new and old offsets, to at most one registered listener.
 */
package com.example.chinasoft.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * A HorizontalScrollView that tells its listener of every scroll change.
 */
class ObservableHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    interface ScrollViewListener {
        fun onScrollChanged(scrollView: ObservableHorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int)
    }

    /**
     * Only one listener is kept: setting another replaces it, and null stops the forwarding.
     */
    private var scrollViewListener: ScrollViewListener? = null

    fun setScrollViewListener(listener: ScrollViewListener?) {
        scrollViewListener = listener
    }

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        // super runs first, so the view's own handling of the change is done before the listener
        // hears of it.
        super.onScrollChanged(x, y, oldx, oldy)
        scrollViewListener?.onScrollChanged(this, x, y, oldx, oldy)
    }
}

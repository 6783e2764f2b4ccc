/*
 * A ViewPager whose swipe paging can be switched off at runtime by setting noScroll.
 */
package com.example.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

open class CanStopViewPager : ViewPager {
     var noScroll: Boolean = false
     constructor(context: Context) : super(context) {}
     constructor(context: Context,
                     attrs: AttributeSet?) : super(context, attrs) {
     }
    /**
     * Returning false keeps the gesture from being taken by the pager, so no page drag starts.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (noScroll) {
            false
        } else super.onInterceptTouchEvent(ev)
    }
}

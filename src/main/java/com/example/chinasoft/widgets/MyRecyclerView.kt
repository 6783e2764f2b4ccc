/*
 * Extends RecyclerView to decide, on each drag, whether its parent may intercept touch events. A
 * down event stores the raw screen position in two fields. Each later move measures its distance
 * from that point to allow or block interception, and normal dispatch then continues.
 */
package com.example.chinasoft.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class MyRecyclerView : RecyclerView {
    private var mDownX = 0f
    private var mDownY = 0f

    /**
     * A null context throws here because of the non-null assertion.
     */
    constructor(context: Context?) : super(context!!)
    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context!!, attrs) {
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context!!, attrs, defStyle) {
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = e.rawX
                mDownY = e.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX: Float = e.rawX
                val moveY: Float = e.rawY
                val disX: Float = abs(mDownX - moveX)
                val disY: Float = abs(mDownY - moveY)
                // Let the parent intercept only for mostly horizontal drags
                if (disY > 5 && disX > 5) {
                    // For example, a drag of 20 px across and 8 px down lets the parent intercept,
                    // while a move of 5 px or less on either axis keeps events here.
                    if (disX > disY) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                } else {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            else -> {}
        }
        return super.dispatchTouchEvent(e)
    }
}

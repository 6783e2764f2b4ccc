/*
 * Gives callers an object function for the displayHeight extension on Context.
 */
package com.example.utils

import android.content.Context
import com.zalmevik.connect_life.hismart.utils.displayHeight

object DensityUtil {
    /**
     * Screen height in pixels.
     */
    fun getHeight(context: Context): Int = context.displayHeight
}

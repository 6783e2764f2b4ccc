package com.example.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView in the regular weight of the system font; its subclasses name another weight's family.
 */
open class RegularTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    fontFamily: String = "sans-serif"
) : AppCompatTextView(context, attrs) {
    init {
        typeface = Typeface.create(fontFamily, Typeface.NORMAL)
    }
}

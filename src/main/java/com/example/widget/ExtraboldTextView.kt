package com.example.widget

import android.content.Context
import android.util.AttributeSet

/**
 * TextView in the extra-bold weight of the system font (black, 900).
 */
class ExtraboldTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RegularTextView(context, attrs, "sans-serif-black")

package com.example.widget

import android.content.Context
import android.util.AttributeSet

/**
 * TextView in the semi-bold weight of the system font (medium, 500).
 */
class SemiboldTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RegularTextView(context, attrs, "sans-serif-medium")

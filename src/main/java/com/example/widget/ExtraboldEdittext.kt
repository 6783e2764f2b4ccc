package com.example.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText in the extra-bold weight of the system font (black, 900).
 */
class ExtraboldEdittext @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    init {
        typeface = Typeface.create("sans-serif-black", Typeface.NORMAL)
    }
}

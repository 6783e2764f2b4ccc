package com.example.widget

import android.content.Context
import android.util.AttributeSet
import com.zalmevik.connect_life.core.widget.IconFontView

/**
 * The app's icon-font view: an IconFontView under the name its layouts use.
 */
class ASKOIconFontView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : IconFontView(context, attrs)

/*
 * A text view that draws its text in the app's icon font, so each character is shown as an icon.
 */
package com.zalmevik.connect_life.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.zalmevik.connect_life.core.R

/**
 *@Description :IconFontView 以字体显示图标，图标为文字中的字符
 */
open class IconFontView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    init {
        // Set in init, so views built from XML and views built in code both get the font before
        // any text is drawn.
        typeface = ResourcesCompat.getFont(context, R.font.iconfont)
    }
}

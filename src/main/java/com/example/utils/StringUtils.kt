package com.example.utils

import com.zalmevik.connect_life.hismart.utils.equalsNullReturnEmpty

object StringUtils {
    /**
     * "" for null or the text "null", otherwise the text itself.
     */
    fun getNullOrStr(text: String?): String = text.equalsNullReturnEmpty()

    /**
     * Each space as "%20", for a URL query.
     */
    fun replaceSpace(text: StringBuffer): String = text.toString().replace(" ", "%20")
}

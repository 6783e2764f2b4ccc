package com.example.utils

/**
 * The web pages the dashboard cards open in WebActivity.
 */
object UrlUtils {
    const val covid19 = "https://laundry-info.example/covid19"
    const val cleaningofficeMedloan = "https://laundry-info.example/cleaning-office"
}

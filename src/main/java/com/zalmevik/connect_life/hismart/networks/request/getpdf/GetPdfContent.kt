/*
 * Carries the result code and URL returned by the PDF content request.
 */
package com.zalmevik.connect_life.hismart.networks.request.getpdf

data class GetPdfContent(
    var resultCode: Int,
    var url: String
)

/*
 * Starts an asynchronous region lookup for a language code through the HiSmart device service. The
 * response goes to success and failure handlers bound to the given view model.
 */
package com.example.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

internal fun requestRegionByLang(viewModel: AskoViewModel, languageCode: String) {
    val deviceService = HiSmart.getInstance().deviceService()
    deviceService.getRegionByLang2(
        languageCode,
        RegionByLangSuccessHandler(viewModel),
        RegionByLangFailureHandler(viewModel)
    )
}
